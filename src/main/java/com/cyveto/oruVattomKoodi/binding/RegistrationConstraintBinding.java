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

/**
 * Two-way binding for the registration form in its ConstraintLayout variant. Dirty bits are 1
 * phone, 2 name, 4 confirmPassword, 8 password, 16 email, 32 view model and 64 full rebind.
 */
public class RegistrationConstraintBinding extends RegistrationBinding implements BindingClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback;
    /**
     * Pushes typed text back into the view model, from firstEditText to confirmPassword. If the
     * view model or the field is null, the edit is dropped.
     */
    private InverseBindingListener firstTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String firstFlag = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.firstEditText);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> confirmPassword = viewModel.confirmPassword;
                viewModelJavaLangObjectNull = confirmPassword != null;
                if (viewModelJavaLangObjectNull) {
                    confirmPassword.set(firstFlag);
                }
            }
        }
    };
    /**
     * Copies fourthEditText into phone, with the same null handling.
     */
    private InverseBindingListener fourthTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String fourthEditTextGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.fourthEditText);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> phone = viewModel.phone;
                viewModelJavaLangObjectNull = phone != null;
                if (viewModelJavaLangObjectNull) {
                    phone.set(fourthEditTextGetTextString);
                }
            }
        }
    };
    /**
     * Copies fifthEditText into password, with the same null handling.
     */
    private InverseBindingListener fifthTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String fifthEditTextGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.fifthEditText);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> password = viewModel.password;
                viewModelJavaLangObjectNull = password != null;
                if (viewModelJavaLangObjectNull) {
                    password.set(fifthEditTextGetTextString);
                }
            }
        }
    };
    /**
     * The constructor's call to invalidateAll replaces this with 64. That bit alone is enough for
     * the first pass, because every field mask includes it.
     */
    private long mDirtyFlags = -1;
    /**
     * Copies secondEditText into email, with the same null handling.
     */
    private InverseBindingListener secondTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String secondEditTextGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.secondEditText);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> email = viewModel.email;
                viewModelJavaLangObjectNull = email != null;
                if (viewModelJavaLangObjectNull) {
                    email.set(secondEditTextGetTextString);
                }
            }
        }
    };
    /**
     * Copies thirdEditText into name, with the same null handling.
     */
    private InverseBindingListener thirdTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String thirdEditTextGetTextString = TextViewBindingAdapter.getTextString(RegistrationConstraintBinding.this.thirdEditText);
            RegistrationViewModel viewModel = RegistrationConstraintBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> name = viewModel.name;
                viewModelJavaLangObjectNull = name != null;
                if (viewModelJavaLangObjectNull) {
                    name.set(thirdEditTextGetTextString);
                }
            }
        }
    };

    public RegistrationConstraintBinding(DataBindingComponent bindingComponent, View root) {
        // There are 12 slots. Slot 0 is the root, 1 to 5 are the EditTexts, 6 is submitButton, and
        // 7 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RegistrationConstraintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observable fields and must match local ids 0 to 4 in
        // onFieldChange. The five nulls are the label TextViews this layout does not have.
        super(bindingComponent, root, 5, (Button) bindings[6], (CountryCodePicker) bindings[10], (EditText) bindings[5], (EditText) bindings[2], (EditText) bindings[1], (EditText) bindings[3], (EditText) bindings[4], (ImageView) bindings[11], (LinearLayout) bindings[9], (View) bindings[7], (Toolbar) bindings[8], null, null, null, null, null);
        this.submitButton.setTag(null);
        this.firstEditText.setTag(null);
        this.secondEditText.setTag(null);
        this.thirdEditText.setTag(null);
        this.fourthEditText.setTag(null);
        this.fifthEditText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.mCallback = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        RegistrationViewModel viewModel = this.viewModel;
        // Clicks before a view model is set are ignored.
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            viewModel.onRegisterClicked();
        }
    }

    @Override
    public void setViewModel(RegistrationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 makes executeBindings re-read and re-register all five fields from the new
            // view model.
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
        // 2 confirmPassword, 3 password, 4 email. Handler names follow the id order, not the
        // EditText names.
        switch (localFieldId) {
            case 0:
                return onChangeFirstField((ObservableField) object, fieldId);
            case 1:
                return onChangeSecondField((ObservableField) object, fieldId);
            case 2:
                return onChangeThirdField((ObservableField) object, fieldId);
            case 3:
                return onChangeFourthField((ObservableField) object, fieldId);
            case 4:
                return onChangeFifthField((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFirstField(ObservableField<String> firstField, int fieldId) {
        // ObservableField.set reports field id 0, and any other id leaves the flags untouched.
        // Returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSecondField(ObservableField<String> secondField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeThirdField(ObservableField<String> thirdField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFourthField(ObservableField<String> fourthField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFifthField(ObservableField<String> fifthField, int fieldId) {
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
        String fourthFieldGetFlagNull;
        String thirdFieldGetFlagNull;
        String firstFieldGetFlagNull;
        String fifthFieldGetFlagNull;
        String secondFieldGetFlagNull;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change arriving mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableField<String> firstField = null;
        ObservableField<String> secondField = null;
        ObservableField<String> thirdField = null;
        ObservableField<String> fourthField = null;
        ObservableField<String> fifthField = null;
        RegistrationViewModel viewModel = this.viewModel;
        // Each field's own bit is checked together with the view-model bit (32) and the full-rebind bit (64).
        boolean dirtyFlagsAndField71 = (dirtyFlags & 127) != 0;
        if (dirtyFlagsAndField71) {
            // 97 is 64 | 32 | 1, so phone is re-read on a full rebind, a new view model or a phone
            // change. A null field still goes to slot 0, so an earlier field stops being observed.
            if ((dirtyFlags & 97) != 0) {
                if (viewModel != null) {
                    fourthField = viewModel.phone;
                }
                updateRegistration(0, fourthField);
            }
            // When the mask misses, fourthField stays null and the value is null. The matching
            // setText below uses the same mask and is skipped, so the two masks must stay equal.
            if (fourthField != null) {
                fourthFieldGetFlagNull = fourthField.get();
            } else {
                fourthFieldGetFlagNull = null;
            }
            // 98 is 64 | 32 | 2, for name.
            if ((dirtyFlags & 98) != 0) {
                if (viewModel != null) {
                    thirdField = viewModel.name;
                }
                updateRegistration(1, thirdField);
            }
            if (thirdField != null) {
                thirdFieldGetFlagNull = thirdField.get();
            } else {
                thirdFieldGetFlagNull = null;
            }
            // 100 is 64 | 32 | 4, for confirmPassword.
            if ((dirtyFlags & 100) != 0) {
                if (viewModel != null) {
                    firstField = viewModel.confirmPassword;
                }
                updateRegistration(2, firstField);
            }
            if (firstField != null) {
                firstFieldGetFlagNull = firstField.get();
            } else {
                firstFieldGetFlagNull = null;
            }
            // 104 is 64 | 32 | 8, for password.
            if ((dirtyFlags & 104) != 0) {
                if (viewModel != null) {
                    fifthField = viewModel.password;
                }
                updateRegistration(3, fifthField);
            }
            if (fifthField != null) {
                fifthFieldGetFlagNull = fifthField.get();
            } else {
                fifthFieldGetFlagNull = null;
            }
            // 112 is 64 | 32 | 16, for email.
            if ((dirtyFlags & 112) != 0) {
                if (viewModel != null) {
                    secondField = viewModel.email;
                }
                updateRegistration(4, secondField);
            }
            if (secondField != null) {
                secondFieldGetFlagNull = secondField.get();
            } else {
                secondFieldGetFlagNull = null;
            }
        }else{
            // These nulls never reach a view, because every setText mask below lies inside 127.
            fourthFieldGetFlagNull = null;
            thirdFieldGetFlagNull = null;
            firstFieldGetFlagNull = null;
            fifthFieldGetFlagNull = null;
            secondFieldGetFlagNull = null;
        }

        // Listeners and watchers are attached only on a full rebind. They look up the view model
        // when fired, so a new view model needs no reattach.
        if ((dirtyFlags & 64) != 0) {
            this.submitButton.setOnClickListener(this.mCallback);
            TextViewBindingAdapter.setTextWatcher(this.firstEditText, null, null, null, this.firstTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.secondEditText, null, null, null, this.secondTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.thirdEditText, null, null, null, this.thirdTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.fourthEditText, null, null, null, this.fourthTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.fifthEditText, null, null, null, this.fifthTextWatcher);
        }
        if ((dirtyFlags & 100) != 0) {
            // TextViewBindingAdapter.setText leaves the EditText alone when its text already
            // matches. This ends the watcher, field and setText round trip after one step.
            TextViewBindingAdapter.setText(this.firstEditText, firstFieldGetFlagNull);
        }
        if ((dirtyFlags & 112) != 0) {
            TextViewBindingAdapter.setText(this.secondEditText, secondFieldGetFlagNull);
        }
        if ((dirtyFlags & 98) != 0) {
            TextViewBindingAdapter.setText(this.thirdEditText, thirdFieldGetFlagNull);
        }
        if ((dirtyFlags & 97) != 0) {
            TextViewBindingAdapter.setText(this.fourthEditText, fourthFieldGetFlagNull);
        }
        if ((dirtyFlags & 104) != 0) {
            TextViewBindingAdapter.setText(this.fifthEditText, fifthFieldGetFlagNull);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of OR-ing, which is enough because 64 is in every mask.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Untagged views only. Each value is the view's slot in the mapBindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_update_layout, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.linearLayout4, 9);
        sViewsWithIds.put(R.id.country_picker, 10);
        sViewsWithIds.put(R.id.imageView, 11);
    }
}
