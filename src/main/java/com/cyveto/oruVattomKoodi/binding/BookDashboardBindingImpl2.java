/*
 * Binds the book dashboard drawer layout and forwards its view model to the included app bar
 * binding. The four mapped slots hold the drawer (0), the app bar binding (1), the rl_nav
 * RelativeLayout (2) and the NavigationView (3). invalidateAll and onChangeAppBar set dirty bits
 * in mDirtyFlags under the instance lock, and those bits decide what executeBindings does. The app
 * bar's pending work runs at the end of every pass.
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

public class BookDashboardBindingImpl2 extends BookDashboardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"app_bar_book_dashboard"}, new int[]{1}, new int[]{R.layout.app_bar_book_dashboard});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_nav, 2);
        sViewsWithIds.put(R.id.nav_view, 3);
    }

    public BookDashboardBindingImpl2(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the slot count: the root, the included binding and the two views that have only
        // ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BookDashboardBindingImpl2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (BookDashboardBinding2) bindings[1]
            , (DrawerLayout) bindings[0]
            , (NavigationView) bindings[3]
            , (RelativeLayout) bindings[2]
            );
        // Clears the tag that mapBindings used to locate the drawer.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // By now the field initializer has set mDirtyFlags to all ones; invalidateAll narrows it
        // to 0x4 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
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
        // Work pending in the app bar counts here, because executeBindings runs it through
        // executeBindingsOn.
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
                // Slot 0 is the only slot allowed by the localFieldCount of 1, and it holds the
                // app bar binding.
                return onChangeAppBar((BookDashboardBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(BookDashboardBinding2 AppBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
            // Copying and clearing under one lock keeps any bits raised during the bind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        BookDashBoardViewModel viewModel = mViewModel;
        // Among the bits in 0x6, only 0x4 is set in this class, so a 0x1 from onChangeAppBar alone
        // skips this call.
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
