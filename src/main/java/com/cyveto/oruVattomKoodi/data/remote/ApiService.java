/*
 * Declares the server endpoints as a Retrofit interface, each method mapped to a path relative to
 * the base URL set in ApiClient. Most send their request object as a Gson-serialized JSON body,
 * but getAudioList is a GET carrying its payload in the id query parameter. getAudioData returns
 * the raw body instead of a parsed DataResponse. The interface is package-private, so callers
 * outside the package go through ApiClient's wrappers.
 */
package com.cyveto.oruVattomKoodi.data.remote;

import com.cyveto.oruVattomKoodi.data.model.AccountRequest;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.RedeemRequest;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.VersionRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface ApiService {
    @POST(value = "checkapiversion")
    Call<DataResponse> checkVersion(@Body VersionRequest versionRequest);

    @GET(value = "audiolist")
    Call<DataResponse> getAudioList(@Query("id") String id);

    @POST(value = "changepassword")
    Call<DataResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * A ResponseBody result bypasses the Gson converter, leaving the stream open for the callback
     * to read and close.
     */
    @POST(value = "audiodata")
    Call<ResponseBody> getAudioData(@Body AudioRequest audioRequest);

    @POST(value = "login")
    Call<DataResponse> login(@Body LoginRequest loginRequest);

    @POST(value = "pushnotification")
    Call<DataResponse> pushNotification(@Body PushRegistrationRequest pushRequest);

    @POST(value = "recoverpassword")
    Call<DataResponse> recoverPassword(@Body AccountRequest recoverRequest);

    @POST(value = "verifyredeemcode")
    Call<DataResponse> verifyRedeemCode(@Body RedeemRequest redeemRequest);

    @POST(value = "registration")
    Call<DataResponse> register(@Body RegistrationRequest registerRequest);
}
