/*
 * Binds a registration form to a RegistrationViewModel in both directions. Five
 * ObservableField<String> values are written into five EditTexts, and each EditText's inverse
 * listener copies typed text back into its field. A change reported by a field arrives in
 * onFieldChange under a local id and sets one bit of mDirtyFlags. The next executeBindings then
 * reloads only the fields whose masks match a set bit. Bit 32 marks a new view model and bit 64 a
 * full rebind, and either one reloads all five fields. Only bit 64 attaches the text watchers and
 * the submit click listener.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.generated.callback.BindingClickListener;
import com.cyveto.oruVattomKoodi.screens.registration.RegistrationViewModel;
import com.hbb20.CountryCodePicker;

public class RegistrationConstraintBinding extends RegistrationBinding implements BindingClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 7 to 11. Slots 0 to 6 (root, the five EditTexts and the submit
     * button) are not listed, and those are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Created with number 1 and the only click listener in this class, which is why onClick never
     * looks at its sourceId.
     */
    private final View.OnClickListener submitClickListener;
    /**
     * Pushes typed text back into the view model, from confirmPasswordField to confirmPassword. If
     * the view model or the field is null, the edit is dropped.
     */
    private InverseBindingListener confirmPasswordChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String confirmPasswordFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.confirmPasswordField);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> confirmPassword = viewModel.confirmPassword;
                viewModelJavaLangObjectNull = confirmPassword != null;
                if (viewModelJavaLangObjectNull) {
                    // When the value changes, the field notifies its observers. That comes back
                    // through onFieldChange as local id 2, sets bit 4, and the rebind writes the
                    // text into confirmPasswordField again.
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
            String phoneFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.phoneField);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> phone = viewModel.phone;
                viewModelJavaLangObjectNull = phone != null;
                if (viewModelJavaLangObjectNull) {
                    // Reported back under local id 0, which sets bit 1.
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
            String passwordFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.passwordField);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> password = viewModel.password;
                viewModelJavaLangObjectNull = password != null;
                if (viewModelJavaLangObjectNull) {
                    // Reported back under local id 3, which sets bit 8.
                    password.set(passwordFieldGetTextString);
                }
            }
        }
    };
    /**
     * Bits: 1 phone, 2 name, 4 confirmPassword, 8 password, 16 email, 32 new view model, 64 full
     * rebind; 0 means nothing pending. The -1 start is overwritten by invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1;
    /**
     * Copies emailField into email, with the same null handling.
     */
    private InverseBindingListener emailChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String emailFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.emailField);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> email = viewModel.email;
                viewModelJavaLangObjectNull = email != null;
                if (viewModelJavaLangObjectNull) {
                    // Reported back under local id 4, which sets bit 16.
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
            String nameFieldGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.nameField);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> name = viewModel.name;
                viewModelJavaLangObjectNull = name != null;
                if (viewModelJavaLangObjectNull) {
                    // Reported back under local id 1, which sets bit 2.
                    name.set(nameFieldGetTextString);
                }
            }
        }
    };

    public RegistrationConstraintBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the size of the bindings array, slots 0 to 11, matching the highest index cast
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RegistrationConstraintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves observable slots 0 to 4 for updateRegistration. The five nulls are the
        // label TextViews, which this layout does not bind, so those inherited fields stay null
        // here.
        super(bindingComponent, root, 5, (Button) bindings[6], (CountryCodePicker) bindings[10], (EditText) bindings[5], (EditText) bindings[2], (EditText) bindings[1], (EditText) bindings[3], (EditText) bindings[4], (ImageView) bindings[11], (LinearLayout) bindings[9], (View) bindings[7], (Toolbar) bindings[8], null, null, null, null, null);
        this.submitButton.setTag(null);
        this.confirmPasswordField.setTag(null);
        this.emailField.setTag(null);
        this.nameField.setTag(null);
        this.phoneField.setTag(null);
        this.passwordField.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.submitClickListener = new BindingClickListener(this, 1);
        // Sets bit 64, so the first executeBindings attaches the watchers and listener and loads
        // all five fields.
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Read when the tap happens, so a tap with no view model set does nothing.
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
            // Bit 32 is in every field mask (97, 98, 100, 104, 112). So the next pass reloads and
            // re-registers all five fields from the new model and rewrites all five EditTexts.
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
        // Local ids are the ones passed to updateRegistration in executeBindings: 0 phone, 1 name,
        // 2 confirmPassword, 3 password, 4 email.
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
        // Field id 0 is what ObservableField.set reports for a whole-value change. Any other id
        // returns false, so it marks nothing dirty.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern as onChangePhone; each handler below sets only its own bit: name 2,
     * confirmPassword 4, password 8, email 16.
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
        synchronized (this) {
            // Copy and clear happen together under the lock, so bits set during this pass are kept
            // for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableField<String> viewModelConfirmPassword = null;
        ObservableField<String> viewModelEmail = null;
        ObservableField<String> viewModelName = null;
        ObservableField<String> viewModelPhone = null;
        ObservableField<String> viewModelPassword = null;
        RegistrationViewModel viewModel = this.viewModel;
        // Each field's own bit is checked together with the view-model bit (32) and the full-rebind bit (64).
        boolean anyFieldDirty = (dirtyFlags & 127) != 0;
        if (anyFieldDirty) {
            // 97 = 64 + 32 + 1, so phone is reloaded on a full rebind, a new view model, or a
            // change reported by phone itself.
            if ((dirtyFlags & 97) != 0) {
                if (viewModel != null) {
                    viewModelPhone = viewModel.phone;
                }
                // Registers phone under local id 0 so its later changes reach onFieldChange. With
                // no view model, the null argument drops the old registration.
                updateRegistration(0, viewModelPhone);
            }
            // When the mask misses, viewModelPhone stays null and the value is null. The matching
            // setText below uses the same mask and is skipped, so the two masks must stay equal.
            if (viewModelPhone != null) {
                viewModelPhoneGet = viewModelPhone.get();
            } else {
                viewModelPhoneGet = null;
            }
            // 98 = 64 + 32 + 2, the name mask.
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
            // Example: an edit in confirmPasswordField leaves dirtyFlags at 4. Only this block
            // (100 = 64 + 32 + 4) and the matching setText run; the other four setText calls are
            // skipped.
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
            // 104 = 64 + 32 + 8, the password mask.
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
            // 112 = 64 + 32 + 16, the email mask.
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
        }else{
            // Only placeholders: with no bit set, no setText below runs.
            viewModelPhoneGet = null;
            viewModelNameGet = null;
            viewModelConfirmPasswordGet = null;
            viewModelPasswordGet = null;
            viewModelEmailGet = null;
        }

        // Watchers and the submit listener are attached only on a full rebind. A new view model
        // alone (bit 32) keeps the existing ones, since they read this.viewModel when they fire.
        if ((dirtyFlags & 64) != 0) {
            this.submitButton.setOnClickListener(this.submitClickListener);
            // The three nulls leave the before, on and after text callbacks unset; only the
            // inverse listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordField, null, null, null, this.confirmPasswordChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, this.emailChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, this.nameChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneField, null, null, null, this.phoneChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, this.passwordChangedListener);
        }
        // Each setText uses the same mask as its reload above, so a field is only written right
        // after its value was read.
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
            // Overwrites rather than ORs, dropping pending bits. 64 is in every mask, so the full
            // pass covers whatever they asked for.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must agree with the casts in the private constructor. For example, slot 7
        // is cast to View, 10 to CountryCodePicker and 11 to ImageView.
        sViewsWithIds.put(R.id.show_update_layout, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.linearLayout4, 9);
        sViewsWithIds.put(R.id.country_picker, 10);
        sViewsWithIds.put(R.id.imageView, 11);
    }
}
