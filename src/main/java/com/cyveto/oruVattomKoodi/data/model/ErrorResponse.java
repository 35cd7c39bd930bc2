/*
 * Gson model for an error reply: a result code and a message, both strings, null when their keys
 * are missing.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @Expose
    @SerializedName("resCode")
    private String resCode;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getResCode() {
        return resCode;
    }
}
