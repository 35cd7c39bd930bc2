/*
 * Shows the change-password form bound to its view model, gives that view model this activity and
 * an InputValidator, and can lock the screen to portrait through a boolean resource. Leaving with
 * the toolbar's up button finishes the activity and clears the shared view model factory.
 */
package com.cyveto.oruVattomKoodi.screens.changepassword;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.binding.ChangePasswordBinding;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;

import java.util.Objects;

public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangePasswordBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);

        ChangePasswordViewModel viewModel = createViewModel(this);
        // On a rotation the same view model comes back from ViewModelProviders, so this line
        // points it at the new activity that its alerts and finish call use.
        viewModel.setActivity(this);
        binding.setViewModel(viewModel);

        setSupportActionBar(binding.toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // submitPasswordChange calls the validator without a null check, so it must be set before
        // the user can submit.
        viewModel.validator = new InputValidator();

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * This method creates and instantiates the view model which houses all the logic
     * for Change Password
     */
    private static ChangePasswordViewModel createViewModel(FragmentActivity activity) {
        // ViewModelProviders keeps one instance per activity across configuration changes, so the
        // repository is handed over only when the view model is first made.
        return ViewModelProviders.of(activity, AppViewModelFactory.getInstance(activity.getApplication(), "changePasswordRepository")).get(ChangePasswordViewModel.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The factory is cleared after finish, the same order the view model uses when a
                // change succeeds.
                finish();
                AppViewModelFactory.clearInstance();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
