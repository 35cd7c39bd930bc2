/*
 * Binds the audio dashboard layout, which is a drawer holding a coordinator, two included bindings
 * (contentLayout and playerLayout) and a fab. setViewModel stores the model and marks it dirty.
 * The next executeBindings pass then hands the model down to both included bindings and runs them
 * in that same pass. The first pass also attaches a single click listener to the fab, and that
 * listener calls scanOrRedeem on whatever view model is current at click time. All dirty state
 * lives in mDirtyFlags, which is read and cleared under the object's lock.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

public class ActivityDashboardBindingImpl extends AudioDashboardBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The drawer at index 0 includes app_bar_audio_dashboard into slot 3. The coordinator at
        // index 1 includes collapse_audio_player into slot 4. Both slots lie inside the 8-slot
        // bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"collapse_audio_player"}, new int[]{4}, new int[]{R.layout.collapse_audio_player});
        sIncludes.setIncludes(0, new String[]{"app_bar_audio_dashboard"}, new int[]{3}, new int[]{R.layout.app_bar_audio_dashboard});
        // Views found by id fill slots 5, 6 and 7. Slots 0 to 4 are filled from the layout itself
        // and from the includes above.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_barcode_scanner, 5);
        sViewsWithIds.put(R.id.rl_nav, 6);
        sViewsWithIds.put(R.id.nav_view, 7);
    }

    /**
     * Dirty bits: 1 = playerLayout, 2 = contentLayout, 4 = view model, 8 = setup. The field starts at
     * -1 until invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1L;

    public ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the length of the bindings array, so slots 0 to 7 are available, covering every
        // index cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields: slot 0 is playerLayout and slot 1 is contentLayout, as dispatched in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (com.cyveto.oruVattomKoodi.binding.AppBarDashboardBinding) bindings[3]
                , (com.cyveto.oruVattomKoodi.binding.AudioDashboardBindingBase) bindings[4]
                , (android.support.v4.widget.DrawerLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[5]
                , (android.support.design.widget.NavigationView) bindings[7]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.ImageView) bindings[2]
        );
        // Tags on the drawer, coordinator and fab are cleared once the bindings array has been
        // built from them.
        this.drawerLayout.setTag(null);
        // The coordinator comes from slot 1 and is stored in this class's own final field.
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
        // Only bit 8 is set, and 0xc contains 8, so the next pass both pushes the view model and
        // reattaches the fab listener. The included bindings are invalidated as well, because
        // executeBindingsOn runs them during this binding's pass.
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        contentLayout.invalidateAll();
        playerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A rebind is pending if this binding has any dirty bit or either included binding has
            // pending work. Own flags are read under the lock; the includes are checked outside
            // it.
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
        // Bit 4 selects only the view-model push in executeBindings, not the listener setup.
        // notifyPropertyChanged uses id 6, the same id that setVariable accepts.
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller that this binding does not handle the
        // variable.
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
        // No mask in executeBindings tests bit 1. Returning true only leads to a rebind, and every
        // pass runs the included bindings anyway.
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
            // Taking a snapshot and clearing it under the lock means changes that arrive mid-pass
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        AudioDashboardViewModel viewModel = this.viewModel;
        // 0xc is view model (4) | setup (8). For example, a setViewModel call after the first pass
        // leaves flags at 4: 4 & 0xc = 4 pushes the model, while 4 & 0x8 = 0 skips the listener. A
        // null model is passed down unchanged.
        if ((dirtyFlags & 0xcL) != 0) {

            contentLayout.setViewModel(viewModel);
            playerLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.fab.setOnClickListener(barcodeScannerClickListener);
        }
        // The included bindings run after they have received the view model, and they run on every
        // pass whatever bits were set.
        executeBindingsOn(contentLayout);
        executeBindingsOn(playerLayout);
    }

    /**
     * fab (the barcode button) is the only clickable view here, so sourceId is not checked.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AudioDashboardViewModel viewModel = this.viewModel;


        // The field is read once into a local. A click while no view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.scanOrRedeem();
        }
    }

    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    /**
     * Built once in the constructor with source id 1, then attached to fab during the setup pass.
     */
    private final View.OnClickListener barcodeScannerClickListener;
}
