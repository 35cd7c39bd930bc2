/*
 * Two-way binds the forgot-password form laid out in a RelativeLayout. The email field shows the
 * view model's email observable, and typing writes back into it. The observable is registered in
 * slot 0; when it changes, onChangeEmail sets bit 0x1 and a rebind follows. executeBindings
 * re-reads email whenever any of the email, view model or full-rebind bits is set, and it attaches
 * the click listener and text watcher only on a full rebind. A click on the recover button calls
 * recoverPassword when a view model is set.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.forgotpassword.ForgotPasswordViewModel;

public class ForgotPasswordAltBindingImpl extends ForgotPasswordBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The progress bar, toolbar and tv_email_ID label have ids but no expressions, so they
        // take slots 3 to 5, after the bound views.
        sViewsWithIds.put(R.id.pb_password_recover, 3);
        sViewsWithIds.put(R.id.tb_forgot, 4);
        sViewsWithIds.put(R.id.tv_email_ID, 5);
    }
    // views
    private final RelativeLayout rootLayout;
    // listeners
    private final View.OnClickListener recoverClickListener;

    public ForgotPasswordAltBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0, the email field at 1, the recover button at 2, and the three
        // views that have only ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ForgotPasswordAltBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // null is passed for guideline here, so the inherited guideline field stays null and code
        // using it must check for null; slot 5 fills titleLabel instead.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (EditText) bindings[1]
            , null
            , (ProgressBar) bindings[3]
            , (Toolbar) bindings[4]
            , (TextView) bindings[5]
            );
        this.recoverButton.setTag(null);
        this.emailField.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        recoverClickListener = new BindingClickListener(this, 1);
        // The all-ones mDirtyFlags and the email inverse listener are initialized before this
        // line; invalidateAll then leaves only the full-rebind bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x4 lies in both masks executeBindings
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
            // Bit 0x2 makes the next pass read email from the new model and move slot 0's listener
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
                        // Raised by email.set, whether from the view model or the inverse
                        // listener. With only 0x1 set, the next pass rewrites the text but leaves
                        // the listeners as they are.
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
                // With no view model the observable is null, and any listener slot 0 held before
                // is removed.
                updateRegistration(0, viewModelEmail);


                if (viewModelEmail != null) {
                    // read ForgotPasswordViewModel.email.get()
                    viewModelEmailB = viewModelEmail.get();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.recoverButton.setOnClickListener(recoverClickListener);
            // Only the inverse listener is passed; the adapter calls it as the text changes so
            // each edit reaches the view model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailFieldandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setText skips text equal to what the field shows, so a value just typed by the user
            // and echoed back does not retrigger the watcher.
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


        // sourceId is ignored because recoverClickListener is the only listener built here. A
        // click with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.recoverPassword();
        }
    }
    /**
     * Copies the field's text into viewModel.email on every change; the edit is not stored if the
     * model or its email observable is null.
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




                    // This set notifies slot 0, which yields flag 0x1 and a pass that writes the
                    // same text back.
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
