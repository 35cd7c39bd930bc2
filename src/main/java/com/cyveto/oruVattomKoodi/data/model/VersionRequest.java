/*
 * Request body with a version number under "verNo" and the token under "serviceTocken". Both start
 * as "", so unset values are sent empty.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class VersionRequest {

    @SerializedName("verNo")
    private String versionNo = "";

    @SerializedName("serviceTocken")
    private String serviceToken = "";

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
