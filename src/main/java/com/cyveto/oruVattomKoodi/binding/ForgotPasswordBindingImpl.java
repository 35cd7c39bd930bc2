/*
 * Two-way binds the forgot-password form laid out in a ConstraintLayout. The email field displays
 * the view model's email observable, and each edit is written back to it. Slot 0 holds the email
 * observable, and its changes reach onChangeEmail, which sets bit 0x1 so a rebind follows. Each
 * executeBindings pass takes the flags and refreshes the email text when any bit is set. It
 * attaches the click listener and text watcher only on a full rebind. Clicking the recover button
 * calls recoverPassword when a view model is present.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.forgotpassword.ForgotPasswordViewModel;

public class ForgotPasswordBindingImpl extends ForgotPasswordBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The progress bar, toolbar and guideline18 have ids but no expressions, so they take
        // slots 3 to 5.
        sViewsWithIds.put(R.id.pb_password_recover, 3);
        sViewsWithIds.put(R.id.tb_forgot, 4);
        sViewsWithIds.put(R.id.guideline18, 5);
    }
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener recoverClickListener;

    public ForgotPasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ForgotPasswordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This layout has no title label, so null is passed and the inherited titleLabel stays
        // null; the guideline comes from slot 5.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (EditText) bindings[1]
            , (Guideline) bindings[5]
            , (ProgressBar) bindings[3]
            , (Toolbar) bindings[4]
            , null
            );
        // Clears the tags that mapBindings used to find these views.
        this.recoverButton.setTag(null);
        this.emailField.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        recoverClickListener = new BindingClickListener(this, 1);
        // The all-ones mDirtyFlags and the inverse listener are initialized before this line runs;
        // invalidateAll then leaves only bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x4 falls in every mask executeBindings
                // tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ForgotPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 makes the next pass read email from the new model and move slot 0's listener
            // onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the view model's id, the one setViewModel passes to notifyPropertyChanged.
        if (variableId == 1) {
            setViewModel((ForgotPasswordViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmail((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmail(android.databinding.ObservableField<String> Email, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Set when email.set is called, either from the view model or from the
                        // inverse listener. With only 0x1 set, the next pass rewrites the text but
                        // does not reattach listeners.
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the same lock keeps bits raised mid-bind for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailB = null;
        // localize variables for thread safety
        // viewModel
        ForgotPasswordViewModel viewModel = mViewModel;
        // viewModel.email
        android.databinding.ObservableField<String> viewModelEmail = null;


        // 0x7 spans email 0x1, view model 0x2 and full rebind 0x4, so any pending bit refreshes
        // the email.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read ForgotPasswordViewModel.email
                    viewModelEmail = viewModel.email;
                }
                // When the model is null the observable is null, and any listener slot 0 held is
                // dropped.
                updateRegistration(0, viewModelEmail);


                if (viewModelEmail != null) {
                    // read ForgotPasswordViewModel.email.get()
                    viewModelEmailB = viewModelEmail.get();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.recoverButton.setOnClickListener(recoverClickListener);
            // The before, on and after callbacks are null; only the inverse listener is given, and
            // the adapter calls it as the text changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailFieldandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setText skips text equal to what the field already shows, so a value echoed back
            // from the user's own edit does not retrigger the watcher.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmailB);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ForgotPasswordViewModel viewModel = mViewModel;


        // sourceId is not checked because recoverClickListener is the only listener built here.
        // With no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.recoverPassword();
        }
    }
    /**
     * Copies the field's text into viewModel.email on each change; if the model or its email
     * observable is null, the edit is not stored.
     */
    private android.databinding.InverseBindingListener emailFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.email
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ForgotPasswordViewModel viewModel = mViewModel;
            // viewModel.email
            android.databinding.ObservableField<String> viewModelEmail = null;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    // This set notifies slot 0, giving flag 0x1 and a pass that writes the same
                    // text back, which setText skips.
                    viewModelEmail.set(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
