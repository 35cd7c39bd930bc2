/*
 * Fetches the book list and book audio chunks through ApiClient and reports each Retrofit outcome
 * to an AudioStatusCallback. Unlike AudioDataRepository, the list response is passed on whole,
 * without decrypting or parsing its data field. downloadChunk stores the latest book id and Call
 * in instance fields that cancelDownload compares against, so cancelDownload depends on a prior
 * downloadChunk.
 */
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

import java.net.HttpURLConnection;
import java.util.Objects;

/**
 * Works like AudioDataRepository but is keyed by book id. Only the most recent chunk call can be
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
    public void syncBookList(AudioStatusCallback callback, SessionRequest sessionRequest) {
        // Uses the same audiolist endpoint as AudioDataRepository, with the same Base64 query
        // encoding of the session.
        Call<DataResponse> call = ApiClient.getInstance().getAudioList(sessionRequest);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                if (response.body() == null || Objects.requireNonNull(response.body()).getData() == null)
                    callback.onBookListFailed(response.toString());
                else callback.onBookListReceived(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                callback.onBookListFailed("Failed");
            }
        });
    }

    @Override
    public void downloadChunk(AudioStatusCallback callback, AudioRequest request, Ebook ebook) {
        // Both fields are overwritten before enqueue, so from here on cancelDownload can reach
        // only this call.
        currentId = ebook.getBookId();
        this.call = ApiClient.getInstance().getAudioData(request);
        this.call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // 404 maps to onSessionExpired. Any other error status goes to onChunkFailed, as
                // network failures do.
                if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) callback.onSessionExpired(ebook);
                else if (response.errorBody() == null && response.body() != null)
                    callback.onChunkReceived(response, ebook);
                else callback.onChunkFailed("Fail");
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                t.printStackTrace();
                Log.d("READER: ", "downloadBookApiCall - Fail ");
                // A call cancelled through cancelDownload also lands here and is reported with the
                // same Fail message.
                callback.onChunkFailed("Fail");
            }
        });

    }

    @Override
    public void cancelDownload(String bookId) {
        // contentEquals compares characters, so an equal id held in a different String instance
        // still matches.
        if(bookId.contentEquals(currentId))
            call.cancel();
    }
}
