/*
 * Sends a password recovery request for the entered email and reports the outcome. recoverPassword
 * validates the input and connectivity, shows the activity's progress bar and passes an encrypted
 * AccountRequest to the repository with this object as callback. The repository answers through
 * onRecoverResult or onRecoverFailed, which hide the progress bar again and show a toast or an
 * alert dialog. The view model keeps a reference to the activity given by setActivity, and every
 * path that touches the UI depends on it being set first.
 */
package com.cyveto.oruVattomKoodi.screens.forgotpassword;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.Toast;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.SearchCallbacks;
import com.cyveto.oruVattomKoodi.data.model.AccountRequest;
import com.cyveto.oruVattomKoodi.data.model.ResultResponse;
import com.cyveto.oruVattomKoodi.data.repository.RecoverPasswordRepository;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.InputValidator;
import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class ForgotPasswordViewModel extends AndroidViewModel implements SearchCallbacks.SearchDataSource.SearchResultCallback {

    public final ObservableField<String> email = new ObservableField<>();

    private ForgotPasswordActivity activity;

    /**
     * Created lazily on the first alert and reused for later ones.
     */
    private AppUtils dialogHelper;

    public InputValidator validator;

    private RecoverPasswordRepository repository;



    public ForgotPasswordViewModel(Application application,RecoverPasswordRepository recoverPasswordRepository) {
        super(application);
        repository = recoverPasswordRepository;
    }

    public void setActivity(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecoverResult(String response) {
        activity.binding.progressBar.setVisibility(View.GONE);

        // A null response counts as failure and shows the same "failed, try again" alert as
        // onRecoverFailed.
        if (response != null) {
            Gson gson = new Gson();
            ResultResponse result = null;
            JSONObject jObject = null;
            try {
                // The body is expected to be a JSON array whose first element is the result
                // object. A non-array body such as plain text, or an empty array "[]" where
                // getJSONObject(0) throws, both go to onRecoverFailed.
                JSONArray jArray = new JSONArray(response);
                jObject = jArray.getJSONObject(0);


            } catch (JSONException e) {
                e.printStackTrace();
                onRecoverFailed(response);
                return;
            }
            // jObject cannot be null here, because every exception path above returns.
            result = gson.fromJson(Objects.requireNonNull(jObject).toString(), ResultResponse.class);

                // The server message is always shown; when the result code equals "SUB001" a
                // second toast follows and the screen closes through onBackPressed, returning to
                // the previous activity.
                Toast.makeText(activity,result.getMessage(),Toast.LENGTH_SHORT).show();
                if (result.getResCode().equals("SUB001")){
                    Toast.makeText(activity,""+result.getMessage(),Toast.LENGTH_SHORT).show();
                    activity.onBackPressed();
                }

        }else{
            showAlert(activity.getResources().getString(R.string.failed), activity.getResources().getString(R.string.try_again));
        }
    }

    private void showAlert(String title, String description) {
        if (dialogHelper == null) {
            dialogHelper = new AppUtils();
        }
        dialogHelper.showSettingsDialog(activity, title, description);
    }

    @Override
    public void onRecoverFailed(String error) {
        activity.binding.progressBar.setVisibility(View.GONE);
        showAlert(activity.getResources().getString(R.string.failed), activity.getResources().getString(R.string.try_again));

    }

    private AccountRequest buildRecoverRequest() {
        AccountRequest recoverRequest = new AccountRequest();
        recoverRequest.setUserName(AesCrypto.encrypt(email.get()));
        recoverRequest.setEmail(AesCrypto.encrypt(email.get()));
        recoverRequest.setAppsCode(AesCrypto.encrypt("APP_CODE"));
        recoverRequest.setReqType("2");

        // the token is built from the plain fields and then encrypted
        String serviceString = email.get() + email.get() + "APP_CODE";
        recoverRequest.setServiceToken(serviceString);
        recoverRequest.setServiceToken(AesCrypto.encrypt(recoverRequest.getServiceToken()));

        return recoverRequest;
    }

    /**
     * Checks run in this order: a blank email gives an empty-email warning. An invalid email, or a
     * device UUID still "0" (the value LoginViewModel replaces by generating a device key), gives
     * the email validation alert. No network gives the connection alert. Only when all checks pass
     * is the progress bar shown and the request sent.
     */
    public void recoverPassword() {
        if (!AppUtils.isBlank(email.get())) {
            if (validator.isValidEmail(email.get()) && !ReaderApp.getPreferences().getDeviceUuid().equals("0")) {

                if (AppUtils.isNetworkConnected(activity)) {
                    activity.binding.progressBar.setVisibility(View.VISIBLE);

                    // The progress bar shown above stays visible until the repository calls
                    // onRecoverResult or onRecoverFailed.
                    repository.recoverPassword(this, buildRecoverRequest());
                } else {
                    showAlert(activity.getResources().getString(R.string.wifi_connection_title), activity.getResources().getString(R.string.message_download_alert));
                }
            } else {
                showAlert(activity.getResources().getString(R.string.email_validation_title), activity.getResources().getString(R.string.email_validation));

            }
        }
        else{
            showAlert(activity.getResources().getString(R.string.warning), activity.getResources().getString(R.string.empty_email_warning));
        }
    }

}
