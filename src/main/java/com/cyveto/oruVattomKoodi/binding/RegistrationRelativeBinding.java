/*
 * Binds the registration form to a RegistrationViewModel for a RelativeLayout layout.
 * ObservableField values fill five EditTexts, and inverse listeners copy typed text back into
 * those fields. The bindings array has 16 slots and also supplies five label TextViews, while
 * linearLayout is passed as null. Field changes come through onFieldChange, and each one sets a
 * single dirty bit. executeBindings then reloads and writes only the fields whose masks hit a set
 * bit. Bit 32 (new view model) and bit 64 (full rebind) reload all five, and the submit button's
 * taps go to onRegisterClicked.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.registration.RegistrationViewModel;
import com.hbb20.CountryCodePicker;

public class RegistrationRelativeBinding extends RegistrationBinding implements BindingClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 7 to 15. Slots 0 to 6 (root, the five EditTexts and the submit
     * button) are absent, and those are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    /**
     * Uses number 1 and is the only click listener here, so onClick ignores sourceId.
     */
    private final View.OnClickListener submitClickListener;
    /**
     * Writes confirmPasswordField into confirmPassword on each edit. The edit is dropped while the
     * view model or that field is null.
     */
    private InverseBindingListener confirmPasswordChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String confirmPasswordFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationRelativeBinding.this.confirmPasswordField);
            RegistrationViewModel viewModel = RegistrationRelativeBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> confirmPassword = viewModel.confirmPassword;
                viewModelJavaLangObjectNull = confirmPassword != null;
                if (viewModelJavaLangObjectNull) {
                    // A changed value is reported back as local id 2, setting bit 4 and leading to
                    // a rebind that writes confirmPasswordField again.
                    confirmPassword.set(confirmPasswordFieldGetTextString);
                }
            }
        }
    };
    /**
     * Copies phoneField into phone, with the same null handling.
     */
    private InverseBindingListener phoneChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String phoneFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationRelativeBinding.this.phoneField);
            RegistrationViewModel viewModel = RegistrationRelativeBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> phone = viewModel.phone;
                viewModelJavaLangObjectNull = phone != null;
                if (viewModelJavaLangObjectNull) {
                    // Comes back as local id 0 and bit 1.
                    phone.set(phoneFieldGetTextString);
                }
            }
        }
    };
    /**
     * Copies passwordField into password, with the same null handling.
     */
    private InverseBindingListener passwordChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationRelativeBinding.this.passwordField);
            RegistrationViewModel viewModel = RegistrationRelativeBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> password = viewModel.password;
                viewModelJavaLangObjectNull = password != null;
                if (viewModelJavaLangObjectNull) {
                    // Comes back as local id 3 and bit 8.
                    password.set(passwordFieldGetTextString);
                }
            }
        }
    };
    /**
     * Bit layout: 1 phone, 2 name, 4 confirmPassword, 8 password, 16 email, 32 view model, 64 full
     * rebind. The constructor's invalidateAll replaces the -1 with 64.
     */
    private long mDirtyFlags = -1;
    /**
     * Copies emailField into email, with the same null handling.
     */
    private InverseBindingListener emailChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String emailFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationRelativeBinding.this.emailField);
            RegistrationViewModel viewModel = RegistrationRelativeBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> email = viewModel.email;
                viewModelJavaLangObjectNull = email != null;
                if (viewModelJavaLangObjectNull) {
                    // Comes back as local id 4 and bit 16.
                    email.set(emailFieldGetTextString);
                }
            }
        }
    };
    /**
     * Copies nameField into name, with the same null handling.
     */
    private InverseBindingListener nameChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationRelativeBinding.this.nameField);
            RegistrationViewModel viewModel = RegistrationRelativeBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> name = viewModel.name;
                viewModelJavaLangObjectNull = name != null;
                if (viewModelJavaLangObjectNull) {
                    // Comes back as local id 1 and bit 2.
                    name.set(nameFieldGetTextString);
                }
            }
        }
    };

    public RegistrationRelativeBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is the bindings array size, slots 0 to 15, matching the largest index cast in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private RegistrationRelativeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 reserves observable ids 0 to 4. The single null is linearLayout, which this layout
        // lacks. The label TextViews come from slots 9, 10, 11, 14 and 15, matching their entries
        // in sViewsWithIds.
        super(bindingComponent, root, 5, (Button) bindings[6], (CountryCodePicker) bindings[12], (EditText) bindings[5], (EditText) bindings[2], (EditText) bindings[1], (EditText) bindings[3], (EditText) bindings[4], (ImageView) bindings[13], null, (View) bindings[7], (Toolbar) bindings[8], (TextView) bindings[15], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[14], (TextView) bindings[11]);
        this.submitButton.setTag(null);
        this.confirmPasswordField.setTag(null);
        this.emailField.setTag(null);
        this.nameField.setTag(null);
        this.phoneField.setTag(null);
        this.passwordField.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.submitClickListener = new BindingClickListener(this, 1);
        // Bit 64 makes the first pass attach all watchers and the submit listener and fill all
        // five fields.
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The view model is looked up when the tap happens, so with none set the tap is ignored.
        RegistrationViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            viewModel.onRegisterClicked();
        }
    }

    @Override
    public void setViewModel(RegistrationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 32 appears in all five field masks, so every field is re-read from the new model and
            // re-registered. The watchers stay as they are.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 5 is the view model's id, the one setViewModel passes to notifyPropertyChanged.
        if (variableId == 5) {
            setViewModel((RegistrationViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id to field, as registered in executeBindings: 0 phone, 1 name, 2 confirmPassword,
        // 3 password, 4 email.
        switch (localFieldId) {
            case 0:
                return onChangePhone((ObservableField) object, fieldId);
            case 1:
                return onChangeName((ObservableField) object, fieldId);
            case 2:
                return onChangeConfirmPassword((ObservableField) object, fieldId);
            case 3:
                return onChangePassword((ObservableField) object, fieldId);
            case 4:
                return onChangeEmail((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePhone(ObservableField<String> phone, int fieldId) {
        // Only field id 0, the whole-value change that ObservableField.set reports, marks phone
        // dirty; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Like onChangePhone; the handlers from here on set name 2, confirmPassword 4, password 8 and
     * email 16.
     */
    private boolean onChangeName(ObservableField<String> name, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeConfirmPassword(ObservableField<String> confirmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePassword(ObservableField<String> password, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEmail(ObservableField<String> email, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String viewModelPhoneGet;
        String viewModelNameGet;
        String viewModelConfirmPasswordGet;
        String viewModelPasswordGet;
        String viewModelEmailGet;
        ObservableField<String> viewModelConfirmPassword;
        ObservableField<String> viewModelEmail;
        ObservableField<String> viewModelName;
        ObservableField<String> viewModelPhone;
        ObservableField<String> viewModelPassword;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Bits are taken and reset atomically, so anything flagged during this pass is left
            // for the next.
            this.mDirtyFlags = 0;
        }
        // Starting as null means a field whose mask misses gives a null string, not a value from
        // an earlier pass.
        viewModelConfirmPassword = null;
        viewModelEmail = null;
        viewModelName = null;
        viewModelPhone = null;
        viewModelPassword = null;
        RegistrationViewModel viewModel = this.viewModel;
        // Each field's own bit is checked together with the view-model bit (32) and the full-rebind bit (64).
        boolean anyFieldDirty = (dirtyFlags & 127) != 0;
        if (anyFieldDirty) {
            // 97 = 64 + 32 + 1: full rebind, new view model, or phone's own change.
            if ((dirtyFlags & 97) != 0) {
                if (viewModel != null) {
                    viewModelPhone = viewModel.phone;
                }
                // Local id 0 ties phone's notifications to onChangePhone. A null field, as with no
                // view model, clears the registration held in slot 0.
                updateRegistration(0, viewModelPhone);
            }
            // A null here comes from a missed mask or a missing model. In the first case the phone
            // setText below is skipped by the same 97 mask, so the two masks must stay equal.
            if (viewModelPhone != null) {
                viewModelPhoneGet = viewModelPhone.get();
            } else {
                viewModelPhoneGet = null;
            }
            // 98 = 64 + 32 + 2, for name.
            if ((dirtyFlags & 98) != 0) {
                if (viewModel != null) {
                    viewModelName = viewModel.name;
                }
                updateRegistration(1, viewModelName);
            }
            if (viewModelName != null) {
                viewModelNameGet = viewModelName.get();
            } else {
                viewModelNameGet = null;
            }
            // 100 = 64 + 32 + 4, for confirmPassword.
            if ((dirtyFlags & 100) != 0) {
                if (viewModel != null) {
                    viewModelConfirmPassword = viewModel.confirmPassword;
                }
                updateRegistration(2, viewModelConfirmPassword);
            }
            if (viewModelConfirmPassword != null) {
                viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
            } else {
                viewModelConfirmPasswordGet = null;
            }
            // 104 = 64 + 32 + 8, for password.
            if ((dirtyFlags & 104) != 0) {
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(3, viewModelPassword);
            }
            if (viewModelPassword != null) {
                viewModelPasswordGet = viewModelPassword.get();
            } else {
                viewModelPasswordGet = null;
            }
            // 112 = 64 + 32 + 16, for email.
            if ((dirtyFlags & 112) != 0) {
                if (viewModel != null) {
                    viewModelEmail = viewModel.email;
                }
                updateRegistration(4, viewModelEmail);
            }
            if (viewModelEmail != null) {
                viewModelEmailGet = viewModelEmail.get();
            } else {
                viewModelEmailGet = null;
            }

        } else {
            // These values are never used, because every setText mask below misses when no bit is
            // set.
            viewModelPasswordGet = null;
            viewModelEmailGet = null;
            viewModelPhoneGet = null;
            viewModelNameGet = null;
            viewModelConfirmPasswordGet = null;
        }

        // Runs only after invalidateAll, so the listeners are attached once per full rebind and
        // not on each field change.
        if ((dirtyFlags & 64) != 0) {
            this.submitButton.setOnClickListener(this.submitClickListener);
            // Passing null for the before, on and after callbacks leaves only the inverse listener
            // on the field.
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordField, null, null, null, this.confirmPasswordChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, this.emailChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, this.nameChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneField, null, null, null, this.phoneChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, this.passwordChangedListener);
        }
        // Example: after setViewModel, dirtyFlags is 32, so all five setText calls run; after an
        // email edit it is 16, so only the email one runs.
        if ((dirtyFlags & 100) != 0) {
            TextViewBindingAdapter.setText(this.confirmPasswordField, viewModelConfirmPasswordGet);
        }
        if ((dirtyFlags & 112) != 0) {
            TextViewBindingAdapter.setText(this.emailField, viewModelEmailGet);
        }
        if ((dirtyFlags & 98) != 0) {
            TextViewBindingAdapter.setText(this.nameField, viewModelNameGet);
        }
        if ((dirtyFlags & 97) != 0) {
            TextViewBindingAdapter.setText(this.phoneField, viewModelPhoneGet);
        }
        if ((dirtyFlags & 104) != 0) {
            TextViewBindingAdapter.setText(this.passwordField, viewModelPasswordGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 64, which every mask includes, so nothing they asked
            // for is skipped.
            this.mDirtyFlags = 64;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from any bit set by setViewModel, a field change or invalidateAll until
            // executeBindings clears it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return  false;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot must match the cast at that index in the private constructor. For example, 12
        // is the CountryCodePicker and 13 the ImageView.
        sViewsWithIds.put(R.id.show_update_layout, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_email, 10);
        sViewsWithIds.put(R.id.tv_phone_number, 11);
        sViewsWithIds.put(R.id.country_picker, 12);
        sViewsWithIds.put(R.id.imageView, 13);
        sViewsWithIds.put(R.id.tv_password, 14);
        sViewsWithIds.put(R.id.tv_confirm_password, 15);
    }
}
