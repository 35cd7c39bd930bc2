/*
 * Binds the audio shelf layout: it resolves views from the inflated root into numbered slots, then
 * shows either the list or the empty layout based on the view model's `loading` flag. Pending work
 * is tracked as bits in `mDirtyFlags`, which is guarded by `this`. `setViewModel`, `invalidateAll`
 * and changes to the loading observable set bits and request a rebind. `executeBindings` later
 * takes and clears those bits, re-registers the listener on the current `loading` observable, and
 * applies the two visibilities.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.screens.audioshelf.AudioShelfFragmentViewModel;

public class AudioShelfFragmentBindingImpl extends AudioShelfFragmentBinding {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to their slot in the bindings array; slots 0 to 2 are missing because
     * those views are tagged and found by tag, and the constructor clears their tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.strip_filter, 3);
        sViewsWithIds.put(R.id.card_search, 4);
        sViewsWithIds.put(R.id.et_search_audio, 5);
        sViewsWithIds.put(R.id.cl_search_icon, 6);
        sViewsWithIds.put(R.id.imageView7, 7);
        sViewsWithIds.put(R.id.iv_no_audio, 8);
        sViewsWithIds.put(R.id.tv_no_audio, 9);
    }

    private final ConstraintLayout mRootView;
    /**
     * Bit 0x1 means loading changed, 0x2 means view model set, and 0x4 means invalidate all.
     * Starting at -1 sets every bit, so `hasPendingBindings` reports true before the first pass.
     */
    private long mDirtyFlags = -1;

    public AudioShelfFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 is the size of the slot array, covering indices 0 through 9 used below.
        this(bindingComponent, root
                , mapBindings(bindingComponent, root, 10
                        , sIncludes, sViewsWithIds)
        );
    }

    private AudioShelfFragmentBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Passes 1 local field, the loading observable watched at id 0, and casts each slot to the
        // view type the base constructor expects.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[6]
                , (EditText) bindings[5]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ConstraintLayout) bindings[2]
                , (RecyclerView) bindings[1]
                , (View) bindings[3]
                , (TextView) bindings[9]
        );
        // Clears the binding tags that were used to locate these views during mapping.
        this.noAudioLayout.setTag(null);
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);

        // Sets the full-invalidate bit and schedules the first pass, so visibilities are applied
        // even before a view model is set.
        invalidateAll();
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

    @Override
    public void setViewModel(AudioShelfFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The flag is raised under the lock so that a concurrent `executeBindings` either sees
            // the bit or runs before it is set.
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 8, the same variable id that `setVariable` accepts for the view model.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is not a variable of this layout, so false tells the caller it was not
        // handled.
        if (8 == variableId) {
            setViewModel((AudioShelfFragmentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; that is enough because 0x4 alone satisfies the 0x7 check in
            // `executeBindings`.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observable registered, the loading flag.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        // Only field id 0 marks the loading bit; returning true lets the library schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears in one locked step, so a change that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean viewModelLoading = null;
        AudioShelfFragmentViewModel viewModel = this.viewModel;
        int recyclerViewVisibility = View.VISIBLE;
        int noAudioLayoutVisibility;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelLoading = viewModel.loading;
            }
            // Moves the change listener to the current loading observable; with a null view model,
            // null is passed and nothing stays registered.
            updateRegistration(0, viewModelLoading);

            // Defaults to false, so a missing view model or loading flag shows the list and hides
            // the empty layout.
            boolean viewModelLoadingGet = false;
            if (viewModelLoading != null) {
                viewModelLoadingGet = viewModelLoading.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelLoadingGet) {
                    dirtyFlags |= 0x10L | 0x40L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L;
                }
            }

            // noAudioLayout and recyclerView are shown alternately
            noAudioLayoutVisibility = viewModelLoadingGet ? View.VISIBLE : View.GONE;
            // For example, loading true gives noAudioLayout VISIBLE and recyclerView GONE; loading
            // false gives GONE and VISIBLE.
            if (viewModelLoadingGet) {
                recyclerViewVisibility = View.GONE;
            }
        } else {
            // Only satisfies definite assignment, since the setter block below is skipped whenever
            // this branch runs.
            noAudioLayoutVisibility = 0;
        }

        // Visibility setters run only when one of the three input bits was pending, so an
        // unrelated rebind leaves the views untouched.
        if ((dirtyFlags & 0x7L) != 0) {
            this.noAudioLayout.setVisibility(noAudioLayoutVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
    }

}
