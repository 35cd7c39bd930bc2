/*
 * Request body for an audio call, serialized by Gson under the annotated keys. Most fields are
 * public and also have setters, while type is private and can only be set. Fields stay null until
 * set, and Gson's default setting leaves null fields out of the JSON.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class AudioRequest {


    @SerializedName("userName")
    public String userName;

    @SerializedName("password")
    public String password;

    @SerializedName("appsCode")
    public String appsCode;

    @SerializedName("type")
    private String type;

    @SerializedName("audio_id")
    public String audioId;

    @SerializedName("deviceIdentifier")
    public String deviceIdentifier;


    @SerializedName("offset")
    public String offset;

    @SerializedName("reqTime")
    public String reqTime;

    /**
     * The annotation string, not the field name, decides the key sent. Renaming the field changes
     * nothing on the wire; editing the annotation does.
     */
    @SerializedName("serviceTocken")
    public String serviceToken;

    public String getServiceToken() {
        return serviceToken;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppsCode(String appsCode) {
        this.appsCode = appsCode;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
