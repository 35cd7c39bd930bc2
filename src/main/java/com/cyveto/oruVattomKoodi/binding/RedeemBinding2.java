/*
 * Connects a redeem screen's views to a RedeemViewModel. Three views get click listeners, and
 * onClick sends each tap, by number, to one view-model action. mDirtyFlags holds pending work and
 * is only touched under the instance lock. setViewModel and invalidateAll set bits and request a
 * rebind. executeBindings takes and clears the bits, and attaches the listeners only when the
 * full-rebind bit 2 is present. The constructor ends with invalidateAll, so the first pass
 * attaches them.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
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

public class RedeemBinding2 extends RedeemBinding implements BindingClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 4 to 10 of the bindings array. Slots 0 to 3 are not listed
     * here, and those are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener callback3;
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback1;
    /**
     * Bit 1 marks a new view model and bit 2 a full rebind; 0 means nothing is pending. The -1
     * start value is overwritten by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1;

    public RedeemBinding2(DataBindingComponent bindingComponent, View root) {
        // 11 is the size of the bindings array, slots 0 to 10, matching the highest index cast in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RedeemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (Button) bindings[2], null, (Guideline) bindings[4], (Guideline) bindings[6], (ImageView) bindings[1], (ImageView) bindings[5], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[7]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.backImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The numbers pair with the cases in onClick. callback3 goes on primaryButton and case 3
        // calls redeemAudio; 2 is secondaryButton and redeemBook; 1 is backImage and
        // goToDashboard. Renumber both sides together.
        this.callback3 = new BindingClickListener(this, 3);
        this.callback2 = new BindingClickListener(this, 2);
        this.callback1 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The view model is read when the tap happens, so a tap before setViewModel, or after it
        // is set to null, does nothing.
        RedeemViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull;
        switch (sourceId) {
            case 1:
                viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.goToDashboard();
                    return;
                }
                return;
            case 2:
                viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.redeemBook();
                    return;
                }
                return;
            case 3:
                viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.redeemAudio();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void setViewModel(RedeemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings tests only bit 2, so bit 1 updates no view. Taps still reach the new
            // model because onClick reads the field each time.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing happen in one locked step, so a bit set while the views are
            // updated waits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RedeemViewModel viewModel = this.viewModel;
        // Bit 2 is only set by invalidateAll, so the click listeners are attached on a full rebind.
        if ((dirtyFlags & 2) != 0) {
            this.primaryButton.setOnClickListener(this.callback3);
            this.secondaryButton.setOnClickListener(this.callback2);
            this.backImage.setOnClickListener(this.callback1);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setViewModel or invalidateAll until the next executeBindings clears the
        // bits.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline5, 4);
        sViewsWithIds.put(R.id.iv_app_icon, 5);
        sViewsWithIds.put(R.id.guideline6, 6);
        sViewsWithIds.put(R.id.tv_unlock_text, 7);
        sViewsWithIds.put(R.id.textView9, 8);
        sViewsWithIds.put(R.id.tv_total_prize, 9);
        sViewsWithIds.put(R.id.tv_redemption_hint, 10);
    }
}
