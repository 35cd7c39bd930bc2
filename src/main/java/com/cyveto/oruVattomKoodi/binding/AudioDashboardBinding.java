/*
 * Holds the views of the audio dashboard layout plus its view model, and nests two inner bindings:
 * one for the app bar content and one for the player sheet. A concrete subclass fills these fields
 * through the constructor and supplies `setViewModel`. The plain view fields are stored as given.
 * The two nested bindings are also registered so they are bound together with this one.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

public abstract class AudioDashboardBinding extends ViewDataBinding {

    public final AppBarDashboardBinding contentLayout;
    public final AudioDashboardBindingBase playerLayout;
    public final DrawerLayout drawerLayout;
    public final FrameLayout contentFrame;
    public final NavigationView navigationView;
    public final RelativeLayout rootRelativeLayout;
    /** The barcode button that floats over the player sheet. */
    public final ImageView fab;
    /**
     * Written only through the subclass's `setViewModel`, so subclasses read the current view
     * model from here when they bind.
     */
    protected AudioDashboardViewModel viewModel;

    protected AudioDashboardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppBarDashboardBinding contentLayout
            , AudioDashboardBindingBase playerLayout
            , DrawerLayout drawerLayout
            , FrameLayout contentFrame
            , NavigationView navigationView
            , RelativeLayout rootRelativeLayout
            , ImageView fab) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        // Registers the included app bar binding with this parent so that its pending bindings run
        // when this binding runs its own.
        setContainedBinding(this.contentLayout);
        this.playerLayout = playerLayout;
        // The player binding is registered the same way, right after its field is set, so the
        // registration sees the non-null reference.
        setContainedBinding(this.playerLayout);
        this.drawerLayout = drawerLayout;
        this.contentFrame = contentFrame;
        this.navigationView = navigationView;
        this.rootRelativeLayout = rootRelativeLayout;
        this.fab = fab;
    }

    /**
     * Each concrete binding decides whether setting the model marks anything dirty or schedules a
     * rebind.
     */
    public abstract void setViewModel(AudioDashboardViewModel viewModel);
}
