/*
 * Mutable record of one selection in a book: its range, display text, colour, notes, media path,
 * title, creation date, type and tag id. It also holds a position (spine index, page, page tag,
 * display number, OPF id), a status, an update flag and two ids. Every setter stores its argument
 * unchanged with no checks, and each getter returns the stored value.
 */
package com.cyveto.oruVattomKoodi.data.model;

public class ChapterInfo {
    /**
     * These fields are package-private, so other classes in the same package can read or write
     * them without going through the accessors.
     */
    String selectionRange;
    String selectionDisplayText;
    String bookId;
    /**
     * Public and without accessors, so it is only read and written directly; it starts false.
     */
    public boolean isSelected;
    /**
     * Numeric state starts at 0 and updated at false, while every String field stays null until
     * it is set.
     */
    int spineIndex = 0;
    /**
     * Kept as a float, so a fractional value such as 12.5 comes back unchanged from getPage.
     */
    float page = 0f;
    int status = 0;


    boolean updated = false;

    String selectionColor;
    String selectionMediaPath;
    String selectionDisplayTitle;
    /**
     * Stored as a plain String with no parsing or format check.
     */
    String selectionCreationDate;
    int selectionType;
    String opfId;
    String pageDisplayNo;
    String pageTag;
    String selectionNotes;
    int selectionTagId;
    /**
     * serverId and id are set separately through setServerId and setId, and nothing in this class
     * links one to the other.
     */
    int serverId = 0;
    int id = 0;

    public String getBookId() {
        return bookId;
    }

    public void setPage(float page) {
        this.page = page;
    }

    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Only this setter changes updated, so editing other fields leaves isUpdated unchanged until
     * it is called.
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String getSelectionRange() {
        return selectionRange;
    }

    public void setSelectionTagId(int selectionTagId) {
        this.selectionTagId = selectionTagId;
    }

    public void setSelectionRange(String selectionRange) {
        this.selectionRange = selectionRange;
    }

    public String getSelectionDisplayText() {
        return selectionDisplayText;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public void setSelectionDisplayText(String selectionDisplayText) {
        this.selectionDisplayText = selectionDisplayText;
    }

    public String getSelectionColor() {
        return selectionColor;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSelectionColor(String selectionColor) {
        this.selectionColor = selectionColor;
    }

    public String getSelectionNotes() {
        return selectionNotes;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setSelectionNotes(String selectionNotes) {
        this.selectionNotes = selectionNotes;
    }

    public String getSelectionMediaPath() {
        return selectionMediaPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelectionMediaPath(String selectionMediaPath) {
        this.selectionMediaPath = selectionMediaPath;
    }

    public String getSelectionDisplayTitle() {
        return selectionDisplayTitle;
    }

    public void setSelectionDisplayTitle(String selectionDisplayTitle) {
        this.selectionDisplayTitle = selectionDisplayTitle;
    }

    public String getSelectionCreationDate() {
        return selectionCreationDate;
    }

    public void setSelectionCreationDate(String selectionCreationDate) {
        this.selectionCreationDate = selectionCreationDate;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public void setOpfId(String opfId) {
        this.opfId = opfId;
    }

    public int getSelectionTagId() {
        return selectionTagId;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getOpfId() {
        return opfId;
    }

    public void setPageDisplayNo(String pageDisplayNo) {
        this.pageDisplayNo = pageDisplayNo;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public float getPage() {
        return page;
    }

    public String getPageTag() {
        return pageTag;
    }

    public int getStatus() {
        return status;
    }

    public boolean isUpdated() {
        return updated;
    }

    public String getPageDisplayNo() {
        return pageDisplayNo;
    }

    public int getServerId() {
        return serverId;
    }

    public int getId() {
        return id;
    }
}
