/*
 * Describes one e-book, built by Gson from keys such as "book_id" and "audios" or by a positional
 * constructor, and builds the storage paths for its files. Every path starts from
 * StoragePaths.eBookDir, then the current session's username, then the book id. Paths are
 * therefore computed on each call and follow whoever is logged in at that moment. Many accessors
 * read fields of other names; for example, isFavourite reads downloaded and getDownloadUrl reads
 * publisher.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ebook {

    /**
     * Holds the constructor's id argument and is returned by getId.
     */
    private int version = 0;
    /**
     * Holds startedChunkValue and starts at 1. getChunkedEpubPath ignores it and asks the database
     * instead.
     */
    private int currentPageVersion = 1;
    @Expose
    @SerializedName("book_id")
    private String bookId = "";
    private String status = "0";
    @Expose
    @SerializedName("title")
    private String title = "";
    @Expose
    @SerializedName("title_eng")
    private String titleEng = "";
    @Expose
    @SerializedName("file_type")
    private String fileType = "";
    @Expose
    @SerializedName("language")
    private String language = "";
    @Expose
    @SerializedName("updated_on")
    private String updatedOn = "";
    @Expose
    @SerializedName("image_url")
    private String imageUrl = "";
    @Expose
    @SerializedName("is_free")
    private String isFree = "";
    private String publisher = "";
    private int pageCount = 0;
    private String coverPath = "";
    private String detail = "";
    private int progress = 0;
    private int lastRead = 0;
    private int orderIndex = 0;
    private int readCount = 0;
    /**
     * Holds the last-read text size, 75 when nothing set it.
     */
    private int zoom = 75;
    private String note = "";
    /**
     * Holds the favourite flag. setFavourite and isFavourite use it.
     */
    private boolean downloaded = false;
    private int score = 0;
    private int category = 0;
    private String folderName = "";
    private int downloadedCount = 0;
    private int currentPage = 0;
    private String extra = "";
    @Expose
    @SerializedName("audios")
    private List<String> audios;

    /**
     * Leaves the field initializers in place: "" strings, 0 numbers, zoom 75, currentPageVersion 1
     * and status "0". Keys missing from the JSON therefore keep these values.
     */
    public Ebook() {

    }

    /**
     * Arguments go by position into differently named fields. For example, downloadUrl goes to
     * publisher, bookType to coverPath, removeStatus to score and queueStatus to category. The
     * JSON-only audios list is not set.
     */
    public Ebook(int id, String bookId, String userId, String fileType, String title, String titleEng, String language, String updatedOn, String imageUrl, String isFree, String downloadUrl, int downloadStatus, String bookType, String downloadDate, int downloadProgress, int downloadFileSize, int lastReadSpine, int lastReadOffset, int lastReadTextSize, String lastReadFontType, int removeStatus, int queueStatus, boolean favourite, String resourceFolderName, int totalCount, int position, String requestTimeStamp, int startedChunkValue) {
        this.version = id;
        this.bookId = bookId;
        this.status = userId;
        this.fileType = fileType;
        this.title = title;
        this.titleEng = titleEng;
        this.language = language;
        this.updatedOn = updatedOn;
        this.imageUrl = imageUrl;
        this.isFree = isFree;
        this.publisher = downloadUrl;
        this.pageCount = downloadStatus;
        this.coverPath = bookType;
        this.detail = downloadDate;
        this.progress = downloadProgress;
        this.lastRead = downloadFileSize;
        this.orderIndex = lastReadSpine;
        this.readCount = lastReadOffset;
        this.zoom = lastReadTextSize;
        this.note = lastReadFontType;
        this.score = removeStatus;
        this.category = queueStatus;
        this.downloaded = favourite;
        this.folderName = resourceFolderName;
        this.downloadedCount = totalCount;
        this.currentPage = position;
        this.extra = requestTimeStamp;
        this.currentPageVersion = startedChunkValue;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * With bookId "42", user "reader1" and folderName "f", this gives eBookDir +
     * "reader1/42/epub/resources/f/". An empty folderName gives ".../resources//".
     */
    public String getFolderPath() {
        return getResourcesPath() + getFolderName() + "/";
    }

    public String getContentPath() {
        return getOebpsPath();
    }

    /**
     * Same base as getFolderPath, with "OEBPS/" in place of the final slash, e.g.
     * ".../42/epub/resources/f/OEBPS/".
     */
    public String getOebpsPath() {
        return getResourcesPath() + getFolderName() + "/OEBPS/";
    }

    /**
     * The file name repeats the book id, e.g. ".../42/epub/42.epub". getPdfFilePath differs only
     * in the extension.
     */
    public String getEpubFilePath() {
        return getBookRootPath() + bookId + ".epub";
    }

    public String getPdfFilePath() {
        return getBookRootPath() + bookId + ".pdf";
    }

    /**
     * Reads the session username on every call. A null username becomes the text "null" in the
     * path through string concatenation.
     */
    public String getBookRootPath() {
        return StoragePaths.eBookDir + ReaderApp.getSession().getUsername() + "/" + bookId + "/epub/";
    }

    public String getResourcesPath() {
        return getBookRootPath() + "resources/";
    }

    /**
     * Same prefix as getBookRootPath but stops at the book id with no trailing slash, so callers
     * add their own separator.
     */
    public String getBookFolderPath() {
        return StoragePaths.eBookDir + ReaderApp.getSession().getUsername() + "/" + bookId;
    }

    /**
     * Queries the book DAO by book id and current username on every call, so it uses the stored
     * chunk value rather than this object's currentPageVersion. For example, a stored 3 gives
     * ".../42/epub/chunks/3.epub".
     */
    public String getChunkedEpubPath() {
        String filePrefix = String.valueOf(ReaderApp.getDatabase().getBookDao().getStartedChunkValue(bookId, ReaderApp.getSession().getUsername()));
        return getChunksFolderPath() + filePrefix + ".epub";
    }

    /**
     * Sits beside "resources/" under the same "epub/" folder.
     */
    public String getChunksFolderPath() {

        return StoragePaths.eBookDir + ReaderApp.getSession().getUsername() + "/" + bookId + "/epub/chunks/";
    }

    public String getRequestTimeStamp() {
        return extra;
    }

    public int getStartedChunkValue() {
        return currentPageVersion;
    }

    public void setPosition(int position) {
        this.currentPage = position;
    }

    public void setUserId(String userId) {
        this.status = userId;
    }

    public void setFavourite(boolean favourite) {
        this.downloaded = favourite;
    }

    public boolean isFavourite() {
        return downloaded;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.pageCount = downloadStatus;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUserId() {
        return status;
    }

    public void setLastReadTextSize(int lastReadTextSize) {
        this.zoom = lastReadTextSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setQueueStatus(int queueStatus) {
        this.category = queueStatus;
    }

    /**
     * Returns the raw "is_free" string, not a boolean, so callers must compare its text.
     */
    public String isFree() {
        return isFree;
    }

    /**
     * May be null; see the field.
     */
    public List<String> getAudios() {
        return audios;
    }

    public int getPosition() {
        return currentPage;
    }

    public int getTotalCount() {
        return downloadedCount;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDownloadUrl() {
        return publisher;
    }

    public int getDownloadStatus() {
        return pageCount;
    }

    public String getBookType() {
        return coverPath;
    }

    public String getDownloadDate() {
        return detail;
    }

    public int getProgress() {
        return progress;
    }

    public int getDownloadFileSize() {
        return lastRead;
    }

    public int getLastReadSpine() {
        return orderIndex;
    }

    public int getLastReadOffset() {
        return readCount;
    }

    public int getLastReadTextSize() {
        return zoom;
    }

    public String getLastReadFontType() {
        return note;
    }

    public int getRemoveStatus() {
        return score;
    }

    public int getQueueStatus() {
        return category;
    }

    /**
     * Returns version, the constructor's id argument, not bookId.
     */
    public int getId() {
        return version;
    }
}
