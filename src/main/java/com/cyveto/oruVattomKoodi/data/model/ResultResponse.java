/*
 * Gson model for a reply's result code and message. Both start as "", so missing keys read as
 * empty rather than null.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class ResultResponse {

    @SerializedName("resCode")
    private String resCode = "";

    @SerializedName("message")
    private String message = "";

    public String getResCode() {
        return resCode;
    }

    public String getMessage() {
        return message;
    }
}
