/*
 * Binds the book shelf layout, which has a search card, a book list, guidelines, and a "no audio"
 * placeholder, by resolving these views from the inflated root into thirteen slots and handing
 * them to the base class. The layout has no variables and no observables. `setVariable` and
 * `onFieldChange` therefore never report a change, and `executeBindings` only takes and clears the
 * dirty flags that `invalidateAll` sets.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;

public class BookShelfFragmentBindingImpl extends BookShelfBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the root at slot 0 is left out of this map; it is found by its tag, which the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_search, 1);
        sViewsWithIds.put(R.id.et_search_book, 2);
        sViewsWithIds.put(R.id.constraintLayout, 3);
        sViewsWithIds.put(R.id.imageView7, 4);
        sViewsWithIds.put(R.id.recycler_book, 5);
        sViewsWithIds.put(R.id.ll_no_audio, 6);
        sViewsWithIds.put(R.id.guideline13, 7);
        sViewsWithIds.put(R.id.guideline14, 8);
        sViewsWithIds.put(R.id.guideline15, 9);
        sViewsWithIds.put(R.id.guideline16, 10);
        sViewsWithIds.put(R.id.iv_no_audio, 11);
        sViewsWithIds.put(R.id.tv_no_audio, 12);
    }

    /**
     * The root view, kept separately because the base class receives only the child views.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so the binding reports pending work until its first pass clears it.
     */
    private long mDirtyFlags = -1;

    public BookShelfFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the slot array size, covering indices 0 through 12.
        this(bindingComponent, root
                , mapBindings(bindingComponent, root, 13
                        , sIncludes, sViewsWithIds)
        );
    }

    private BookShelfFragmentBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Passes 0 local fields and casts each slot in the order the base constructor expects;
        // slots 7 to 10 are the four guidelines.
        super(bindingComponent, root, 0
                , (CardView) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (EditText) bindings[2]
                , (Guideline) bindings[7]
                , (Guideline) bindings[8]
                , (Guideline) bindings[9]
                , (Guideline) bindings[10]
                , (ImageView) bindings[4]
                , (ImageView) bindings[11]
                , (ConstraintLayout) bindings[6]
                , (RecyclerView) bindings[5]
                , (TextView) bindings[12]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Schedules one pass so the pending flag set at construction is cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier value; the exact bit does not matter because only nonzero is
            // checked.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that `executeBindings` uses to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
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
        // Nothing is registered, so every local field id falls to the default and returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock is the whole pass, since there is no expression to evaluate or
        // view to update.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
