/*
 * Declares typed view references for the shared book shelf layout; a subclass looks the views up
 * and passes them to the constructor, which only stores them. Unlike the dashboard bindings, it
 * holds no view model and declares no abstract setter. All behaviour therefore lives in the code
 * that uses these fields.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base binding for book_shelf_fragment, shared by the home, favourites and downloads shelves:
 * the search card (whose width sizes the grid), the book grid and the empty view.
 */
public abstract class BookShelfBinding extends ViewDataBinding {

    public final CardView searchCard;
    public final ConstraintLayout constraintLayout;
    public final EditText etSearch;
    /**
     * Four guidelines exposed as fields; nothing in this class positions or reads them.
     */
    public final Guideline guideline13;
    public final Guideline guideline14;
    public final Guideline guideline15;
    public final Guideline guideline16;
    public final ImageView imageView7;
    public final ImageView ivNoAudio;
    public final ConstraintLayout layoutEmpty;
    public final RecyclerView rvBooks;
    public final TextView tvNoAudio;

    /**
     * Twelve views follow root and localFieldCount, including two ConstraintLayouts and four
     * Guidelines of identical type. Passing them in the wrong order compiles but swaps the fields,
     * so keep the subclass's argument order equal to this list.
     */
    protected BookShelfBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CardView searchCard
            , ConstraintLayout constraintLayout
            , EditText etSearch
            , Guideline guideline13
            , Guideline guideline14
            , Guideline guideline15
            , Guideline guideline16
            , ImageView imageView7
            , ImageView ivNoAudio
            , ConstraintLayout layoutEmpty
            , RecyclerView rvBooks
            , TextView tvNoAudio) {
        // localFieldCount goes to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.searchCard = searchCard;
        this.constraintLayout = constraintLayout;
        this.etSearch = etSearch;
        this.guideline13 = guideline13;
        this.guideline14 = guideline14;
        this.guideline15 = guideline15;
        this.guideline16 = guideline16;
        this.imageView7 = imageView7;
        this.ivNoAudio = ivNoAudio;
        this.layoutEmpty = layoutEmpty;
        this.rvBooks = rvBooks;
        this.tvNoAudio = tvNoAudio;
    }
}
