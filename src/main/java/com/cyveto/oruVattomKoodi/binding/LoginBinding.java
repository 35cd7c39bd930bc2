package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.login.LoginViewModel;

/**
 * Holds the login screen's views and view model. The subclass decides which views exist and
 * implements setViewModel.
 */
public abstract class LoginBinding extends ViewDataBinding {
    public final Button loginButton;
    public final EditText usernameField;
    public final EditText passwordField;
    /**
     * Typed as a plain View, so only View methods are available on it.
     */
    public final View dividerView;
    public final TextView registerLabel;
    public final TextView forgotPasswordLabel;
    public final Toolbar toolbar;
    public final TextView versionLabel;
    public final TextView signUpLabel;
    public final TextView helpLabel;
    public final Button guestButton;
    public final TextView footerLabel;

    protected LoginViewModel viewModel;

    /**
     * localFieldCount is the number of observables the subclass tracks. All twelve views are
     * stored here once and the fields are final, so they cannot be swapped later.
     */
    protected LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button loginButton
        , EditText usernameField
        , EditText passwordField
        , View dividerView
        , TextView registerLabel
        , TextView forgotPasswordLabel
        , Toolbar toolbar
        , TextView versionLabel
        , TextView signUpLabel
        , TextView helpLabel
        , Button guestButton
        , TextView footerLabel
        ) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.dividerView = dividerView;
        this.registerLabel = registerLabel;
        this.forgotPasswordLabel = forgotPasswordLabel;
        this.toolbar = toolbar;
        this.versionLabel = versionLabel;
        this.signUpLabel = signUpLabel;
        this.helpLabel = helpLabel;
        this.guestButton = guestButton;
        this.footerLabel = footerLabel;
    }
    /**
     * Subclasses store the view model and schedule a rebind.
     */
    public abstract void setViewModel(LoginViewModel viewModel);
}
