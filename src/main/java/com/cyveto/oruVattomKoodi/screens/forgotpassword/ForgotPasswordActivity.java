/*
 * Hosts the password recovery screen by inflating its data-bound layout and attaching a
 * ForgotPasswordViewModel built by the shared factory with the "recoverPasswordRepository" key.
 * onCreate hands the view model this activity, the binding and an InputValidator, so the view
 * model can drive the progress bar, dialogs and back navigation.
 */
package com.cyveto.oruVattomKoodi.screens.forgotpassword;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.binding.ForgotPasswordBinding;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;

public class ForgotPasswordActivity extends AppCompatActivity {

    public ForgotPasswordBinding binding;

    /**
     * ViewModelProviders keeps one view model per activity scope, so a recreated activity (for
     * example after rotation) gets the same instance back and onCreate re-attaches the new
     * activity to it.
     */
    private static ForgotPasswordViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(activity.getApplication(),"recoverPasswordRepository");

        return ViewModelProviders.of(activity, factory).get(ForgotPasswordViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        ForgotPasswordViewModel viewModel = obtainViewModel(this);
        // Must run before any view model callback, since recoverPassword and the result handlers
        // dereference the activity and its binding.
        viewModel.setActivity(this);
        //hook the viewmodel class with the activity layout.
        binding.setViewModel(viewModel);
        // recoverPassword calls validator.isValidEmail without a null check, so the validator has
        // to be set before the user can trigger recovery.
        viewModel.validator = new InputValidator();
        setSupportActionBar(binding.toolbar);


        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
