/*
 * Declares the view references and the view-model slot for the audio dashboard's app bar binding.
 * A subclass looks the views up, passes them to the constructor, which only stores them, and
 * implements setViewModel.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

/**
 * Base for the app_bar_audio_dashboard layout binding: the toolbar and the loading view over the
 * audio shelf. AudioDashboardViewModel reaches it through activity.binding.contentLayout.
 */
public abstract class AppBarDashboardBinding extends ViewDataBinding {

    /** The root; the network error Snackbar is shown in it. */
    public final CoordinatorLayout contentRoot;
    /**
     * Filter icon in the toolbar; nothing in the binding attaches a listener to it.
     */
    public final ImageView filterButton;
    /** Shown while the catalogue syncs. */
    public final ProgressBar loadingView;
    public final Toolbar toolbar;
    /**
     * Storage for the model passed to setViewModel; this base class never reads it.
     */
    protected AudioDashboardViewModel viewModel;

    /**
     * The views arrive already looked up; localFieldCount is the number of observable fields the
     * subclass tracks, passed straight to ViewDataBinding.
     */
    protected AppBarDashboardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CoordinatorLayout contentRoot
            , ImageView filterButton
            , ProgressBar loadingView
            , Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.contentRoot = contentRoot;
        this.filterButton = filterButton;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(AudioDashboardViewModel viewModel);
}
