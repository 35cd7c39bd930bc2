/*
 * Binds app_bar_audio_dashboard to AppBarDashboardBinding. The public constructor has mapBindings
 * walk the inflated tree into a four-slot array: slot 0 holds the root, and slots 1 to 3 hold the
 * toolbar, the filter icon and the progress bar, found by id. It then casts the slots into the
 * base constructor. A long of dirty bits records pending changes; setViewModel and invalidateAll
 * set bits and request a rebind.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

/**
 * Binds app_bar_audio_dashboard, included at slot 3 of the audio dashboard layout. Its views carry
 * no binding expression, so it only looks them up and keeps the view model.
 */
public class AppBarDashboardBindingImpl extends AppBarDashboardBinding {

    /**
     * No included layouts, so mapBindings has nothing to recurse into.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_audio, 1);
        sViewsWithIds.put(R.id.iv_filter, 2);
        sViewsWithIds.put(R.id.pb_audio_list, 3);
    }

    /** Dirty bits: 1 = view model, 2 = invalidateAll. */
    private long mDirtyFlags = -1L;

    public AppBarDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count: the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppBarDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are tracked. The slot indices must
        // match sViewsWithIds; for example, slot 2 is iv_filter, cast to ImageView.
        super(bindingComponent, root, 0
                , (CoordinatorLayout) bindings[0]
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[3]
                , (Toolbar) bindings[1]
        );
        // Clears the root's layout tag once it has been mapped; setRootTag then records this
        // binding on the root view.
        this.contentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of OR-ing into them, since a full rebind covers any
            // earlier change.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction, because the flags start at -1 with every bit set,
            // until the first executeBindings clears them.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6 is routed to setViewModel; any other id returns false, which reports
        // it as not handled.
        if (6 == variableId) {
            setViewModel((AudioDashboardViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AudioDashboardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Observers of property 6 learn of the new view model before the rebind runs.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
