/*
 * Sign-up body that Gson serializes with user name, password, email, name, uid, access token,
 * device identifier, apps code, request type, phone and a service token under "serviceTocken".
 * Setters store values unchanged, and only the token has a getter, so the rest are read back only
 * through serialization.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {

    /**
     * All eleven fields start as "", so a request with, for example, only userName and password
     * set still carries every key, the others as empty strings.
     */
    @SerializedName("userName")
    private String userName = "";
    @SerializedName("password")
    private String password = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("uid")
    private String uid = "";
    @SerializedName("accessToken")
    private String accessToken = "";
    @SerializedName("deviceIdentifier")
    private String deviceIdentifier = "";
    @SerializedName("appsCode")
    private String appsCode = "";
    @SerializedName("reqType")
    private String reqType = "";
    @SerializedName("serviceTocken")
    private String serviceToken = "";
    @SerializedName("phone")
    private String phone = "";

    public String getServiceToken() {
        return serviceToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setAppsCode(String appsCode) {
        this.appsCode = appsCode;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
