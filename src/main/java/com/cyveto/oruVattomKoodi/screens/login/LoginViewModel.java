/*
 * Runs email/password login and its follow-up work for the login screen. onLoginClicked makes sure
 * a device key exists, validates the fields and passes an encrypted LoginRequest to the
 * repository, showing a progress dialog that every result callback dismisses. On success it stores
 * credentials and profile data in preferences, runs the local migrations, registers the push key,
 * logs analytics, then waits for the activity's background storage merge before opening the
 * dashboard or redeem screen. Registration results from the same repository get similar handling,
 * and openRegistration and openForgotPassword start those screens over this one.
 */
package com.cyveto.oruVattomKoodi.screens.login;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.ProgressDialog;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Intent;
import android.databinding.ObservableField;
import android.util.Log;
import android.widget.Toast;

import com.dcbooks.oruvattamkoodi.R;
import com.facebook.CallbackManager;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.PlaylistCallbacks;
import com.cyveto.oruVattomKoodi.data.source.TextCallback;
import com.cyveto.oruVattomKoodi.data.model.ApiResponse;
import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.OperationResult;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.ResultResponse;
import com.cyveto.oruVattomKoodi.data.repository.LoginRepository;
import com.cyveto.oruVattomKoodi.firebase.AnalyticsTracker;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.forgotpassword.ForgotPasswordActivity;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.screens.registration.RegistrationActivity;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;
import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class LoginViewModel extends AndroidViewModel implements PlaylistCallbacks.PlaylistActions.SettingsCallback, PlaylistCallbacks.PlaylistActions.NoteCallback, PlaylistCallbacks.PlaylistActions.PreferenceCallback {

    public final ObservableField<String> email = new ObservableField<>();

    public final ObservableField<String> password = new ObservableField<>();

    private String userId = "", userName = "", savedPassword = "";

    /**
     * Created only in sendLogin; onLoginSuccess, onLoginFailed and the registration callbacks
     * dismiss it without a null check, so they rely on sendLogin having run.
     */
    private ProgressDialog mProgressDialog;

    private AppUtils dialogHelper;

    private LoginActivity activity;

    public InputValidator validator;

    private LoginRepository repository;

    /**
     * Assigned by LoginActivity.onCreate, which also forwards activity results to it.
     */
    public CallbackManager callbackManager;


    public LoginViewModel(Application application, LoginRepository loginRepository) {
        super(application);
        repository = loginRepository;
    }

    public void setActivity(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * All values are encrypted except reqType. The token text is email + password + "APP_CODE1.0"
     * + device UUID, i.e. the app code and version joined, before being encrypted; for email "a",
     * password "p" and UUID "u" it is "apAPP_CODE1.0u".
     */
    private LoginRequest buildLoginRequest(String email, String password) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserName(AesCrypto.encrypt(email));
        loginRequest.setPassword(AesCrypto.encrypt(password));
        loginRequest.setAppsCode(AesCrypto.encrypt("APP_CODE"));
        loginRequest.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
        loginRequest.setReqType("2");
        loginRequest.setVerNo(AesCrypto.encrypt("1.0"));

        // the token is built from the plain fields and then encrypted
        String serviceString = email + password + "APP_CODE1.0" + ReaderApp.getPreferences().getDeviceUuid();
        loginRequest.setServiceToken(serviceString);
        loginRequest.setServiceToken(AesCrypto.encrypt(loginRequest.getServiceToken()));

        return loginRequest;
    }

    private void sendLogin(LoginRequest request) {
        mProgressDialog = AppUtils.createProgressDialog(activity, "", "Logging in..", false, false, ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();

        // This view model is the callback target; the repository replies through onLoginSuccess or
        // onLoginFailed.
        repository.login(this, request);
    }

    private void registerPushKey(PushRegistrationRequest request) {
        repository.registerPushKey(this, request);

    }

    private void showAlert(String title, String description) {
        if (dialogHelper == null) {
            dialogHelper = new AppUtils();
        }
        dialogHelper.showSettingsDialog(activity, title, description);
    }

    /**
     * Stores a player settings row keyed by the entered email, with both flags false.
     */
    private void insertPlayerSettings() {
        OperationResult playerSettings = new OperationResult(email.get(), false, false);
        ReaderApp.getDatabase().getPlayerSettingsDao().insert(playerSettings);
    }

    /**
     * Token text is device UUID + FCM token + "APP_CODE2" (the app code followed by the reqType
     * value) before encryption, e.g. UUID "u" and token "t" give "utAPP_CODE2".
     */
    private PushRegistrationRequest buildPushRegistrationRequest() {
        PushRegistrationRequest request = new PushRegistrationRequest();
        request.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
        request.setPushKey(AesCrypto.encrypt(ReaderApp.getPreferences().getFcmToken()));
        request.setAppsCode(AesCrypto.encrypt("APP_CODE"));
        request.setReqType("2");
        String serviceString = ReaderApp.getPreferences().getDeviceUuid() + ReaderApp.getPreferences().getFcmToken() + "APP_CODE2";
        request.setServiceToken(serviceString);
        request.setServiceToken(AesCrypto.encrypt(request.getServiceToken()));

        return request;
    }

    @Override
    public void onLoginSuccess(ApiResponse response) {

        // Credentials and profile data are written before the background work starts, so the next
        // screen can read them from preferences.
        mProgressDialog.dismiss();
        ReaderApp.getPreferences().setCredentials(email.get(), password.get());
        ReaderApp.getPreferences().setEmail(email.get());
        ReaderApp.getPreferences().setName(response.getData().getName());
        ReaderApp.getPreferences().setRedeemStatus(response.getData().getLockStatus());
        AppUtils.runFirstTimeMigration();
        insertPlayerSettings();
        registerPushKey(buildPushRegistrationRequest());
        AnalyticsTracker tracker = new AnalyticsTracker(activity);
        tracker.logLogin();
        tracker.logEvent(activity.getResources().getString(R.string.fire_base_event_login_normal),ReaderApp.getPreferences().getUsername());
        ReaderApp.getPreferences().setLoggedIn(true);
        activity.runInBackground(new TextCallback() {
            @Override
            public void onText(String string) {
                AppViewModelFactory.clearInstance();

                // Lock status 1 opens the audio or book dashboard depending on
                // ReaderApp.isBookMode; any other value, e.g. 0, opens RedeemActivity whatever the
                // mode.
                if ((response.getData().getLockStatus() == 1) && !ReaderApp.isBookMode) {
                    Intent intent = new Intent(activity, AudioDashboardActivity.class);
                    activity.startActivity(intent);
                } else if ((response.getData().getLockStatus() == 1) && ReaderApp.isBookMode) {
                    Intent intent = new Intent(activity, BookDashboardActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, RedeemActivity.class);
                    activity.startActivity(intent);
                }
                // Finishing here means the back button on the next screen does not return to
                // login.
                activity.finish();
            }
        });
    }

    @Override
    public void onLoginFailed(String error) {
        mProgressDialog.dismiss();
        // A non-empty server error is shown as is; an empty one falls back to the generic
        // login-failed message.
        if (!error.contentEquals("")) {
            showAlert(activity.getResources().getString(R.string.failed), error);
        } else {
            showAlert(activity.getResources().getString(R.string.login_failed), activity.getResources().getString(R.string.try_again));
        }
        // The password field is cleared after every failure so the next attempt needs it
        // re-entered.
        password.set("");
    }

    public void cleanup() {
        // The helper exists only after the first alert, so nothing needs dismissing before that.
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
        }
    }

    @Override
    public void onPushKeyRegistered(String response) {
        Gson gson = new Gson();
        ResultResponse result = null;
        JSONObject jObject = null;
        try {
            // Same response shape as the recovery result: a JSON array with the result object
            // first; a parse failure ends the handler quietly, since push registration only
            // affects logging here.
            JSONArray jArray = new JSONArray(response);
            jObject = jArray.getJSONObject(0);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        result = gson.fromJson(Objects.requireNonNull(jObject).toString(), ResultResponse.class);
        // Both branches log the server message, whatever the result code.
        Log.d("Response:", "" + (result.getResCode().equals("SUB001") ? ("" + result.getMessage()) : ("" + result.getMessage())));

    }

    @Override
    public void onPushKeyFailed(String responseData) {

    }

    public void openRegistration() {
        // LoginActivity is not finished, so returning from these screens, for example through
        // ForgotPasswordViewModel's onBackPressed call, lands back on login.
        AppViewModelFactory.clearInstance();
        Intent intent = new Intent(activity, RegistrationActivity.class);
        activity.startActivity(intent);
    }

    public void openForgotPassword() {
        AppViewModelFactory.clearInstance();
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRegistrationResult(String response) {

        // Parse failure returns after dismissing the dialog, with no message to the user.
        mProgressDialog.dismiss();
        Gson gson = new Gson();
        ResultResponse result;
        JSONObject jObject = null;
        try {
            JSONArray jArray = new JSONArray(response);
            jObject = jArray.getJSONObject(0);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        result = gson.fromJson(Objects.requireNonNull(jObject).toString(), ResultResponse.class);
        // On "SUB001" the stored credentials get an empty password, and the analytics event name
        // and id depend on whether preferences mark this as a Facebook login.
        if (result.getResCode().equals("SUB001")) {
            ReaderApp.getPreferences().setCredentials(userId, "");
            AppUtils.runFirstTimeMigration();
            ReaderApp.getPreferences().setEmail(userName);
            AnalyticsTracker tracker = new AnalyticsTracker(activity);
            String name,id;
            if (!ReaderApp.getPreferences().isFacebookLogin()){
                name  = activity.getResources().getString(R.string.fire_base_event_login_normal);
                id = ReaderApp.getPreferences().getUsername();
            }
            else{
                name  = activity.getResources().getString(R.string.fire_base_event_login_fb);
                id = ReaderApp.getPreferences().getFacebookId();
            }
            tracker.logEvent(name,id);
            registerPushKey(buildPushRegistrationRequest());
            activity.runInBackground(new TextCallback() {
                @Override
                public void onText(String string) {
                    Intent intent = new Intent(activity, DashboardActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // Here the factory is reset after the navigation calls, not before as in the
                    // login path.
                    AppViewModelFactory.clearInstance();
                }
            });
        } else {
            Toast.makeText(activity, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public void onLoginClicked() {

        // A device UUID of "0" means none has been generated; it is created before the request is
        // built, because buildLoginRequest reads it.
        if (ReaderApp.getPreferences().getDeviceUuid().contentEquals("0")) {
            AppUtils.generateDeviceKey(activity);
        }

        // Only null and empty values are rejected; whitespace-only input passes this check and is
        // sent.
        if (email.get() != null && !Objects.requireNonNull(email.get()).contentEquals("") && password.get() != null && !Objects.requireNonNull(password.get()).contentEquals("")) {
            if (AppUtils.isNetworkConnected(activity)) {
                sendLogin(buildLoginRequest(email.get(), password.get()));
            } else {
                showAlert(activity.getResources().getString(R.string.wifi_connection_title), activity.getResources().getString(R.string.message_download_alert));
            }
        } else {
            // Focus goes to the email field even when only the password is missing.
            activity.binding.emailField.requestFocus();
            showAlert(activity.getResources().getString(R.string.warning), activity.getResources().getString(R.string.field_validation));
        }
    }

    @Override
    public void onRegistrationFailed(String response) {
        mProgressDialog.dismiss();
    }
}
