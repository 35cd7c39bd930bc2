/*
 * Gson model of a sync reply. It holds a response time, a lock status, two lists of string ids
 * under the delete keys, a result code and message, and a nested Content with lists of ebooks,
 * audio authors and audio items. Every field has only a getter.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncResponse {
    @Expose
    @SerializedName("responseTime")
    private String responseTime;

    /**
     * An int, so it reads 0 when no matching key is present.
     */
    @Expose
    @SerializedName("lock_status ")
    private int lockStatus;

    /**
     * These lists stay null, not empty, when their keys are absent, so callers must null-check
     * them before iterating.
     */
    @Expose
    @SerializedName("delete")
    private List<String> deleteIds;

    @Expose
    @SerializedName("delete_file")
    private List<String> deleteFileIds;

    @Expose
    @SerializedName("resCode")
    private String resCode;

    @Expose
    @SerializedName("data")
    private Content data;


    @Expose
    @SerializedName("message")
    private String message;

    public String getResponseTime() {
        return responseTime;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public List<String> getDeleteIds() {
        return deleteIds;
    }

    public String getResCode() {
        return resCode;
    }

    public Content getData() {
        return data;
    }

    public List<String> getDeleteFileIds() {
        return deleteFileIds;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each list element is parsed by the field annotations of Ebook, Author and AudioItem, so
     * those classes decide which keys are read.
     */
    public static class Content {
        @Expose
        @SerializedName("ebooks")
        private List<Ebook> ebooks;

        @Expose
        @SerializedName("authors_audio")
        private List<Author> authorsAudio;

        @Expose
        @SerializedName("audios")
        private List<AudioItem> audios;

        public List<Ebook> getEbooks() {
            return ebooks;
        }

        public List<AudioItem> getAudios() {
            return audios;
        }

        public List<Author> getAuthorsAudio() {
            return authorsAudio;
        }
    }
}
