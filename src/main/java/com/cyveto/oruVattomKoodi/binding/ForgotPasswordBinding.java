/*
 * Abstract base for the forgot-password bindings. It keeps final references to the screen's views,
 * passed in once by a subclass, and the view model set through setViewModel.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.forgotpassword.ForgotPasswordViewModel;

public abstract class ForgotPasswordBinding extends ViewDataBinding {
    public final Button recoverButton;
    public final EditText emailField;
    /**
     * May be null: ForgotPasswordAltBindingImpl passes null here, while ForgotPasswordBindingImpl
     * passes null for titleLabel instead.
     */
    public final Guideline guideline;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    public final TextView titleLabel;

    /**
     * Read by the subclass while binding and in its click and text callbacks; it is null until
     * setViewModel is called.
     */
    protected ForgotPasswordViewModel mViewModel;

    protected ForgotPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button recoverButton
        , EditText emailField
        , Guideline guideline
        , ProgressBar progressBar
        , Toolbar toolbar
        , TextView titleLabel
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recoverButton = recoverButton;
        this.emailField = emailField;
        this.guideline = guideline;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.titleLabel = titleLabel;
    }
    public abstract void setViewModel(ForgotPasswordViewModel viewModel);
}
