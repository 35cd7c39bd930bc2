/*
 * Server reply that Gson fills by reflection: the top-level object maps to message, resCode and a
 * nested data object read as UserAccount. A key missing from the JSON leaves its field at the Java
 * default, which is null for strings and 0 for lockStatus.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @Expose
    @SerializedName("data")
    private UserAccount data;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("resCode")
    private String resCode;

    /**
     * No setters exist, so every value comes from deserialization.
     */
    public UserAccount getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResCode() {
        return resCode;
    }

    public static class UserAccount {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("lock_status")
        private int lockStatus;

        @Expose
        @SerializedName("phone")
        private String phone;

        public String getName() {
            return name;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public String getPhone() {
            return phone;
        }
    }
}
