/*
 * Two-way binds the change-password form. The three password fields show the view model's
 * confirmPassword, currentPassword and newPassword observables, and edits flow back into them
 * through text-change listeners. Each observable has its own registration slot; a change reaches
 * onFieldChange, which sets that field's bit in mDirtyFlags so a rebind follows. executeBindings
 * then takes the bits and uses masks to re-read, re-register and rewrite only the affected fields.
 * A click on the submit button reaches onClick through BindingClickListener and calls
 * submitPasswordChange when a view model is set.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordViewModel;

public class ChangePasswordBindingImpl extends ChangePasswordBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views that have ids but no binding expression take the slots after the bound ones: the
        // toolbar at 5 and the tv_about_us view at 6.
        sViewsWithIds.put(R.id.tb_change, 5);
        sViewsWithIds.put(R.id.tv_about_us, 6);
    }
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener submitClickListener;

    public ChangePasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0, the old, new and confirm fields at 1 to 3, the submit button
        // at 4, and the two views that have only ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChangePasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the observable slot count: 0 for confirmPassword, 1 for currentPassword and 2
        // for newPassword.
        super(bindingComponent, root, 3
            , (Button) bindings[4]
            , (EditText) bindings[2]
            , (EditText) bindings[1]
            , (EditText) bindings[3]
            , (Toolbar) bindings[5]
            , (ImageView) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.submitButton.setTag(null);
        this.newPasswordField.setTag(null);
        this.oldPasswordField.setTag(null);
        this.confirmPasswordField.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        submitClickListener = new BindingClickListener(this, 1);
        // mDirtyFlags and the three inverse listener fields are initialized after super returns
        // and before this line. So invalidateAll overwrites the all-ones start value with 0x10,
        // and the listeners already exist when the first bind attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any bits already set, which is harmless
                // because 0x10 is in every mask executeBindings tests.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since sIncludes is null and there is no
            // included binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ChangePasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three field masks, so the next pass re-reads every observable from
            // the new model and moves each slot's listener onto it.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that property 4, the view model, changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 4 is the view model's id, the one setViewModel passes to notifyPropertyChanged.
        if (variableId == 4) {
            setViewModel((ChangePasswordViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These casts are unchecked; updateRegistration only ever puts
                // ObservableField<String> values into slots 0 to 2.
                return onChangeConfirmPassword((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeOldPassword((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeNewPassword((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfirmPassword(android.databinding.ObservableField<String> ConfirmPassword, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object change notice that ObservableField.set sends. Any
            // other id returns false, so no rebind is requested.
            case 0: {
                synchronized(this) {
                        // Bit 0x1 selects the confirm field in the masks executeBindings uses.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOldPassword(android.databinding.ObservableField<String> OldPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNewPassword(android.databinding.ObservableField<String> NewPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
            // The flags are copied and cleared under the lock, so a change flagged while views are
            // updating sets new bits and is handled on the next pass.
            mDirtyFlags = 0;
        }
        // These stay null when their branch is skipped. Each setText below is guarded by the same
        // mask, so a skipped field is never blanked.
        java.lang.String viewModelConfirmPasswordB = null;
        java.lang.String viewModelOldPasswordB = null;
        java.lang.String viewModelNewPasswordB = null;
        // localize variables for thread safety
        // ConfirmPassword
        android.databinding.ObservableField<String> viewModelConfirmPassword = null;
        // OldPassword
        android.databinding.ObservableField<String> viewModelOldPassword = null;
        // NewPassword
        android.databinding.ObservableField<String> viewModelNewPassword = null;
        ChangePasswordViewModel viewModel = mViewModel;

        // 0x1f covers every bit; when it is zero, nothing is read here.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines the confirm bit 0x1, the view model bit 0x8 and the full-rebind bit
            // 0x10. For example, confirmPassword.set("abc") sets only 0x1, so only this branch
            // runs and only confirmPasswordField is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ChangePasswordViewModel.confirmPassword
                        viewModelConfirmPassword = viewModel.confirmPassword;
                    }
                    // Re-registering slot 0 points its listener at the current observable. With a
                    // null view model the observable is null, and any earlier listener is dropped.
                    updateRegistration(0, viewModelConfirmPassword);


                    if (viewModelConfirmPassword != null) {
                        // read ChangePasswordViewModel.confirmPassword.get()
                        viewModelConfirmPasswordB = viewModelConfirmPassword.get();
                    }
            }
            // 0x1a combines 0x2, 0x8 and 0x10, so currentPassword is re-read when it changes, when
            // the model is replaced, or on a full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ChangePasswordViewModel.currentPassword
                        viewModelOldPassword = viewModel.currentPassword;
                    }
                    updateRegistration(1, viewModelOldPassword);


                    if (viewModelOldPassword != null) {
                        // read ChangePasswordViewModel.currentPassword.get()
                        viewModelOldPasswordB = viewModelOldPassword.get();
                    }
            }
            // 0x1c combines 0x4, 0x8 and 0x10. After setViewModel leaves flags at 0x8, all three
            // branches run, because each mask contains 0x8.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read ChangePasswordViewModel.newPassword
                        viewModelNewPassword = viewModel.newPassword;
                    }
                    updateRegistration(2, viewModelNewPassword);


                    if (viewModelNewPassword != null) {
                        // read ChangePasswordViewModel.newPassword.get()
                        viewModelNewPasswordB = viewModelNewPassword.get();
                    }
            }
        }
        // The click listener and the three inverse listeners are fixed objects, so they are
        // attached only on a full rebind, which the constructor's invalidateAll triggers.
        if ((dirtyFlags & 0x10L) != 0) {

            this.submitButton.setOnClickListener(submitClickListener);
            // The before, on and after callbacks are null; only the inverse listener is given, and
            // the adapter calls it as the text changes so the new text is written into the view
            // model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordFieldandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.oldPasswordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, oldPasswordFieldandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmPasswordField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, confirmPasswordFieldandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // TextViewBindingAdapter.setText skips text equal to what the field already shows, so
            // echoing back a value that came from the field's own edit does not fire the watcher
            // again.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordField, viewModelNewPasswordB);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.oldPasswordField, viewModelOldPasswordB);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPasswordField, viewModelConfirmPasswordB);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ChangePasswordViewModel viewModel = mViewModel;


        // sourceId is not checked because submitClickListener is the only listener this class
        // builds. A click before setViewModel does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.submitPasswordChange();
        }
    }
    /**
     * Reads the new password field's text on each change and stores it in viewModel.newPassword.
     * The edit is not stored when the model or that observable is null.
     */
    private android.databinding.InverseBindingListener newPasswordFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.newPassword
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordField);
            // localize variables for thread safety
            // viewModel.newPassword != null
            boolean viewModelNewPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newPassword
            android.databinding.ObservableField<String> viewModelNewPassword = null;
            // viewModel
            ChangePasswordViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewPassword = viewModel.newPassword;

                viewModelNewPasswordJavaLangObjectNull = (viewModelNewPassword) != (null);
                if (viewModelNewPasswordJavaLangObjectNull) {




                    // This set notifies slot 2, so onChangeNewPassword flags 0x4 and the next pass
                    // writes the same text back, which setText skips.
                    viewModelNewPassword.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path for oldPasswordField, storing into viewModel.currentPassword, whose change comes
     * back through slot 1 as bit 0x2.
     */
    private android.databinding.InverseBindingListener oldPasswordFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.currentPassword
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(oldPasswordField);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.currentPassword
            android.databinding.ObservableField<String> viewModelOldPassword = null;
            // viewModel.currentPassword != null
            boolean viewModelOldPasswordJavaLangObjectNull = false;
            // viewModel
            ChangePasswordViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelOldPassword = viewModel.currentPassword;

                viewModelOldPasswordJavaLangObjectNull = (viewModelOldPassword) != (null);
                if (viewModelOldPasswordJavaLangObjectNull) {




                    viewModelOldPassword.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same path for confirmPasswordField, storing into viewModel.confirmPassword, whose change
     * comes back through slot 0 as bit 0x1.
     */
    private android.databinding.InverseBindingListener confirmPasswordFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.confirmPassword
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(confirmPasswordField);
            // localize variables for thread safety
            // viewModel.confirmPassword != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.confirmPassword
            android.databinding.ObservableField<String> viewModelConfirmPassword = null;
            // viewModel
            ChangePasswordViewModel viewModel = mViewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelConfirmPassword = viewModel.confirmPassword;

                viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                if (viewModelConfirmPasswordJavaLangObjectNull) {




                    viewModelConfirmPassword.set(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.confirmPassword
        flag 1 (0x2L): viewModel.currentPassword
        flag 2 (0x4L): viewModel.newPassword
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): full rebind
    flag mapping end*/
}
