/*
 * Abstract binding base for a book dashboard, holding the drawer, navigation view, nav container
 * and an included content binding, plus a view model field for subclasses. The constructor stores
 * each view and registers contentBinding through setContainedBinding so the included binding is
 * linked to this one.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashBoardViewModel;

public abstract class BookDashboardBinding extends ViewDataBinding {

    public final BookDashboardBinding2 contentBinding;
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;
    public final RelativeLayout navContainer;

    /**
     * Nothing in this class reads or writes this field; subclasses are expected to fill it.
     */
    protected BookDashBoardViewModel mViewModel;

    protected BookDashboardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   BookDashboardBinding2 contentBinding, DrawerLayout drawerLayout, NavigationView navigationView, RelativeLayout navContainer) {
        super(bindingComponent, root, localFieldCount);
        this.contentBinding = contentBinding;
        // Called after the field is assigned so the contained binding is the one just stored.
        setContainedBinding(this.contentBinding);
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.navContainer = navContainer;
    }

}
