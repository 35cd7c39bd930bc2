/*
 * Abstract base for the registration screen's bindings. It holds the view references and the view
 * model that the layout-specific subclasses fill in and use.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.registration.RegistrationViewModel;
import com.hbb20.CountryCodePicker;

public abstract class RegistrationBinding extends ViewDataBinding {
    public final Button submitButton;
    public final CountryCodePicker countryCodePicker;
    public final EditText confirmPasswordField;
    public final TextView confirmPasswordText;
    public final TextView emailText;
    public final EditText passwordField;
    public final EditText phoneField;
    public final TextView nameText;
    public final TextView passwordText;
    public final TextView phoneNumberText;
    public final EditText emailField;
    /**
     * Typed as a plain View, so any view class in the layout can fill this slot.
     */
    public final View showUpdateLayout;
    public final EditText nameField;
    public final Toolbar toolbar;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    /**
     * Set by the subclass setViewModel. Subclass listeners read this field each time they fire
     * instead of keeping their own copy.
     */
    protected RegistrationViewModel viewModel;

    /**
     * Each subclass stores the model here, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(RegistrationViewModel registrationViewModel);

    /**
     * Arguments are positional, in an order unlike the field order above. Subclasses pass null for
     * views their layout lacks. RegistrationConstraintBinding gives null for all five label
     * TextViews and RegistrationRelativeBinding for linearLayout, so those fields can be null.
     */
    protected RegistrationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button submitButton, CountryCodePicker countryCodePicker, EditText confirmPasswordField, EditText emailField, EditText nameField, EditText phoneField, EditText passwordField, ImageView imageView, LinearLayout linearLayout, View showUpdateLayout, Toolbar toolbar, TextView confirmPasswordText, TextView emailText, TextView nameText, TextView passwordText, TextView phoneNumberText) {
        // localFieldCount is the number of observable slots. Both subclasses pass 5, one for each
        // ObservableField they register.
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.countryCodePicker = countryCodePicker;
        this.confirmPasswordField = confirmPasswordField;
        this.emailField = emailField;
        this.nameField = nameField;
        this.phoneField = phoneField;
        this.passwordField = passwordField;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.showUpdateLayout = showUpdateLayout;
        this.toolbar = toolbar;
        this.confirmPasswordText = confirmPasswordText;
        this.emailText = emailText;
        this.nameText = nameText;
        this.passwordText = passwordText;
        this.phoneNumberText = phoneNumberText;
    }
}
