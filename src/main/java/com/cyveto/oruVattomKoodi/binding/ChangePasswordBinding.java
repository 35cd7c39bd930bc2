/*
 * Abstract base for the change-password screen binding. It holds final references to the form's
 * views, passed in once by a subclass constructor, and the view model that setViewModel assigns.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordViewModel;

public abstract class ChangePasswordBinding extends ViewDataBinding {
    public final Button submitButton;
    public final EditText newPasswordField;
    public final EditText oldPasswordField;
    public final EditText confirmPasswordField;
    public final Toolbar toolbar;
    public final ImageView logoImage;

    /**
     * Protected so the subclass can read it while binding and in its click and text callbacks; in
     * the subclass shown it stays null until setViewModel is called.
     */
    protected ChangePasswordViewModel mViewModel;

    protected ChangePasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button submitButton
        , EditText newPasswordField
        , EditText oldPasswordField
        , EditText confirmPasswordField
        , Toolbar toolbar
        , ImageView logoImage
        ) {
        // localFieldCount is the number of observable slots the subclass registers, three in
        // ChangePasswordBindingImpl.
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.newPasswordField = newPasswordField;
        this.oldPasswordField = oldPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.toolbar = toolbar;
        this.logoImage = logoImage;
    }
    public abstract void setViewModel(ChangePasswordViewModel viewModel);
}
