/*
 * Sends a password recovery request and turns the Retrofit result into one callback: the decrypted
 * data text on success, or onRecoverFailed otherwise. It gets the client through
 * ReaderApp.getApiClient() rather than ApiClient.getInstance(), and the singleton holds no state
 * beyond its own instance.
 */
package com.cyveto.oruVattomKoodi.data.remote;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.SearchCallbacks;
import com.cyveto.oruVattomKoodi.data.model.AccountRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

public class ForgotPasswordRepository implements SearchCallbacks.SearchDataSource {

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile ForgotPasswordRepository INSTANCE;

    public static ForgotPasswordRepository getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (ForgotPasswordRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new ForgotPasswordRepository();
            }
        }
        return INSTANCE;
    }

    @Override
    public void recoverPassword(SearchResultCallback callback, AccountRequest recoverRequest) {
        Call<DataResponse> call = ReaderApp.getApiClient().recoverPassword(recoverRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // With no body or no data field, as with network failures, onRecoverFailed runs
                // with an empty message.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null) {
                    callback.onRecoverFailed("");
                    return;
                }
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                // The decrypted text is passed on without parsing, so any result code in it is
                // left for the callback.
                callback.onRecoverResult(decryptedData);
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                // Timeouts after ApiClient's 60-second limits also arrive here.
                callback.onRecoverFailed("");
            }
        });
    }
}
