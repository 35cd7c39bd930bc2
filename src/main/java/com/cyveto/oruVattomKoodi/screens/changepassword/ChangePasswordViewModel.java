/*
 * Holds the three password fields bound to the form, checks them locally and then sends an
 * encrypted change request through the repository. The repository answers through
 * onPasswordChangeResult or onPasswordChangeFailed. On success the new password is stored in the
 * session, an alert is shown, and the activity is finished. setActivity and a non-null validator
 * are needed before submitPasswordChange, because alerts and checks use both without null checks.
 */
package com.cyveto.oruVattomKoodi.screens.changepassword;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.PageCallbacks;
import com.cyveto.oruVattomKoodi.data.repository.ChangePasswordRepository;
import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;
import com.cyveto.oruVattomKoodi.data.model.ResultResponse;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.InputValidator;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")

public class ChangePasswordViewModel extends AndroidViewModel implements PageCallbacks.PageRepositoryCallback.PageCallback {

    public final ObservableField<String> currentPassword = new ObservableField<>();
    public final ObservableField<String> newPassword = new ObservableField<>();
    public final ObservableField<String> confirmPassword = new ObservableField<>();

    private ChangePasswordActivity activity;
    private ChangePasswordRepository repository;
    /**
     * Assigned by the activity in onCreate and null until then.
     */
    public InputValidator validator;
    private AppUtils utils;

    public ChangePasswordViewModel(Application application, ChangePasswordRepository repository) {
        super(application);
        this.repository = repository;
    }

    /**
     * This method displays an alert with the given title and message.
     */
    private void showAlert(String title, String message) {
        // The AppUtils helper is made on the first alert and reused after that.
        if (utils == null)
            utils = new AppUtils();
        utils.showMessage(activity, title, message);
    }

    public void setActivity(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChangeResult(String response) {
        // A null response, or one that is not a JSON array of objects, counts as failure.
        // Otherwise only the array's first element is used.
        if (response != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            JSONObject jsonObject = null;
            try {
                // A response that is not a JSON array, or whose first element is missing or not an
                // object, throws here and goes to the failure alert.
                jsonObject = new JSONArray(response).getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
                onPasswordChangeFailed(response);
                return;
            }
            ResultResponse result = gson.fromJson(Objects.requireNonNull(jsonObject).toString(), ResultResponse.class);
            // Only this exact message text counts as success, and only then is the session updated
            // and the screen closed.
            if (result.getMessage().contentEquals("Password Changed Successful.")) {
                // Storing the new password keeps the session copy in step, since
                // submitPasswordChange compares the typed current password with it.
                ReaderApp.getSession().setPassword(newPassword.get());
                showAlert(activity.getResources().getString(R.string.success), result.getMessage());
                activity.finish();
                AppViewModelFactory.clearInstance();
            }
        } else {
            showAlert(activity.getResources().getString(R.string.failed), activity.getResources().getString(R.string.try_again));
        }
    }

    public void submitPasswordChange() {
        if (newPassword.get() != null) {
            // One alert covers two cases: the new password fails the validator, or the current
            // password does not match the session. Objects.equals lets an empty current field
            // compare without throwing.
            if (validator.isValidPassword(newPassword.get())
                    && Objects.equals(currentPassword.get(), ReaderApp.getSession().getPassword())) {
                // Reached only when newPassword is non-null, so requireNonNull here cannot throw.
                // A null confirmPassword simply fails the equals check.
                if (Objects.requireNonNull(newPassword.get()).equals(confirmPassword.get())) {
                    ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
                    changePasswordRequest.setUserName(AesCrypto.encrypt(ReaderApp.getSession().getUsername()));
                    changePasswordRequest.setOldPassword(AesCrypto.encrypt(currentPassword.get()));
                    changePasswordRequest.setChangePassword(AesCrypto.encrypt(newPassword.get()));
                    changePasswordRequest.setAppsCode(AesCrypto.encrypt("YOUR_APPS_CODE"));
                    changePasswordRequest.setReqType("2");
                    // The token is first built from the plain username, old password, new password
                    // and app code joined together. The next line replaces it with its encrypted
                    // form.
                    changePasswordRequest.setServiceToken(ReaderApp.getSession().getUsername() + currentPassword.get() + newPassword.get() + "YOUR_APPS_CODE");
                    changePasswordRequest.setServiceToken(AesCrypto.encrypt(changePasswordRequest.getServiceToken()));
                    repository.changePassword(this, changePasswordRequest);
                } else {
                    showAlert(activity.getResources().getString(R.string.alert), activity.getResources().getString(R.string.password_should_match));
                }
            } else {
                showAlert(activity.getResources().getString(R.string.alert), activity.getResources().getString(R.string.incorrect_alert));
            }
        } else {
            showAlert(activity.getResources().getString(R.string.alert), activity.getResources().getString(R.string.field_not_null));
        }
    }

    @Override
    public void onPasswordChangeFailed(String message) {
        showAlert(activity.getResources().getString(R.string.failed), activity.getResources().getString(R.string.try_again));
    }
}
