/*
 * Abstract base for the login screen binding. It holds final references to the login form's
 * buttons, fields, labels, toolbar and one plain View, all assigned once in the constructor. It
 * also holds the view model that a subclass stores through setViewModel.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.login.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
    public final Button loginButton;
    public final EditText passwordField;
    public final EditText emailField;
    /**
     * Typed as a plain View, so callers get only View methods unless they cast it.
     */
    public final View showUpdateLayout;
    public final TextView registerLabel;
    public final TextView forgotPasswordLabel;
    public final Toolbar toolbar;
    public final TextView forgotPasswordLink;
    public final TextView shopLinkLabel;
    public final TextView passwordLabel;
    public final Button registerButton;
    public final TextView usernameLabel;

    /**
     * Unlike the mViewModel field of the other base classes shown, this one is named viewModel. It
     * is protected so subclasses can read it while binding.
     */
    protected LoginViewModel viewModel;

    protected LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button loginButton
        , EditText passwordField
        , EditText emailField
        , View showUpdateLayout
        , TextView registerLabel
        , TextView forgotPasswordLabel
        , Toolbar toolbar
        , TextView forgotPasswordLink
        , TextView shopLinkLabel
        , TextView passwordLabel
        , Button registerButton
        , TextView usernameLabel
        ) {
        // localFieldCount tells the base class how many observable slots a subclass will register
        // through updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.passwordField = passwordField;
        this.emailField = emailField;
        this.showUpdateLayout = showUpdateLayout;
        this.registerLabel = registerLabel;
        this.forgotPasswordLabel = forgotPasswordLabel;
        this.toolbar = toolbar;
        this.forgotPasswordLink = forgotPasswordLink;
        this.shopLinkLabel = shopLinkLabel;
        this.passwordLabel = passwordLabel;
        this.registerButton = registerButton;
        this.usernameLabel = usernameLabel;
    }
    public abstract void setViewModel(LoginViewModel viewModel);
}
