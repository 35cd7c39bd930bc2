/*
 * Request body for a password change. Each field starts as "", so any field the caller never sets
 * is still sent as an empty string rather than dropped as a null. Only the service token can be
 * read back.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {


    @SerializedName("userName")
    private String userName = "";


    @SerializedName("oldPassword")
    private String oldPassword = "";


    @SerializedName("changePassword")
    private String changePassword = "";

    @SerializedName("appsCode")
    private String appsCode = "";



    @SerializedName("reqType")
    private String reqType = "";


    /**
     * Sent under the key "serviceTocken"; the annotation, not the field name, fixes it.
     */
    @SerializedName("serviceTocken")
    private String serviceToken = "";


    public String getServiceToken() {
        return serviceToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setChangePassword(String changePassword) {
        this.changePassword = changePassword;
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
