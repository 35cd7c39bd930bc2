/*
 * Binds the book dashboard drawer layout, which includes an app bar with its own binding, and
 * passes this binding's view model down to that inner binding. mapBindings fills four slots: the
 * drawer at 0, the app bar binding at 1, the rl_nav container at 2 and the navigation view at 3.
 * invalidateAll and onChangeAppBar set bits in mDirtyFlags under the instance lock.
 * executeBindings takes and clears those bits, forwards the view model on a full rebind, and then
 * runs the app bar's own pending work.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashBoardViewModel;

public class BookDashboardAltBindingImpl extends BookDashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The view in slot 0 includes app_bar_book_dashboard, and that layout's binding is stored
        // in slot 1.
        sIncludes.setIncludes(0, new String[]{"app_bar_book_dashboard"}, new int[]{1}, new int[]{R.layout.app_bar_book_dashboard});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_nav, 2);
        sViewsWithIds.put(R.id.nav_view, 3);
    }

    public BookDashboardAltBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BookDashboardAltBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (BookDashboardBinding2) bindings[1]
            , (DrawerLayout) bindings[0]
            , (NavigationView) bindings[3]
            , (RelativeLayout) bindings[2]
            );
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Field initializers have already set mDirtyFlags to all ones; this call replaces that
        // with the full-rebind bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The app bar keeps its own flags, so it is invalidated here as well.
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a BR id, so nothing can be set by id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((BookDashboardBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(BookDashboardBinding2 AppBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 falls outside the 0x6 mask, so an app bar change reruns the
                        // inner bind without forwarding the view model again.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        BookDashBoardViewModel viewModel = mViewModel;
        // Of the bits in 0x6, this class sets only 0x4, so here the view model is forwarded on
        // full rebinds, such as the first one after construction.
        if ((dirtyFlags & 0x6L) != 0) {
            this.contentBinding.setViewModel(viewModel);
        }
        executeBindingsOn(contentBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentBinding
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
