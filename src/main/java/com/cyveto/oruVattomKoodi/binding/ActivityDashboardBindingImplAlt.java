/*
 * Connects the dashboard layout to an AudioDashboardViewModel. The layout is a drawer, a
 * coordinator with two included bindings, and a fab. Assigning the model raises a dirty bit, and
 * the next executeBindings pass forwards the model to contentLayout and playerLayout and then
 * executes them. The first pass hooks the fab's click to scanOrRedeem. mDirtyFlags is the only
 * shared state, and it is guarded by synchronizing on this.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

public class ActivityDashboardBindingImplAlt extends AudioDashboardBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The includes put app_bar_audio_dashboard (under index 0, the drawer) into slot 3 and
        // collapse_audio_player (under index 1, the coordinator) into slot 4 of the 8-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"collapse_audio_player"}, new int[]{4}, new int[]{R.layout.collapse_audio_player});
        sIncludes.setIncludes(0, new String[]{"app_bar_audio_dashboard"}, new int[]{3}, new int[]{R.layout.app_bar_audio_dashboard});
        // Slots 5 to 7 are resolved by view id. The lower slots come from the layout and its
        // includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_barcode_scanner, 5);
        sViewsWithIds.put(R.id.rl_nav, 6);
        sViewsWithIds.put(R.id.nav_view, 7);
    }

    /**
     * Bits: 1 = playerLayout, 2 = contentLayout, 4 = view model, 8 = setup. The field is -1 until the
     * constructor's invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1L;

    public ActivityDashboardBindingImplAlt(DataBindingComponent bindingComponent, View root) {
        // The array length of 8 gives slots 0 to 7, which covers every index cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardBindingImplAlt(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields, matching localFieldId 0 (playerLayout) and 1 (contentLayout).
        super(bindingComponent, root, 2
                , (com.cyveto.oruVattomKoodi.binding.AppBarDashboardBinding) bindings[3]
                , (com.cyveto.oruVattomKoodi.binding.AudioDashboardBindingBase) bindings[4]
                , (android.support.v4.widget.DrawerLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[5]
                , (android.support.design.widget.NavigationView) bindings[7]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.ImageView) bindings[2]
        );
        // The drawer, coordinator and fab have their tags reset to null once mapping is done.
        this.drawerLayout.setTag(null);
        // Slot 1 is cast here and kept in a field of this class.
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        this.fab.setTag(null);
        setRootTag(root);
        // listeners
        barcodeScannerClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone triggers both the 0xc and 0x8 branches of executeBindings. Both included
            // bindings are invalidated too, so their next run, which happens inside this binding's
            // pass, redoes everything.
            mDirtyFlags = 8L;
        }
        contentLayout.invalidateAll();
        playerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true when this binding has dirty bits or when either included binding has
            // pending work. Only the own-flag check is done under the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentLayout.hasPendingBindings()) {
            return true;
        }
        if (playerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AudioDashboardViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Bit 4 only drives the view-model forwarding, not the fab setup. notifyPropertyChanged
        // uses the same id 6 that setVariable matches.
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown variable ids return false.
        if (6 == variableId) {
            setViewModel((AudioDashboardViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePlayerLayout((AudioDashboardBindingBase) object, fieldId);
            case 1:
                return onChangeContentLayout((AppBarDashboardBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlayerLayout(AudioDashboardBindingBase PlayerLayout, int fieldId) {
        // executeBindings tests no mask containing bit 1. The true result only schedules a pass,
        // and every pass executes the included bindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContentLayout(AppBarDashboardBinding ContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means any change raised during the pass marks a
            // new bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        AudioDashboardViewModel viewModel = this.viewModel;
        // Example: after setup, a new model leaves flags at 4. Then 4 & 0xc = 4 forwards it and 4
        // & 0x8 = 0 leaves the fab listener alone. A null model is forwarded as null.
        if ((dirtyFlags & 0xcL) != 0) {

            contentLayout.setViewModel(viewModel);
            playerLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.fab.setOnClickListener(barcodeScannerClickListener);
        }
        // Runs both includes after they have been given the model, on every pass.
        executeBindingsOn(contentLayout);
        executeBindingsOn(playerLayout);
    }

    /**
     * Only fab, the barcode button (source id 1), uses this handler, so sourceId is ignored.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AudioDashboardViewModel viewModel = this.viewModel;


        // When no view model is set, the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.scanOrRedeem();
        }
    }

    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    /**
     * Created once with source id 1 and attached to fab when bit 8 is set.
     */
    private final View.OnClickListener barcodeScannerClickListener;
}
