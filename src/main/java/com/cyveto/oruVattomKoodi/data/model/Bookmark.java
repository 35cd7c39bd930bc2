/*
 * Holds one bookmark, exposed through getters only: the book it belongs to, where it points (page,
 * spine and table-of-contents indices plus a bookmarkIndex string), its text and a font size.
 */
package com.cyveto.oruVattomKoodi.data.model;

/** A row of the Bookmark table. */
public class Bookmark {
    private String bookId;
    private String bookmarkIndex;
    private int pageNumber;
    private int spineIndex;
    private String bookmarkText;
    private int tocIndex;
    private int fontSize;
    /**
     * Row id; an instance whose id was never assigned reports 0.
     */
    private int id;

    public String getBookId() {
        return bookId;
    }

    public String getBookmarkIndex() {
        return bookmarkIndex;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public String getBookmarkText() {
        return bookmarkText;
    }

    public int getTocIndex() {
        return tocIndex;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getId() {
        return id;
    }
}
