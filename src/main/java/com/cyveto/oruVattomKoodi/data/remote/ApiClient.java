/*
 * Builds one Retrofit service over an OkHttp client and exposes one thin wrapper per endpoint,
 * each returning an unstarted Call that the repositories enqueue. The base URL comes from the
 * api.base.url system property, with a default, and is read once when the client is built. Every
 * request passes through two interceptors in the order they were added: a pass-through one, then
 * one that sets JSON, Basic authorization and token headers. getAudioList differs from the other
 * wrappers: it sends its request as a Base64-encoded JSON query parameter instead of a JSON body.
 */
package com.cyveto.oruVattomKoodi.data.remote;

import android.util.Base64;
import android.util.Log;

import android.support.annotation.NonNull;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AccountRequest;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.RedeemRequest;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.model.VersionRequest;

import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Static and assigned in the constructor; every wrapper method below reads it, so the wrappers
     * work once an ApiClient has been constructed.
     */
    private static ApiService service;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built client to other
     * threads.
     */
    private static volatile ApiClient INSTANCE;

    public ApiClient() {
        OkHttpClient client = createHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.example/ws/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Generates the ApiService implementation, turning each annotated method into a Call built
        // from its HTTP verb and relative path.
        service = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        // The first check skips the lock once the client exists; the second, inside the lock,
        // stops two threads that both saw null from each building a client.
        if (INSTANCE == null) {
            synchronized (ApiClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApiClient();
                }
            }
        }
        return INSTANCE;
    }

    private OkHttpClient createHttpClient() {
        // All three timeouts are 60 seconds, so a connection that stalls, or a read or write that
        // gets no data for a minute, ends in the repositories' onFailure branches.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // Pass-through interceptor
        httpClient.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request);
            }
        });

        // Add JSON and authorization headers to every request
        httpClient.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                // header() replaces any value already set rather than adding a second one. The
                // token is read on every request, so a new token applies without rebuilding the
                // client. OkHttp rejects a null header value, so getApiToken() must return a non-null
                // string.
                Request request = chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .header("Content-type", "application/json")
                        .header("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP))
                        .header("token", ReaderApp.getPreferences().getApiToken())
                        .build();
                return chain.proceed(request);
            }
        });
        // OkHttp runs interceptors in the order they were added, so the header interceptor sees
        // the request after the pass-through one has forwarded it.
        return httpClient.build();
    }

    public Call<DataResponse> checkVersion(VersionRequest versionRequest) {
        return service.checkVersion(versionRequest);
    }

    public Call<DataResponse> getAudioList(SessionRequest sessionRequest) {
        // Gson serializes the session object to JSON text, which is then Base64-encoded with
        // NO_WRAP so the result has no line breaks and fits in the single id query parameter.
        String sessionJson = new Gson().toJson(sessionRequest);
        return service.getAudioList(Base64.encodeToString(sessionJson.getBytes(), Base64.NO_WRAP));
    }

    public Call<DataResponse> changePassword(ChangePasswordRequest changePasswordRequest) {
        Log.d("READER: ", "changePassword");
        return service.changePassword(changePasswordRequest);
    }

    /**
     * Returns the raw ResponseBody rather than a parsed DataResponse, so the audio bytes and
     * headers such as total_count reach the repositories unconverted.
     */
    public Call<ResponseBody> getAudioData(AudioRequest audioRequest) {
        return service.getAudioData(audioRequest);
    }

    public Call<DataResponse> login(LoginRequest loginRequest) {
        Log.d("READER: ", "doLogin");
        return service.login(loginRequest);
    }

    public Call<DataResponse> pushNotification(PushRegistrationRequest pushRequest) {
        return service.pushNotification(pushRequest);
    }

    public Call<DataResponse> recoverPassword(AccountRequest recoverRequest) {
        Log.d("READER: ", "forgotPassword - " + new Gson().toJson(recoverRequest));
        return service.recoverPassword(recoverRequest);
    }

    public Call<DataResponse> verifyRedeemCode(RedeemRequest redeemRequest) {
        return service.verifyRedeemCode(redeemRequest);
    }

    public Call<DataResponse> register(RegistrationRequest registrationRequest) {
        Log.d("READER: ", "doUserRegistration");
        return service.register(registrationRequest);
    }
}
