/*
 * Runs the audio list and audio chunk requests through ApiClient and turns each Retrofit result
 * into a callback on the caller's listener. Encrypted data fields are decrypted with AesCrypto
 * before use; for the list, only the first element of the decrypted JSON array is mapped to
 * SyncResponse and judged by its result code. downloadChunk records the id and Call of the latest
 * download in shared fields that cancelDownload reads, so cancelling depends on downloadChunk
 * having run first. A chunk response is checked against the local audio DAO, the item's download
 * status and a total_count header before progress is reported.
 */
package com.cyveto.oruVattomKoodi.data.remote;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.RedeemRequest;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.model.SyncResponse;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps at most one cancellable audio call. call and currentId are overwritten on each
 * downloadChunk.
 */
public class AudioDataRepository implements ReaderRepository.ReaderSyncCallbacks {

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile AudioDataRepository INSTANCE;
    /**
     * Set by downloadChunk and read by cancelDownload; holds only the most recently started chunk
     * call.
     */
    Call<ResponseBody> call;
    /**
     * Id of the item whose call is held in call, compared by text in cancelDownload.
     */
    String currentId = "";

    public static AudioDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UserRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new AudioDataRepository();
            }
        }
        return INSTANCE;
    }

    @Override
    public void syncAudioList(HighlightCallback callback, SessionRequest sessionRequest) {
        // A new Call per sync; Retrofit on Android delivers these callbacks on the main thread by
        // default.
        Call<DataResponse> call = ApiClient.getInstance().getAudioList(sessionRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // A missing body also covers non-2xx statuses, since Retrofit leaves body() null
                // for them.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null) {
                    callback.onAudioListFailed("onFailure");
                    return;
                }
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                Gson gson = new Gson();
                JSONArray jsonArray;
                JSONObject firstObject = null;
                try {
                    // Only the first array element is read. If parsing fails, onAudioListFailed
                    // reports it.
                    jsonArray = new JSONArray(decryptedData);
                    // getJSONObject(0) throws JSONException on an empty array, so a decrypted []
                    // is reported as a failure instead of escaping the callback.
                    firstObject = jsonArray.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onAudioListFailed("onFailure");
                    return;
                }
                // The org.json object is turned back into text with toString() because Gson parses
                // JSON text, not org.json objects.
                SyncResponse syncResponse = gson.fromJson(Objects.requireNonNull(firstObject).toString(), SyncResponse.class);
                // SUB001 is the only success code; any other code passes the server's message on
                // to onAudioListFailed.
                if (syncResponse.getResCode().equals("SUB001"))
                    callback.onAudioListReceived(syncResponse);
                else
                    callback.onAudioListFailed(syncResponse.getMessage());
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                // Network errors, timeouts and cancelled calls all report the same generic
                // message.
                callback.onAudioListFailed("onFailure");
            }
        });
    }

    @Override
    public void downloadChunk(AudioCallback callback, AudioRequest audioRequest, AudioItem audioItem) {
        currentId = audioItem.getAudioId();
        // Replaces the stored call before enqueueing; enqueue returns at once and the response
        // arrives later on the callback thread.
        call = ApiClient.getInstance().getAudioData(audioRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // 404 is checked first because Retrofit leaves body() null for error statuses.
                // Other non-2xx responses fall through to onDownloadFailed.
                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) callback.onSessionExpired();
                else if (response.body() != null && response.errorBody() == null) {
                    // A local status of -1 leads to onDownloadComplete without the body being
                    // read.
                    if (ReaderApp.getDatabase().getAudioDao().getStartedChunkValue(
                            audioItem.getAudioId(), ReaderApp.getPreferences().getUsername()) == -1)
                        callback.onDownloadComplete(audioItem);
                    else {
                        // With a download status of zero, no callback fires at all.
                        if (audioItem.getDownloadStatus() == 0) return;
                        // A missing total_count header and a value of 0 both report failure.
                        // Integer.parseInt expects a decimal value, for example a header of 5
                        // gives count 5 and leads to onDownloadProgress.
                        if (response.headers().get("total_count") == null)
                            callback.onDownloadFailed(audioItem);
                        else {
                            int count = Integer.parseInt(response.headers().get("total_count"));
                            if (count == 0)
                                callback.onDownloadFailed(audioItem);
                            else
                                callback.onDownloadProgress(response, audioItem);
                        }
                    }
                } else callback.onDownloadFailed(audioItem);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Also reached when cancelDownload cancels this call, because Retrofit reports
                // cancellation through onFailure, so a cancelled download is reported as a failed
                // one.
                callback.onDownloadFailed(audioItem);
            }
        });
    }

    @Override
    public void verifyRedeemCode(BookmarkCallback callback, RedeemRequest redeemRequest) {
        Call<DataResponse> call = ApiClient.getInstance().verifyRedeemCode(redeemRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // A missing body or data field ends with neither callback; only network failures
                // reach onRedeemFailed.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null)
                    return;
                String decryptedData = AesCrypto.decrypt(Objects.requireNonNull(response.body()).getData());
                // The decrypted text is handed on unparsed, so any result code in it is left for
                // the callback to check.
                callback.onRedeemResult(decryptedData);
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                callback.onRedeemFailed("Fail");
            }
        });
    }

    @Override
    public void cancelDownload(String audioId) {
        // Cancels only when audioId matches the audio id of the latest call. Earlier calls started
        // under another id keep running.
        if(audioId.contentEquals(currentId))
            call.cancel();
    }
}
