/*
 * Handles login, push key registration and account registration, each by enqueuing one ApiClient
 * call and mapping the Retrofit result to the matching callback. Each one decrypts the response's
 * data field with AesCrypto. Login then parses the first element of the decrypted JSON array into
 * an ApiResponse and branches on its result code, while the other two pass the decrypted text on
 * unparsed. login uses ApiClient.getInstance(), while the other two use ReaderApp.getApiClient().
 */
package com.cyveto.oruVattomKoodi.data.remote;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.PlaylistCallbacks;
import com.cyveto.oruVattomKoodi.data.model.ApiResponse;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepository implements PlaylistCallbacks.PlaylistActions {

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile UserRepository INSTANCE;

    public static UserRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UserRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new UserRepository();
            }
        }
        return INSTANCE;
    }

    @Override
    public void login(SettingsCallback callback, LoginRequest loginRequest) {
        Call<DataResponse> call = ApiClient.getInstance().login(loginRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // Retrofit leaves body() null on error statuses, so a login answered with a 4xx or
                // 5xx status ends here with an empty message.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null) {
                    callback.onLoginFailed("");
                    return;
                }
                // The plaintext is expected to be a JSON array of objects; text that is not a JSON
                // array makes the JSONArray constructor throw and is reported as an empty failure.
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                Gson gson = new Gson();
                JSONArray jsonArray;
                JSONObject firstObject = null;
                try {
                    jsonArray = new JSONArray(decryptedData);
                    // Only the first array element is read. A parse failure reports an empty
                    // error message.
                    firstObject = jsonArray.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onLoginFailed("");
                    return;
                }
                // The object is re-serialized with toString() for Gson; fields absent from the
                // JSON are left null in ApiResponse.
                ApiResponse apiResponse = gson.fromJson(Objects.requireNonNull(firstObject).toString(), ApiResponse.class);
                // "SUB001" is the only success code. Any other code forwards the server's message
                // to onLoginFailed.
                if (apiResponse.getResCode().equals("SUB001"))
                    callback.onLoginSuccess(apiResponse);
                else
                    callback.onLoginFailed(apiResponse.getMessage());
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                // Network errors, timeouts and cancellations report the same empty message as a
                // missing body.
                callback.onLoginFailed("");
            }
        });
    }

    @Override
    public void registerPushKey(NoteCallback callback, PushRegistrationRequest pushRequest) {
        Call<DataResponse> call = ReaderApp.getApiClient().pushNotification(pushRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // With no body or no data field, no callback runs. Only network failures reach
                // onPushKeyFailed, always with an empty message.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null)
                    return;
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                // The decrypted text is passed on without parsing.
                callback.onPushKeyRegistered(decryptedData);
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                callback.onPushKeyFailed("");
            }
        });
    }

    @Override
    public void register(PreferenceCallback callback, RegistrationRequest registerRequest) {
        Call<DataResponse> call = ReaderApp.getApiClient().register(registerRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // With no body or no data field, as with network failures, onRegistrationFailed
                // runs with an empty message.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null) {
                    callback.onRegistrationFailed("");
                    return;
                }

                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                // The decrypted text goes on unparsed, so the callback must check any result code
                // itself.
                callback.onRegistrationResult(decryptedData);

            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                callback.onRegistrationFailed("");
            }
        });
    }
}
