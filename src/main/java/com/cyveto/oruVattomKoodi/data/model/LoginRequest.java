/*
 * Login body that Gson serializes with user name, password, device identifier, apps code, request
 * type, version number and service token, each under its @SerializedName key, with the token under
 * "serviceTocken".
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    /**
     * Every field starts as "", so one whose setter was never called is sent as an empty string,
     * not null.
     */
    @SerializedName("userName")
    private String userName = "";
    @SerializedName("password")
    private String password = "";
    @SerializedName("deviceIdentifier")
    private String deviceIdentifier = "";
    @SerializedName("appsCode")
    private String appsCode = "";
    @SerializedName("reqType")
    private String reqType = "";
    @SerializedName("verNo")
    private String verNo = "";

    @SerializedName("serviceTocken")
    private String serviceToken = "";

    /**
     * The token is the only field with a getter; the rest are read only through serialization.
     */
    public String getServiceToken() {
        return serviceToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

}
