/*
 * Runs the redeem screen. It binds its layout to a RedeemViewModel and hands the view model a
 * reference to itself. The view model then shows dialogs, fills the public view fields when it
 * builds the redeem dialog, and decides where to go next.
 */
package com.cyveto.oruVattomKoodi.screens.redeem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.binding.RedeemBinding;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.hbb20.CountryCodePicker;

public class RedeemActivity extends AppCompatActivity
{
    public  EditText phoneNumberField, redeemCodeField;
    public AlertDialog alertDialog;
    public Button cancelButton, applyButton;
    private RedeemViewModel viewModel;
    public android.support.v7.app.AlertDialog redeemDialog;
    public CountryCodePicker countryCodePicker;

    /**
     * The shared factory is asked with the "audioRepository" key, and the view model's constructor
     * takes an AudioRepository.
     */
    private static RedeemViewModel createViewModel(FragmentActivity activity)
    {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(
                activity.getApplication(),
                "audioRepository");
        return ViewModelProviders.of(activity, factory)
                .get(RedeemViewModel.class);
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        // Back drops both pending action flags and the shared factory instance. It then opens the
        // book or audio dashboard, chosen by ReaderApp.isBookMode, rather than just returning.
        viewModel.clearPendingFlags();
        AppViewModelFactory.clearInstance();
        startActivity(ReaderApp.isBookMode ? new Intent(getApplicationContext(), BookDashboardActivity.class)
                : new Intent(getApplicationContext(), AudioDashboardActivity.class));

        finish();
    }

    @SuppressLint("InflateParams") @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        RedeemBinding binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_redeem);
        viewModel = createViewModel(this);
        viewModel.setActivity(this);
        binding.setViewModel(viewModel);

        // alertDialog must exist before routeAfterLogin runs, because the view model's warning
        // dialogs reuse it and do nothing while it is null.
        alertDialog = new AlertDialog.Builder(this)
                .create();
        // Runs last. For a logged-in user it either opens the redeem dialog or leaves for the
        // store, depending on which pending flag is set.
        viewModel.routeAfterLogin();
    }
}
