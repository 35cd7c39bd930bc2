/*
 * Binds the book dashboard layout, made up of an app bar, a toolbar with an image, an about text,
 * and a progress bar, by resolving these views from the inflated root into slots. The layout has
 * no binding expressions or observables. So `executeBindings` only takes and clears the dirty
 * bits, and `setViewModel` just stores the model.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashBoardViewModel;

public class BookDashboardBindingImpl extends BookDashboardBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0, the root coordinator layout, is not in this map because it is found by its tag,
        // which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.tb_nav, 2);
        sViewsWithIds.put(R.id.iv_toolbar_image, 3);
        sViewsWithIds.put(R.id.tv_about_us, 4);
        sViewsWithIds.put(R.id.pr_book_list, 5);
    }

    /**
     * Starts as -1 so `hasPendingBindings` is true until the first pass clears the flags.
     */
    private long mDirtyFlags = -1;

    public BookDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root
                , mapBindings(bindingComponent, root, 6
                        , sIncludes, sViewsWithIds)
        );
    }

    private BookDashboardBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Passes 0 local fields because nothing in this layout is observed.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (ImageView) bindings[3]
                , (ProgressBar) bindings[5]
                , (Toolbar) bindings[2]
                , (TextView) bindings[4]
        );
        this.coordinatorLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setViewModel(BookDashBoardViewModel viewModel) {
        // Stores the model without marking dirty or requesting a rebind, since `executeBindings`
        // reads nothing from it.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a BR id, so nothing can be set by id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no change can require a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; it makes `hasPendingBindings` return false
        // afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; 0x2 is the only bit this binding uses.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
