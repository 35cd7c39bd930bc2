/*
 * Checks the app's API version with the server and reports success, a required update or a fetch
 * failure. checkApiVersion hands the work to the network executor from AppExecutors, where
 * checkVersion enqueues the Retrofit call. The response is decrypted, the first element of its
 * JSON array is mapped to ErrorResponse, and that code and message are saved to the preferences
 * before the code is examined. The callbacks run on Retrofit's callback thread, not on the
 * executor.
 */
package com.cyveto.oruVattomKoodi.data.remote;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.ReadingCallbacks;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.ErrorResponse;
import com.cyveto.oruVattomKoodi.data.model.VersionRequest;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionCheckRepository implements ReadingCallbacks.SectionCallback {

    /**
     * Public and static, so other classes can read it directly; getInstance fills it lazily.
     */
    public static VersionCheckRepository instance;
    /**
     * Each instance builds its own AppExecutors; only its network executor is used, in
     * checkApiVersion.
     */
    AppExecutors executor = new AppExecutors();

    public static VersionCheckRepository getInstance() {
        if (instance == null) {
            synchronized (VersionCheckRepository.class) {
                if (instance == null)
                    instance = new VersionCheckRepository();
            }
        }
        return instance;
    }

    private void checkVersion(VersionRequest versionRequest, SectionStatusCallback callback) {
        // enqueue returns at once, so the executor task finishes before the response arrives.
        ApiClient.getInstance().checkVersion(versionRequest).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // An error status leaves the body null, which ends in onFetchFailed.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null) {
                    callback.onFetchFailed();
                    return;
                }
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                JSONArray jsonArray;
                try {
                    // The decrypted payload is a JSON array whose first element holds resCode and
                    // message. Non-JSON text or an empty array throws JSONException, which ends in
                    // onFetchFailed.
                    jsonArray = new JSONArray(decryptedData);
                    Gson gson = new Gson();
                    // jsonArray.get(0) is turned back into text so Gson can map it to
                    // ErrorResponse.
                    ErrorResponse error = gson.fromJson(jsonArray.get(0).toString(), ErrorResponse.class);
                    // Code and message are stored before the switch, so they are saved for every
                    // parsed response, including codes the switch ignores.
                    ReaderApp.getPreferences().setApiUpdateCode(error.getResCode());
                    ReaderApp.getPreferences().setApiUpdateMessage(error.getMessage());
                    // Any code other than SUB001, ER0011 and ER0012 invokes no callback.
                    switch (error.getResCode()){
                        case "SUB001":
                            callback.onComplete();
                            break;
                        case "ER0011":
                        case "ER0012":
                            callback.onUpdateRequired();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFetchFailed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                callback.onFetchFailed();
            }
        });
    }

    @Override
    public void checkApiVersion(VersionRequest request, SectionStatusCallback callback) {
        // Only the enqueue runs on the network executor; the response is handled by Retrofit
        // afterwards.
        executor.getNetworkIO().execute(() -> checkVersion(request, callback));
    }
}
