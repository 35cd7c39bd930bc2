/*
 * Redeem-code request body for Gson, with each public field written under its @SerializedName key,
 * serviceToken under "serviceTocken" and redeemCode under "redeemcode".
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class RedeemRequest {

    /**
     * Fields are public and have no initializers, so they can be set directly or through the
     * setters, and any left unset stays null.
     */
    @SerializedName("phone")
    public String phone;
    @SerializedName("redeemcode")
    public String redeemCode;
    @SerializedName("deviceIdentifier")
    public String deviceIdentifier;
    @SerializedName("appsCode")
    public String appsCode;
    @SerializedName("serviceTocken")
    public String serviceToken;
    @SerializedName("userName")
    public String userName;

    /**
     * Explicit no-argument constructor that sets nothing.
     */
    public RedeemRequest() {
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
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

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
