/*
 * Push-key registration body that Gson serializes under the @SerializedName keys, where the
 * lowercase "pushkey" and "serviceTocken" differ from the field names.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class PushRegistrationRequest {

    @SerializedName("deviceIdentifier")
    private String deviceIdentifier = "";
    @SerializedName("pushkey")
    private String pushKey = "";
    @SerializedName("appsCode")
    private String appsCode = "";
    @SerializedName("reqType")
    private String reqType = "";
    @SerializedName("serviceTocken")
    private String serviceToken = "";

    /**
     * Only the token can be read back from Java.
     */
    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public void setAppsCode(String appsCode) {
        this.appsCode = appsCode;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
