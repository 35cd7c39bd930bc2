/*
 * Binds the relative login layout's two text fields and three clickable views to a LoginViewModel.
 * The view model's email and password ObservableFields flow into the fields in executeBindings,
 * and the text watchers send edits back through the two inverse listeners. Clicks carry a fixed
 * sourceId into onClick, which calls the current view model. The setters, the field-change
 * callbacks and executeBindings all go through the shared dirtyFlags, changed only under the
 * object's lock, and the constructor's final invalidateAll starts the first pass that attaches the
 * listeners.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.login.LoginViewModel;

/**
 * Binds the relative login layout to a LoginViewModel. The dirty bits are 0x1 for the email
 * field, 0x2 for the password field, 0x4 for a replaced view model and 0x8 for the one-time
 * listener setup.
 */
public class LoginRelativeBindingImpl extends LoginBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists the views that are reached by id only, each with its slot in the bindings array; slots
     * 0 to 5 come from the root and the tagged views instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    // writes the text typed into the field back to the view model
    private InverseBindingListener passwordChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String password = TextViewBindingAdapter.getTextString(passwordField);
            // The binding's current viewModel is looked up on each edit, so edits follow a
            // replaced view model; when it or its password field is null the edit is not kept.
            LoginViewModel loginViewModel = viewModel;
            if ((loginViewModel != null)) {
                ObservableField<String> password_ = loginViewModel.password;
                if ((password_ != null)) {
                    password_.set(password);
                }
            }
        }
    };
    // writes the text typed into the field back to the view model
    private InverseBindingListener emailChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String emailId = TextViewBindingAdapter.getTextString(emailField);
            // Setting email here notifies the slot-0 registration, which lands in
            // onChangeViewModelEmail and marks 0x1.
            LoginViewModel loginViewModel = viewModel;
            if ((loginViewModel != null)) {
                ObservableField<String> emailId_ = loginViewModel.email;
                if ((emailId_ != null)) {
                    emailId_.set(emailId);
                }
            }
        }
    };

    /**
     * Every bit is set at first; invalidateAll at the end of the constructor overwrites it with
     * 0x8. Afterwards each access holds this object's lock.
     */
    private long dirtyFlags = -1L;

    // Listeners
    private final View.OnClickListener forgotPasswordClickListener;
    private final View.OnClickListener loginClickListener;
    private final View.OnClickListener registerClickListener;

    //<editor-fold defaultstate="collapsed" desc="Instantiation">
    public LoginRelativeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0, the five tagged views at 1 to 5 and the six id-only views at 6
        // to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LoginRelativeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots back the email and password registrations. A view whose type differs
        // from its cast throws ClassCastException; null fills the one parent slot this layout has
        // no view for, while slots 10 and 11 go to the two labels found by id.
        super(bindingComponent, root, 2
                , (Button) bindings[3]
                , (EditText) bindings[2]
                , (EditText) bindings[1]
                , (View) bindings[6]
                , null
                , (TextView) bindings[9]
                , (Toolbar) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (Button) bindings[5]
                , (TextView) bindings[10]
        );
        this.loginButton.setTag(null);
        this.passwordField.setTag(null);
        this.emailField.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.forgotPasswordLink.setTag(null);
        this.registerButton.setTag(null);
        setRootTag(root);
        // listeners
        forgotPasswordClickListener = new BindingClickListener(this, 2);
        loginClickListener = new BindingClickListener(this, 1);
        registerClickListener = new BindingClickListener(this, 3);
        // Must follow the listener creation, since the pass it schedules attaches these listeners.
        invalidateAll();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Observable Field Accessors">
    private boolean onChangeViewModelEmail(ObservableField<String> ViewModelEmail, int fieldId) {
        // fieldId 0 is what ObservableField sends on set; other ids return false and cause no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Example: an edit to the password field sets viewModel.password, this sets
                    // 0x2, and the next pass matches 0xe but not 0xd, so only the password field
                    // is refreshed.
                    dirtyFlags |= 0x2L;
                }
                // True tells the base class to request a rebind.
                return true;
            }
        }
        return false;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="General">
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for email, 1 for password.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmail((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
        }
        // Only slots 0 and 1 are registered, so other slots report no change.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId 1 reaches the login action, 2 the forgot password link and 3 the register
        // button. viewModel is read at click time, and the click is ignored while it is null.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onLoginClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openForgotPassword();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openRegistration();
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Bit 0x4 makes the next pass re-read both ObservableFields from this view model and
        // re-register on them.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Observers of this binding hear of the change under id 9, then a pass is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 9 is the view model's id, the one setViewModel passes to notifyPropertyChanged.
        if (variableId == 9) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags together under the lock lets changes made during the
            // update set fresh bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelPasswordGet = null;
        String viewModelEmailGet = null;
        // viewModel.email
        ObservableField<String> viewModelEmailAndroidDatabindingObservableObservableField = null;
        // viewModel.password
        ObservableField<String> viewModelPasswordAndroidDatabindingObservableObservableField = null;
        // viewModel
        LoginViewModel viewModel = this.viewModel;

        // 0xd selects the email block for bits 0x1, 0x4 or 0x8, and 0xe selects the password block
        // for 0x2, 0x4 or 0x8. Flags 0x8 after construction run both blocks.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmailAndroidDatabindingObservableObservableField = viewModel.email;
                }
                // Shifts slot 0 to the current email field, or unregisters it when none exists, so
                // an old view model's field no longer triggers rebinds.
                updateRegistration(0, viewModelEmailAndroidDatabindingObservableObservableField);
                if (viewModelEmailAndroidDatabindingObservableObservableField != null) {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmailAndroidDatabindingObservableObservableField.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPasswordAndroidDatabindingObservableObservableField = viewModel.password;
                }
                updateRegistration(1, viewModelPasswordAndroidDatabindingObservableObservableField);
                if (viewModelPasswordAndroidDatabindingObservableObservableField != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPasswordAndroidDatabindingObservableObservableField.get();
                }
            }
        }

        // Runs once per invalidateAll; the attached listeners keep working across view model
        // changes because they read viewModel when they fire.
        if ((dirtyFlags & 0x8L) != 0) {
            this.loginButton.setOnClickListener(loginClickListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.emailField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, emailChangedListener);
            this.forgotPasswordLink.setOnClickListener(forgotPasswordClickListener);
            this.registerButton.setOnClickListener(registerClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null view model gives null text here. TextViewBindingAdapter.setText ignores text
            // equal to the field's current text, so echoes from the watcher are not set again.
            TextViewBindingAdapter.setText(this.passwordField, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.emailField, viewModelEmailGet);
        }
    }
    //</editor-fold>

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Indexes line up with the constructor casts, for example the TextView at 11 and the
        // Toolbar at 7.
        sViewsWithIds.put(R.id.show_update_layout, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.tv_linky_text, 8);
        sViewsWithIds.put(R.id.textView7, 9);
        sViewsWithIds.put(R.id.tv_username, 10);
        sViewsWithIds.put(R.id.tv_password, 11);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits; 0x8 falls in both field masks, so nothing is lost.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means executeBindings has not yet consumed some change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
