package com.cyveto.oruVattomKoodi.data.model;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Book record. The no-arg constructor lets Gson run the field initializers, so absent keys leave
 * "" and 0 instead of null. audios has no default and stays null when absent.
 */
public class Ebook {

    private int version = 0;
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
    private int zoom = 75;
    private String note = "";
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

    public Ebook() {

    }

    public Ebook(int version, String bookId, String status, String fileType, String title, String titleEng, String language, String updatedOn, String imageUrl, String isFree, String publisher, int pageCount, String coverPath, String detail, int progress, int lastRead, int orderIndex, int readCount, int zoom, String note, int score, int category, boolean downloaded, String folderName, int downloadedCount, int currentPage, String extra, int currentPageVersion) {
        this.version = version;
        this.bookId = bookId;
        this.status = status;
        this.fileType = fileType;
        this.title = title;
        this.titleEng = titleEng;
        this.language = language;
        this.updatedOn = updatedOn;
        this.imageUrl = imageUrl;
        this.isFree = isFree;
        this.publisher = publisher;
        this.pageCount = pageCount;
        this.coverPath = coverPath;
        this.detail = detail;
        this.progress = progress;
        this.lastRead = lastRead;
        this.orderIndex = orderIndex;
        this.readCount = readCount;
        this.zoom = zoom;
        this.note = note;
        this.score = score;
        this.category = category;
        this.downloaded = downloaded;
        this.folderName = folderName;
        this.downloadedCount = downloadedCount;
        this.currentPage = currentPage;
        this.extra = extra;
        this.currentPageVersion = currentPageVersion;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * These paths are rebuilt on every call from the current session user id, so they follow any
     * change of session user. Example: eBookDir "E/", user 7, bookId "42" and folder "f" give
     * "E/7/42/epub/resources/f/".
     */
    public String getFolderPath() {
        return getResourcesPath() + getFolderName() + "/";
    }

    /**
     * Returns the same value as getOebpsPath, e.g. "E/7/42/epub/resources/f/OEBPS/".
     */
    public String getContentPath() {
        return getOebpsPath();
    }

    public String getOebpsPath() {
        return getResourcesPath() + getFolderName() + "/OEBPS/";
    }

    /**
     * Example: "E/7/42/epub/42.epub". getPdfFilePath differs only in the extension.
     */
    public String getEpubFilePath() {
        return getBookRootPath() + bookId + ".epub";
    }

    public String getPdfFilePath() {
        return getBookRootPath() + bookId + ".pdf";
    }

    public String getBookRootPath() {
        return StoragePaths.eBookDir + ReaderApp.getSession().getUsername() + "/" + bookId + "/epub/";
    }

    public String getResourcesPath() {
        return getBookRootPath() + "resources/";
    }

    /**
     * Unlike the other paths this one has no trailing slash, e.g. "E/7/42", so add "/" before
     * appending a name.
     */
    public String getBookFolderPath() {
        return StoragePaths.eBookDir + ReaderApp.getSession().getUsername() + "/" + bookId;
    }

    /**
     * The chunk file name comes from the book store. It is keyed by bookId and the session user
     * key, not the user id.
     */
    public String getChunkedEpubPath() {
        String filePrefix = String.valueOf(ReaderApp.getDatabase().getBookDao().getStartedChunkValue(bookId, ReaderApp.getSession().getUsername()));
        return getChunksFolderPath() + filePrefix + ".epub";
    }

    public String getChunksFolderPath() {

        // Example: "E/7/42/epub/chunks/". This matches getBookRootPath plus "chunks/".
        return StoragePaths.eBookDir + ReaderApp.getSession().getUsername() + "/" + bookId + "/epub/chunks/";
    }

    public String getExtra() {
        return extra;
    }

    public int getVersion() {
        return currentPageVersion;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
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

    public String getStatus() {
        return status;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public String getFileType() {
        return fileType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String isFree() {
        return isFree;
    }

    public List<String> getAudios() {
        return audios;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getDownloadedCount() {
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

    public String getPublisher() {
        return publisher;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getDetail() {
        return detail;
    }

    public int getProgress() {
        return progress;
    }

    public int getLastRead() {
        return lastRead;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getZoom() {
        return zoom;
    }

    public String getNote() {
        return note;
    }

    public int getScore() {
        return score;
    }

    public int getCategory() {
        return category;
    }

    public int getId() {
        return version;
    }
}
