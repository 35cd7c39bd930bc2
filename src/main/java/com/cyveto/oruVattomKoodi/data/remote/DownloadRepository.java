package com.cyveto.oruVattomKoodi.data.remote;

import android.util.Log;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.data.source.AudioRepository;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

/**
 * Works like AudioDataRepository but is keyed by book id. Only the most recent audio call can be
 * cancelled.
 */
public class DownloadRepository implements AudioRepository.AudioSyncCallbacks {

    private static volatile DownloadRepository INSTANCE;
    private Call<ResponseBody> call;
    private String currentId = "";

    public static DownloadRepository getInstance() {
        if (INSTANCE == null) INSTANCE = new DownloadRepository();
        return INSTANCE;
    }

    @Override
    public void onPageSynced(AudioStatusCallback callback, SessionRequest masterRequest) {
        Call<DataResponse> call = ApiClient.getInstance().getAudioList(masterRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                // The DataResponse is passed on still encrypted. When data is missing, the
                // response's toString() is reported as the status.
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null)
                    callback.onStatus(response.toString());
                else callback.onProgress(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                callback.onStatus("Failed");
            }
        });
    }

    @Override
    public void onAudioSynced(AudioStatusCallback callback, AudioRequest call, Ebook ebook) {
        currentId = ebook.getBookId();
        // The parameter named call is the request. this.call is the field that onSyncError
        // cancels.
        this.call = ApiClient.getInstance().getAudioData(call);
        this.call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // 404 maps to onAudio. Any other error status goes to onError, as network
                // failures do.
                if (response.code() == 404) callback.onAudio(ebook);
                else if (response.errorBody() == null && response.body() != null)
                    callback.onAudioChunk(response, ebook);
                else callback.onError("Fail");
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                t.printStackTrace();
                Log.d("READER: ", "downloadBookApiCall - Fail ");
                callback.onError("Fail");
            }
        });

    }

    @Override
    public void onSyncError(String s) {
        if(s.contentEquals(currentId))
            call.cancel();
    }
}
