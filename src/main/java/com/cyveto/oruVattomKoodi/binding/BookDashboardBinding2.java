/*
 * Declares the typed view references of the book dashboard app bar and its view-model slot. A
 * subclass looks the views up, passes them in parameter order to the constructor, which only
 * stores them, and implements setViewModel.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashBoardViewModel;

/**
 * Base binding for the book dashboard's app bar (app_bar_book_dashboard): the toolbar with its
 * image and section title, the loading bar, and the coordinator root that hosts the snackbar.
 */
public abstract class BookDashboardBinding2 extends ViewDataBinding {

    public final AppBarLayout appBarLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageView toolbarImage;
    public final ProgressBar progressLayout;
    public final Toolbar toolbar;
    public final TextView aboutUsText;

    /**
     * Storage for the model passed to setViewModel; this base class never reads it.
     */
    protected BookDashBoardViewModel viewModel;

    /**
     * The views arrive in parameter order; localFieldCount is passed straight to ViewDataBinding
     * as the number of observable fields.
     */
    protected BookDashboardBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppBarLayout appBarLayout
            , CoordinatorLayout coordinatorLayout
            , ImageView toolbarImage
            , ProgressBar progressLayout
            , Toolbar toolbar
            , TextView aboutUsText) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbarImage = toolbarImage;
        this.progressLayout = progressLayout;
        this.toolbar = toolbar;
        this.aboutUsText = aboutUsText;
    }

    /**
     * The one abstract member; a concrete binding implements it to take the dashboard's view
     * model.
     */
    public abstract void setViewModel(BookDashBoardViewModel viewModel);
}
