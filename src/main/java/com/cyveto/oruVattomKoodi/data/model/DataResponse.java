/*
 * Carries one response value: the string under the JSON key "data".
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
