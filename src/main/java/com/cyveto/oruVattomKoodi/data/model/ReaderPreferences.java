/*
 * Mutable holder of one record: a book id, spine, chapter and page numbers, a font size, strings
 * for class, node type, range, display title, display text, media path and creation date, plus an
 * updated flag, status and server id. Each field has one getter and one setter that store values
 * as given, with no checks or side effects.
 */
package com.cyveto.oruVattomKoodi.data.model;

/**
 * A row of the BookmarkSelection table. Fields are package-private, so classes in this package
 * can read and write them without going through the accessors.
 */
public class ReaderPreferences {

    /**
     * Starts at 0 until setId assigns a value; nothing in this class generates ids.
     */
    int id = 0;
    String bookId = "";
    int spineNo = 0;
    int chapterNo = 0;
    int pageNo = 0;
    /**
     * fontSize starts at 75 and serverId at 1. Every other number starts at 0 and every string at
     * "", so nothing here is null unless a setter is given null.
     */
    int fontSize = 75;
    String className = "";
    String nodeType = "";
    /**
     * Opaque text that this class never parses, so its format is whatever its writers store.
     */
    String range = "";
    String displayTitle = "";
    String displayText = "";
    String mediaPath = "";
    /**
     * Kept as a String, not a date type, so no parsing or time-zone handling happens here.
     */
    String createdDate = "";
    /**
     * Starts false and changes only through setUpdated.
     */
    boolean updated = false;
    int status = 0;
    int serverId = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String getBookId() {
        return bookId;
    }

    public void setSpineNo(int spineNo) {
        this.spineNo = spineNo;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getSpineNo() {
        return spineNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Stores any int. No bounds are applied, so 0 or negative sizes are kept as given.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Replaces the default of 1 with any int, including 0 or negatives.
     */
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRange() {
        return range;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    public int getServerId() {
        return serverId;
    }
}
