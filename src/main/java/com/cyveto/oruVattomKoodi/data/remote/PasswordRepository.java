/*
 * Submits a password change through the client from ReaderApp and hands the decrypted response
 * text to onPasswordChangeResult without parsing it. The request passes through ApiClient's header
 * interceptor, so it carries whatever token the preferences hold at the moment it is sent.
 */
package com.cyveto.oruVattomKoodi.data.remote;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.PageCallbacks;
import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

public class PasswordRepository implements PageCallbacks.PageRepositoryCallback {

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile PasswordRepository INSTANCE;

    public static PasswordRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (PasswordRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new PasswordRepository();
            }
        }
        return INSTANCE;
    }

    @Override
    public void changePassword(PageCallback callback, ChangePasswordRequest passwordChangeRequest) {
        Call<DataResponse> call = ReaderApp.getApiClient().changePassword(passwordChangeRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // With no body or no data field, onPasswordChangeFailed runs with an empty message.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null) {
                    callback.onPasswordChangeFailed("");
                    return;
                }
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                // Reaching this callback only means the server returned a data field; whether the
                // change succeeded is left for the callback to read from the text.
                callback.onPasswordChangeResult(decryptedData);
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                // Network errors get the same empty message as an empty response, so the callback
                // cannot tell the two apart.
                callback.onPasswordChangeFailed("");
            }
        });
    }
}
