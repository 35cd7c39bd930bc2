/*
 * Drives the redeem flow. redeemBook and redeemAudio record the chosen action in shared
 * preferences. A logged-out user is sent to login; otherwise routeAfterLogin opens the redeem
 * dialog or the store. The dialog checks the phone, the code and the network, then buildRequest
 * blocks touch, encrypts the fields and passes the request to the AudioRepository. A successful
 * reply clears the pending flags, marks the app activated and opens the dashboard for the current
 * mode. Each path that leaves the screen clears the shared AppViewModelFactory instance before
 * starting the next activity.
 */
package com.cyveto.oruVattomKoodi.screens.redeem;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.ResultResponse;
import com.cyveto.oruVattomKoodi.data.model.RedeemRequest;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.screens.store.StoreActivity;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.google.gson.Gson;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity directly, which is why the static-field-leak lint is suppressed. setActivity
 * must be called before any other method. Repository results arrive through the bookmark
 * callbacks: onRedeemResult carries a response and onRedeemFailed only re-enables touch.
 */
@SuppressLint("StaticFieldLeak") public class RedeemViewModel extends AndroidViewModel
        implements ReaderRepository.ReaderSyncCallbacks.BookmarkCallback
{
    /**
     * The screen whose dialogs, windows and form fields this class reads and writes. It stays null
     * until setActivity runs.
     */
    private RedeemActivity activity;
    private AudioRepository repository;
    /**
     * The picker text and the typed number joined by one space. It is set on each accepted apply
     * and read by buildRequest.
     */
    private String phoneNumber;

    public RedeemViewModel(@NonNull Application application,
            AudioRepository repository)
    {
        super(application);
        this.repository = repository;

    }

    /**
     * The repository replies through this object's onRedeemResult and onRedeemFailed.
     */
    private void sendRedeemRequest(final RedeemRequest request)
    {
        repository.redeem(this, request);
    }

    /**
     * Reuses the activity's single AlertDialog. Setting the OK button again replaces the earlier
     * listener. A dialog that is already showing only gets its title and message changed, not a
     * second show.
     */
    private void showDialog(String title, String msg)
    {
        if(activity.alertDialog != null)
        {
            activity.alertDialog.setTitle(title);
            activity.alertDialog.setMessage(msg);

            activity.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    activity.alertDialog.dismiss();
                }
            });

            if(!activity.alertDialog.isShowing())
                activity.alertDialog.show();
        }
    }

    /**
     * Clears the shared factory so the login screen gets a fresh one. Finishing removes the redeem
     * screen from the back stack.
     */
    private void goToLogin()
    {
        AppViewModelFactory.clearInstance();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Builds a new dialog on every call and copies its views into the activity's public fields,
     * which the click listeners and buildRequest read later.
     */
    @SuppressLint("InflateParams") private void showRedeemDialog()
    {
        activity.redeemDialog = new AlertDialog.Builder(activity,
                R.style.DialogTheme)
                .create();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.redeem_layout, null);
        activity.redeemDialog.setView(view);
        activity.redeemDialog.setCancelable(true);
        activity.redeemDialog.show();
        activity.phoneNumberField = view.findViewById(R.id.et_phone_number);
        activity.redeemCodeField = view.findViewById(R.id.et_redeem_code);
        activity.applyButton = view.findViewById(R.id.btn_redeem_apply);
        activity.countryCodePicker = view.findViewById(R.id.country_code_picker);
        activity.cancelButton = view.findViewById(R.id.btn_cancel);

        // The stored phone is expected as "<code> <number>", the format registration saves. For
        // example, "+91 98765" puts "+91" in the picker text and "98765" in the field. A value
        // with no space fills neither, and pieces after the second are not used.
        String phoneNumberCode = String.valueOf(ReaderApp.getPrefs().getPhone());
        if (!TextUtils.isEmpty(phoneNumberCode))
        {
            String[] phoneNumberSplit = phoneNumberCode.split(" ");
            if (phoneNumberSplit.length > 1)
            {
                String countryCode = phoneNumberSplit[0];
                String phoneNo = phoneNumberSplit[1];

                activity.countryCodePicker.getTextView_selectedCountry().setText(countryCode);
                activity.phoneNumberField.setText(phoneNo);

            }
        }

        // Checks run phone first, then code, then network. Only the first failing check is
        // reported, and no request is sent in that case.
        activity.applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {

                if (TextUtils.isEmpty(activity.phoneNumberField.getText()
                        .toString()))
                {
                    showDialog(activity.getResources()
                                    .getString(R.string.warning),
                            activity.getResources()
                                    .getString(R.string.empty_phone_no_warning));
                } else if (TextUtils.isEmpty(activity.redeemCodeField.getText()
                        .toString()))
                {
                    showDialog(activity.getResources()
                                    .getString(R.string.warning),
                            activity.getResources()
                                    .getString(R.string.empty_redeem_warning));

                } else
                    {
                        if(AppUtils.isNetworkConnected(activity))
                        {
                            // The picker's displayed text starts the phone string. For example,
                            // "+91" and a typed "98765" give "+91 98765".
                            phoneNumber = activity.countryCodePicker.getTextView_selectedCountry().getText().toString();
                            phoneNumber = phoneNumber + " " +activity.phoneNumberField
                                    .getText();

                            buildRedeemRequest();
                        }

                        else
                            showDialog(activity.getResources().getString(R.string.wifi_connection_title),
                                    activity.getResources().getString(R.string.message_download_alert));
                }
            }
        });

        // Cancelling drops both pending flags, so the dialog won't reopen when this screen is next
        // created. The user stays on the current screen.
        activity.cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                clearPendingFlags();
                activity.redeemDialog.dismiss();
            }
        });
    }

    private void buildRedeemRequest()
    {
        // Touch is blocked while the request is in flight. It is cleared only in onRedeemResult
        // or onRedeemFailed.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Each field is encrypted on its own before it is set.
        RedeemRequest request = new RedeemRequest();
        request.setRedeemCode(AesCrypto.encrypt(activity.redeemCodeField.getText()
                .toString()));
        request.setUserName(AesCrypto.encrypt(ReaderApp.getPrefs()
                .getUsername()));
        request.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPrefs()
                .getDeviceUuid()));
        request.setAppsCode(AesCrypto.encrypt("OVKWRAD3"));

        request.setPhone(AesCrypto.encrypt(phoneNumber));

        // The token is first the plain concatenation of code, username, device id, app code and
        // phone, with no separators. For example, code "AB", user "u" and id "d" start it as
        // "ABud". The next line reads that value back and replaces it with its encrypted form, so
        // the two calls must stay in this order.
        request.setServiceToken(activity.redeemCodeField.getText()
                .toString() + ReaderApp.getPrefs()
                .getUsername() + ReaderApp.getPrefs()
                .getDeviceUuid() + "OVKWRAD3" + phoneNumber);
        request.setServiceToken(AesCrypto.encrypt(request.getServiceToken()));

        sendRedeemRequest(request);
    }

    /**
     * RedeemActivity.onCreate calls this right after creating the view model and before binding it
     * to the layout.
     */
    public void setActivity(RedeemActivity redeemActivity)
    {
        this.activity = redeemActivity;
    }

    /**
     * Touch is restored before any parsing. Only the first object of the JSON array is read, then
     * mapped to ResultResponse with Gson.
     */
    @Override public void onRedeemResult(String msg)
    {
        activity.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Gson gson = new Gson();

        JSONObject jsonObject = null;
        try
        {
            JSONArray jsonArray = new JSONArray(msg);
            jsonObject = jsonArray.getJSONObject(0);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ResultResponse response = gson.fromJson(Objects.requireNonNull(jsonObject)
                .toString(), ResultResponse.class);
        // On success the dialog closes, the flags are cleared and the dashboard for the current
        // mode opens. Any other code shows the server's message and leaves the redeem dialog open
        // with its entries, so the user can try again.
        if (response.getResCode()
                .equals("SUB001"))
        {
            activity.redeemDialog.dismiss();
            clearPendingFlags();
            // A redeemed code activates the user again (a scan attempt before it cleared the flag).
            ReaderApp.isActivated = true;

            //resetting instance
            if (ReaderApp.isBookMode)
            {
                AppViewModelFactory.clearInstance();
                activity.startActivity(new Intent(activity, BookDashboardActivity.class));
                activity.finish();
            } else
                {
                AppViewModelFactory.clearInstance();
                activity.startActivity(new Intent(activity, AudioDashboardActivity.class));
                activity.finish();
            }
        } else
        {
            showDialog(activity.getResources()
                            .getString(R.string.warning),
                    response.getMessage());
        }

    }

    /**
     * Leaves for the dashboard matching ReaderApp.isBookMode. It clears the pending flags and the
     * shared factory first.
     */
    public void goToDashboard()
    {
        clearPendingFlags();
        AppViewModelFactory.clearInstance();
        if (ReaderApp.isBookMode)
            activity.startActivity(new Intent(activity, BookDashboardActivity.class));
        else
            activity.startActivity(new Intent(activity, AudioDashboardActivity.class));

        activity.finish();
    }

    /**
     * msg is not shown. The redeem dialog stays open with its entries so the user can apply again.
     */
    @Override public void onRedeemFailed(String msg)
    {
        activity.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Makes redeem the pending action and clears buy-now, so routeAfterLogin will open the redeem
     * dialog. A logged-out user goes to login with these flags left set.
     */
    public void redeemBook()
    {
        ReaderApp.getPrefs()
                .setRedeemClicked(true);
        ReaderApp.getPrefs()
                .setBuyNowClicked(false);

        if (!ReaderApp.getPrefs()
                .isLoggedIn()) goToLogin();
        else routeAfterLogin();
    }

    /**
     * The mirror of redeemBook: buy-now becomes pending, which routeAfterLogin turns into a move
     * to the store.
     */
    public void redeemAudio()
    {
        ReaderApp.getPrefs()
                .setBuyNowClicked(true);
        ReaderApp.getPrefs()
                .setRedeemClicked(false);

        if (!ReaderApp.getPrefs()
                .isLoggedIn()) goToLogin();
        else routeAfterLogin();

    }

    /**
     * Redeem is checked first, so if both flags are set the dialog wins. With no flag set, or no
     * logged-in user, nothing happens and the screen stays as it is.
     */
    public void routeAfterLogin()
    {
        //show reedem dialog
        if (ReaderApp.getPrefs()
                .isLoggedIn() && ReaderApp.getPrefs()
                .isRedeemClicked()) showRedeemDialog();

            // go to store
        else if (ReaderApp.getPrefs()
                .isLoggedIn() && ReaderApp.getPrefs()
                .isBuyNowClicked())
        {
            AppViewModelFactory.clearInstance();
            activity.startActivity(new Intent(activity, StoreActivity.class));
            activity.finish();
        }
    }

    /**
     * Called whenever a pending action is finished or dropped: on cancel, on a successful redeem,
     * on back and in goToDashboard.
     */
    public void clearPendingFlags()
    {
        ReaderApp.getPrefs()
                .setBuyNowClicked(false);
        ReaderApp.getPrefs()
                .setRedeemClicked(false);
    }
}
