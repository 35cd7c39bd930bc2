/*
 * Request body naming a user, a device, an app code and a request time, with the service token
 * under the key "serviceTocken". Only the token has a getter. Fields are null until set, and
 * Gson's default setting omits null fields from the JSON.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {

    @SerializedName("userName")
    private String userName;

    @SerializedName("deviceIdentifier")
    private String deviceIdentifier;

    @SerializedName("appsCode")
    private String appsCode;

    @SerializedName("reqTime")
    private String reqTime;

    @SerializedName("serviceTocken")
    private String serviceToken;

    public String getServiceToken() {
        return serviceToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setAppsCode(String appsCode) {
        this.appsCode = appsCode;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
