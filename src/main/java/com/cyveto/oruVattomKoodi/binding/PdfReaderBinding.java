/*
 * Declares the PDF reader screen's binding: the layout's views as public final fields, assigned
 * once in the constructor from the values the subclass extracts, and a protected viewModel that
 * implementations set in setViewModel and read while binding. Callers drive the PDF view, seek bar
 * and page arrows through these fields directly.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderViewModel;
import com.github.barteksc.pdfviewer.PDFView;

public abstract class PdfReaderBinding extends ViewDataBinding {

    /**
     * Null until setViewModel is called; the implementation handles null by clearing the page
     * text.
     */
    protected PdfReaderViewModel viewModel;

    @NonNull
    public final ImageView nextPageImage;
    @NonNull
    public final ImageView prevPageImage;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView pageText;

    protected PdfReaderBinding(DataBindingComponent dataBindingComponent, @android.support.annotation.NonNull View root,
                               int localFieldCount, @android.support.annotation.NonNull ImageView nextPageImage, @android.support.annotation.NonNull ImageView prevPageImage,
                               @android.support.annotation.NonNull LinearLayout bodyLayout, @android.support.annotation.NonNull LinearLayout footerLayout,
                               @android.support.annotation.NonNull PDFView pdfView, @android.support.annotation.NonNull SeekBar seekBar,
                               @android.support.annotation.NonNull TextView pageText) {
        // localFieldCount is how many observable slots the subclass will register; the
        // implementation passes 1 for the page label.
        super(dataBindingComponent, root, localFieldCount);
        this.nextPageImage = nextPageImage;
        this.prevPageImage = prevPageImage;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.pdfView = pdfView;
        this.seekBar = seekBar;
        this.pageText = pageText;
    }

    public abstract void setViewModel(@Nullable PdfReaderViewModel viewModel);

}
