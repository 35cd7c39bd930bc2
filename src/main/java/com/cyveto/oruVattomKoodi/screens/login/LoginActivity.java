/*
 * Hosts the login screen: it binds a LoginViewModel from the shared factory, gives it a Facebook
 * CallbackManager, an InputValidator and a reference to this activity, and shapes the shop link
 * label. The view model drives login itself and, after success, calls runInBackground; the legacy
 * storage merge then runs on the disk executor and reports back through the given TextCallback.
 * Back navigation always leads to a dashboard chosen by ReaderApp.isBookMode, and pausing
 * dismisses the view model's dialogs.
 */
package com.cyveto.oruVattomKoodi.screens.login;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;

import com.dcbooks.oruvattamkoodi.R;
import com.facebook.CallbackManager;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.binding.LoginBinding;
import com.cyveto.oruVattomKoodi.data.source.TextCallback;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;

import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    public LoginBinding binding;

    private LoginViewModel viewModel;

    /**
     * Taken from the binding in onCreate and handed to the storage merge, so it must be set before
     * runInBackground is called.
     */
    private ConstraintLayout updateLayout;

    private static LoginViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(activity.getApplication(), "loginRepository");

        return ViewModelProviders.of(activity, factory).get(LoginViewModel.class);
    }

    private void migrateStorage(TextCallback callback) {
        AppUtils.mergeLegacyDirs(updateLayout, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Facebook CallbackManager so its login callbacks fire; the
        // manager is created in onCreate, before any result can arrive.
        viewModel.callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen; a dashboard is then started so that leaving
        // login never exits to nothing.
        super.onBackPressed();
        // The shared view model factory is reset before the next screen obtains its own view
        // model.
        AppViewModelFactory.clearInstance();
        Intent intent;
        if (ReaderApp.isBookMode){
            intent = new Intent(getApplicationContext(), BookDashboardActivity.class);
        }
        else{
            intent = new Intent(getApplicationContext(), AudioDashboardActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        viewModel = obtainViewModel(this);
        // The CallbackManager lives on the view model, which outlives configuration changes, but
        // it is replaced with a fresh one on every onCreate.
        viewModel.callbackManager = CallbackManager.Factory.create();
        viewModel.setActivity(this);
        updateLayout = (ConstraintLayout) binding.showUpdateLayout;
        //hook the viewmodel class with the activity layout.
        binding.setViewModel(viewModel);
        viewModel.validator = new InputValidator();


        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

       Pattern pattern = Pattern.compile("[a-zA-Z]+[:/]+[a-zA-Z]+[.]+[a-zA-Z]+[.]+[a-zA-Z]+");

        // Tablets and phones get different link label text, chosen by the isTab boolean resource.
        if (getResources().getBoolean(R.bool.isTab)) {
            binding.shopLinkLabel.setText(getResources().getString(R.string.login_linky_text));
        } else {
            binding.shopLinkLabel.setText(getResources().getString(R.string.login_linky_text_mob));
        }

        // Linkify prepends the given scheme only to matches that do not already start with it.
        Linkify.addLinks(binding.shopLinkLabel, pattern, "http://shop.example", null, null);

    }

    /**
     * A new AppExecutors is created on each call; the merge runs on its disk IO executor, so the
     * callback does not run on the thread that called this method.
     */
    public void runInBackground(TextCallback callback) {
        AppExecutors executor = new AppExecutors();
        executor.getDiskIO().execute(() -> migrateStorage(callback));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any dialog the view model's helper is showing, so it does not stay attached to
        // the paused screen.
        viewModel.cleanup();
    }

}
