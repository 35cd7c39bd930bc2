/*
 * Wires the redeem screen's back image and two buttons to a RedeemViewModel. No text or state is
 * bound; the only work is attaching three click listeners, each carrying a sourceId that onClick
 * maps to a view model action. invalidateAll sets bit 0x2, which makes executeBindings attach the
 * listeners, while setViewModel sets 0x1 and only stores the model, since onClick reads viewModel
 * at click time. All flag changes happen under the object's lock.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemViewModel;

public class RedeemBindingImpl extends RedeemBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Every bit is set until the constructor's invalidateAll assigns 0x2; executeBindings acts
     * only on 0x2.
     */
    private long dirtyFlags = -1L;

    // views

    @NonNull
    private final ConstraintLayout rootLayout;

    // Listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    //<editor-fold defaultstate="collapsed" desc="Instantiation">
    public RedeemBindingImpl(DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // 12 slots: the root at 0, the back image and the two buttons at 1 to 3 as tagged views,
        // and the id-only views at 4 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RedeemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so onFieldChange is never called with a real change. Each cast must
        // match the layout's view at that index.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[2]
                , (Guideline) bindings[11]
                , (Guideline) bindings[4]
                , (Guideline) bindings[6]
                , (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
        );
        // Clears the tags mapBindings used to find the three clickable views.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.backImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 3);
        mCallback2 = new BindingClickListener(this, 1);
        mCallback3 = new BindingClickListener(this, 2);
        invalidateAll();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="General">
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so there is nothing to mark; false requests no rebind.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Traced with executeBindings: primaryButton holds mCallback1, so sourceId 3 and
        // redeemAudio; secondaryButton holds mCallback3, so 2 and redeemBook; backImage holds
        // mCallback2, so 1 and goToDashboard.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RedeemViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.goToDashboard();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RedeemViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.redeemBook();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                RedeemViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.redeemAudio();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable RedeemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 drives no view update; it keeps hasPendingBindings true until the next pass
            // clears it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Schedules a pass even though only 0x2 changes views, so after the first pass this one
        // only clears the flags.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is the view model's id, the one setViewModel passes to notifyPropertyChanged.
        if (variableId == 2) {
            setViewModel((RedeemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing under the lock keeps a flag set during this pass for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        RedeemViewModel viewModel = this.viewModel;

        // Set only by invalidateAll, so the listeners are attached after construction and whenever
        // the binding is invalidated.
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback3);
            this.backImage.setOnClickListener(mCallback2);
        }
    }
    //</editor-fold>

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array, matching the constructor casts such as
        // the Guideline at 11.
        sViewsWithIds.put(R.id.guideline5, 4);
        sViewsWithIds.put(R.id.iv_app_icon, 5);
        sViewsWithIds.put(R.id.guideline6, 6);
        sViewsWithIds.put(R.id.tv_unlock_text, 7);
        sViewsWithIds.put(R.id.textView9, 8);
        sViewsWithIds.put(R.id.tv_total_prize, 9);
        sViewsWithIds.put(R.id.tv_redemption_hint, 10);
        sViewsWithIds.put(R.id.guideline17, 11);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than combines, dropping a pending 0x1 that has no view effect.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass has not yet consumed it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
