/*
 * Validates and submits the registration form. The observable fields hold the form text.
 * onRegisterClicked checks the network, builds the full phone, then validates. register shows a
 * progress dialog and sends an encrypted RegistrationRequest to the LoginRepository, which replies
 * through onRegistrationResult or onRegistrationFailed; both dismiss that dialog. On success the
 * credentials, phone and name are saved, a player-settings row and analytics events are written,
 * and the dashboard opens once the activity's background folder merge calls back.
 */
package com.cyveto.oruVattomKoodi.screens.registration;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.ProgressDialog;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.ResultResponse;
import com.cyveto.oruVattomKoodi.data.model.OperationResult;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;
import com.cyveto.oruVattomKoodi.data.source.PlaylistCallbacks;
import com.cyveto.oruVattomKoodi.data.source.TextCallback;
import com.cyveto.oruVattomKoodi.data.repository.LoginRepository;
import com.cyveto.oruVattomKoodi.firebase.AnalyticsTracker;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;
import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity directly, hence the suppressed lint. Registration results arrive through
 * onRegistrationResult on success or a null msg, and through onRegistrationFailed on failure.
 */
@SuppressLint("StaticFieldLeak") public class RegistrationViewModel
        extends AndroidViewModel implements PlaylistCallbacks.PlaylistActions.PreferenceCallback
{
    /**
     * Form values are bound through the layout. They start as empty strings, so reads before any
     * typing return "" rather than null.
     */
    public final ObservableField<String> email = new ObservableField<>("");
    public final ObservableField<String> password = new ObservableField<>("");
    public final ObservableField<String> confirmPassword = new ObservableField<>("");
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> phone = new ObservableField<>("");

    private RegistrationActivity activity;
    private LoginRepository repository;
    /**
     * Created only in register, and both result callbacks dismiss it, so they rely on register
     * having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Public so RegistrationActivity.onPause can dismiss its dialogs. It is null until showMessage
     * first runs.
     */
    public AppUtils dialogHelper;
    public InputValidator validator;
    /**
     * The picker text, a space and the typed number. It is later saved as the stored phone, which
     * the redeem dialog splits on that space.
     */
    private String fullPhone;


    public RegistrationViewModel(@NonNull Application application,
            LoginRepository repository)
    {
        super(application);
        this.repository = repository;
    }

    /**
     * Type 1 shows a settings dialog (used when there is no network) and type 2 a plain message.
     * Any other type shows nothing.
     */
    private void showMessage(int type, String title, String msg)
    {
        if (dialogHelper == null)
            dialogHelper = new AppUtils();

        if (type == 1) dialogHelper.showSettingsDialog(activity, title, msg);
        else if (type == 2) dialogHelper.showMessage(activity, title, msg);
    }

    private void register(RegistrationRequest request)
    {
        progressDialog = AppUtils.createProgressDialog(activity,
                "",
                "Registering ..",
                false, false, ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        repository.register(this, request);
    }

    /**
     * Checks stop at the first failure, in this order: trimmed name not empty, valid email, phone
     * not blank, valid password, matching confirmation, and a stored device id other than "0".
     * Each failure sets one title and message, shown once at the end. Every failure except the
     * phone and device-id checks also moves focus to the field concerned.
     */
    private boolean validateInput()
    {
        String message="",alertTitle = "";

        if (validator.isNotEmpty(Objects.requireNonNull(name.get())
                .trim()))
        {
            if (validator.isValidEmail(email.get()))
            {
                if (!AppUtils.isBlank(phone.get()))
                {
                    if (validator.isValidPassword(password.get()))
                    {
                        if (validator.isEqual(confirmPassword.get(),
                                password.get()))
                        {
                            if (!ReaderApp.getPrefs()
                                    .getDeviceUuid()
                                    .equals("0"))
                            {
                                return true;
                            } else
                                {
                                alertTitle = activity.getResources()
                                        .getString(R.string.warning);
                                message = activity.getResources()
                                        .getString(R.string.app_validation);
                            }
                        } else
                            {
                            activity.binding.confirmPasswordField.requestFocus();
                            alertTitle = activity.getResources()
                                    .getString(R.string.warning);
                            message = activity.getResources()
                                    .getString(R.string.confirm_password_validation);
                        }
                    } else
                        {
                        activity.binding.passwordField.requestFocus();
                        alertTitle = activity.getResources()
                                .getString(R.string.warning);
                        message = activity.getResources()
                                .getString(R.string.password_validation);
                    }
                } else
                    {
                    alertTitle = activity.getResources()
                            .getString(R.string.warning);
                    message = activity.getResources()
                            .getString(R.string.empty_phone_no_warning);
                }
            } else
                {
                activity.binding.emailField.requestFocus();
                alertTitle = activity.getResources()
                        .getString(R.string.warning);
                message = activity.getResources()
                        .getString(R.string.email_validation);
            }
        } else
            {
            activity.binding.nameField.requestFocus();
            alertTitle = activity.getResources()
                    .getString(R.string.warning);
            message = activity.getResources()
                    .getString(R.string.complete_field_validation);
        }
        showMessage(2, alertTitle, message);
        return false;
    }

    private RegistrationRequest buildRequest()
    {
        RegistrationRequest request = new RegistrationRequest();

        // Username and email are both filled from the email field.
        request.setUserName(AesCrypto.encrypt(email.get()));
        request.setPassword(AesCrypto.encrypt(password.get()));
        request.setName(AesCrypto.encrypt(Objects.requireNonNull(name.get())
                .trim()));
        request.setEmail(AesCrypto.encrypt(email.get()));
        request.setUid(AesCrypto.encrypt(""));
        request.setAccessToken(AesCrypto.encrypt(""));
        request.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPrefs()
                .getDeviceUuid()));
        request.setAppsCode(AesCrypto.encrypt("OVKWRAD3"));
        request.setReqType("2");

        request.setPhone(AesCrypto.encrypt(fullPhone));

        // create unique service token
        request.setServiceToken(email.get() + password.get() + email.get() + Objects.requireNonNull(name.get())
                .trim() + ReaderApp.getPrefs()
                .getDeviceUuid() + "OVKWRAD3" + fullPhone);
        // The plain token is email, password, email again, trimmed name, device id, app code and
        // fullPhone, joined with no separators. This line reads it back and replaces it with its
        // encrypted form, so it must come after the line that builds it.
        request.setServiceToken(AesCrypto.encrypt(request.getServiceToken()));

        return request;
    }

    /**
     * Builds an OperationResult from the email and two false values and inserts it through the
     * player-settings DAO, on whatever thread delivers onRegistrationResult.
     */
    private void insertPlayerSettings()
    {
        OperationResult playerSettings = new OperationResult(email.get(), false, false);
        ReaderApp.getDatabase()
                .getPlayerSettingsDao()
                .insert(playerSettings);

    }

    public void setActivity(RegistrationActivity registrationActivity)
    {
        this.activity = registrationActivity;
    }

    public void onRegisterClicked()
    {
        if (AppUtils.isNetworkConnected(activity))
        {
            // fullPhone is built before validation because both buildRequest and
            // onRegistrationResult read it. The blank check looks only at the number part.
            fullPhone = activity.binding.countryCodePicker.getTextView_selectedCountry().getText().toString();
             fullPhone =fullPhone + " " + phone.get();
            if (validateInput()) register(buildRequest());
        } else
            {
            // With no network, validation is skipped and the settings-style dialog is shown
            // instead.
            showMessage(1, activity.getResources()
                            .getString(R.string.wifi_connection_title),
                    activity.getResources()
                            .getString(R.string.message_download_alert));
        }
    }

    @Override public void onRegistrationResult(String msg)
    {
        // msg null, or not a JSON array of objects, means no usable response and shows the
        // generic failure. Otherwise the first element is parsed, and "SUB001" alone counts as
        // success.
        progressDialog.dismiss();
        if (msg != null)
        {
            Gson gson = new Gson();
            JSONObject jsonObject = null;
            try
            {
                JSONArray jsonArray = new JSONArray(msg);
                jsonObject = jsonArray.getJSONObject(0);

            } catch (JSONException e)
            {
                e.printStackTrace();
                onRegistrationFailed(msg);
                return;
            }

            ResultResponse response = gson.fromJson(Objects.requireNonNull(jsonObject)
                    .toString(), ResultResponse.class);

            // Any other code shows the server's message. The "" + prefix turns a null message into
            // the text "null".
            if (response.getResCode()
                    .equals("SUB001"))
            {
                // The phone is saved in the "<code> <number>" form that the redeem dialog later
                // splits.
                ReaderApp.getPrefs()
                        .setLoggedIn(true);
                ReaderApp.getPrefs()
                        .setPhone(fullPhone);
                ReaderApp.getPrefs()
                        .setName(Objects.requireNonNull(name.get())
                                .trim());
                ReaderApp.getPrefs()
                        .setCredentials(email.get(), password.get());
                AppUtils.runFirstTimeMigration();
                insertPlayerSettings();

                AnalyticsTracker tracker = new AnalyticsTracker(activity);
                tracker.logLoginDetails();
                tracker.logEvent(activity.getString(R.string.fire_base_event_registration),
                        email.get());

                // Clears the shared factory before leaving. The dashboard is started only from the
                // callback, after mergeLegacyDirs has run on the disk IO executor.
                AppViewModelFactory.clearInstance();
                activity.runInBackground(new TextCallback()
                {
                    @Override public void onText(String text)
                    {
                        if (ReaderApp.isBookMode)
                            RegistrationViewModel.this.activity.startActivity(new Intent(RegistrationViewModel.this.activity, BookDashboardActivity.class));
                        else
                            RegistrationViewModel.this.activity.startActivity(new Intent(RegistrationViewModel.this.activity, AudioDashboardActivity.class));

                        RegistrationViewModel.this.activity.finish();
                    }
                });
            } else showMessage(2,
                    activity.getResources()
                            .getString(R.string.warning),
                    "" + response.getMessage());
        } else
            {
            // A null msg gets the generic failed / try-again message.
            showMessage(2,
                    activity.getResources()
                            .getString(R.string.failed),
                    activity.getResources()
                            .getString(R.string.try_again));
        }
    }

    /**
     * Also reached from onRegistrationResult when msg does not parse. msg itself is never shown,
     * only the generic failure text.
     */
    @Override public void onRegistrationFailed(String msg)
    {
        progressDialog.dismiss();
        showMessage(2,
                activity.getResources()
                        .getString(R.string.failed),
                activity.getResources()
                        .getString(R.string.try_again));
    }
}
