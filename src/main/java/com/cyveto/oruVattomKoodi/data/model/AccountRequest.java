/*
 * Request body for an account call that Gson turns into JSON, each field under its @SerializedName
 * key, so the Java field serviceToken goes out as "serviceTocken".
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class AccountRequest {

    @SerializedName("email")
    private String email;
    @SerializedName("userName")
    private String userName;
    @SerializedName("appsCode")
    private String appsCode;
    @SerializedName("reqType")
    private String reqType;
    @SerializedName("serviceTocken")
    private String serviceToken;

    public String getServiceToken() {
        return serviceToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAppsCode(String appsCode) {
        this.appsCode = appsCode;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
