/*
 * Binds the PDF reader layout to a PdfReaderViewModel, keeping the page text view and the view
 * model's pageLabel ObservableField in sync both ways. setViewModel and onFieldChange mark
 * dirtyFlags bits, 0x2 for a new view model and 0x1 for a changed label, and invalidateAll marks
 * 0x4. executeBindings takes the bits under the lock, re-registers on pageLabel, writes its text
 * and, on a full refresh, attaches the watcher whose listener copies edits back.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderViewModel;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfReaderBindingImpl extends PdfReaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // listeners
    // writes the text of the page field back to the view model
    private InverseBindingListener pageTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Fires on each text change of pageText; the value goes to pageLabel of whichever view
            // model is set then, and is dropped if the model or its pageLabel is null.
            String pageLabelText = TextViewBindingAdapter.getTextString(pageText);
            PdfReaderViewModel viewModel = PdfReaderBindingImpl.this.viewModel;
            if ((viewModel != null)) {
                ObservableField<String> pageLabel_ = viewModel.pageLabel;
                if ((pageLabel_ != null)) {
                    pageLabel_.set(pageLabelText);
                }
            }
        }
    };

    /**
     * All bits are set until the constructor's invalidateAll assigns 0x4; later accesses hold this
     * object's lock.
     */
    private long dirtyFlags = -1L;

    //<editor-fold defaultstate="collapsed" desc="Instantiation">
    public PdfReaderBindingImpl(DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // 8 slots: root at 0, page text at 1 as the tagged view, and the views found by id at 2 to
        // 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PdfReaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot, used for pageLabel. Each cast must match the layout's view at that
        // index.
        super(bindingComponent, root, 1
                , (ImageView) bindings[7]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (PDFView) bindings[3]
                , (SeekBar) bindings[6]
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tag mapBindings used to find the page text view.
        this.pageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Observable Field Accessors">
    private boolean onChangeViewModelPageText(ObservableField<String> ViewModelPageText, int fieldId) {
        // fieldId 0 is what ObservableField uses on set; other ids are ignored and return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Example: the watcher sets pageLabel to "3", this sets 0x1, and the next pass
                    // rereads the label and calls setText, which leaves equal text untouched.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="General">
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelPageText((ObservableField<String>) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR id 7 is viewModel, the layout's only variable.
        if (7 == variableId) {
            setViewModel((PdfReaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PdfReaderViewModel ViewModel) {
        // Bit 0x2 falls inside the 0x7 mask, so the next pass re-registers slot 0 on the new
        // model's pageLabel and shows its text.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and zeroing in one locked step keeps a change made during this pass for the
            // next one.
            this.dirtyFlags = 0;
        }
        String viewModelPageTextGet = null;
        // viewModel.pageLabel
        ObservableField<String> viewModelPageTextAndroidDatabindingObservableObservableField = null;
        // viewModel
        PdfReaderViewModel viewModel = PdfReaderBindingImpl.this.viewModel;

        // Any of the three bits rereads the label: 0x1 a changed value, 0x2 a new view model, 0x4
        // a full refresh.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.pageLabel
                viewModelPageTextAndroidDatabindingObservableObservableField = viewModel.pageLabel;
            }
            // Moves the slot-0 listener to the current pageLabel or drops it when there is none,
            // so an old model's field stops causing rebinds.
            updateRegistration(0, viewModelPageTextAndroidDatabindingObservableObservableField);
            if (viewModelPageTextAndroidDatabindingObservableObservableField != null) {
                // read viewModel.pageLabel.get()
                viewModelPageTextGet = viewModelPageTextAndroidDatabindingObservableObservableField.get();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.pageText, viewModelPageTextGet);
        }
        // Placed after setText, so on the first pass the initial label is written before the
        // watcher is attached and does not run the inverse listener.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.pageText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, pageTextChangedListener);
        }
    }
    //</editor-fold>

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slot numbers match the constructor casts, for example the PDFView at 3 and the SeekBar
        // at 6.
        sViewsWithIds.put(R.id.ll_body, 2);
        sViewsWithIds.put(R.id.pdfView, 3);
        sViewsWithIds.put(R.id.ll_footer, 4);
        sViewsWithIds.put(R.id.iv_prev_page_pdf, 5);
        sViewsWithIds.put(R.id.seek_bar_pdf, 6);
        sViewsWithIds.put(R.id.iv_next_page_pdf, 7);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops pending bits; 0x4 is inside 0x7, so the label is reread anyway.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags mean a pass is still due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
