package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

/**
 * Base for the audio dashboard layout binding. The fields are fixed at construction, and a
 * subclass supplies setViewModel.
 */
public abstract class AudioDashboardBinding extends ViewDataBinding {

    public final AppBarDashboardBinding contentMain;
    public final AudioDashboardBindingBase navHeader;
    public final DrawerLayout drawerLayout;
    public final FrameLayout contentFrame;
    public final NavigationView navigationView;
    public final RelativeLayout rootRelativeLayout;
    protected AudioDashboardViewModel viewModel;

    protected AudioDashboardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppBarDashboardBinding contentMain
            , AudioDashboardBindingBase navHeader
            , DrawerLayout drawerLayout
            , FrameLayout contentFrame
            , NavigationView navigationView
            , RelativeLayout rootRelativeLayout) {
        // localFieldCount is the number of observable slots the subclass can register for change
        // callbacks.
        super(bindingComponent, root, localFieldCount);
        this.contentMain = contentMain;
        // Links the included layouts' bindings to this one, so they are rebound along with this
        // binding.
        setContainedBinding(this.contentMain);
        this.navHeader = navHeader;
        setContainedBinding(this.navHeader);
        this.drawerLayout = drawerLayout;
        this.contentFrame = contentFrame;
        this.navigationView = navigationView;
        this.rootRelativeLayout = rootRelativeLayout;
    }

    /**
     * Implementations store the model. Whether views refresh depends on the subclass.
     */
    public abstract void setViewModel(AudioDashboardViewModel viewModel);
}
