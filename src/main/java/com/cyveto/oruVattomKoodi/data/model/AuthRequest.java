/*
 * Credentials body that Gson serializes under the userName, password and "serviceTocken" keys;
 * every field starts as "", so an unset one is sent as an empty string rather than left null.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class AuthRequest {

    @SerializedName("userName")
    private String userName = "";
    @SerializedName("password")
    private String password = "";

    public String getServiceToken() {
        return serviceToken;
    }

    @SerializedName("serviceTocken")
    private String serviceToken = "";

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
