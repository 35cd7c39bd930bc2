/*
 * Holds one note, read through getters only: the book, the span it is attached to (id and text),
 * the note's own text, and the spine and table-of-contents indices that locate it.
 */
package com.cyveto.oruVattomKoodi.data.model;

/** A row of the Note table. */
public class Note {
    private String bookId;
    private int spanId;
    private String spanText;
    private String spanNote;
    private int spineIndex;
    private int tocIndex;
    /**
     * Row id, 0 when never assigned.
     */
    private int id;

    public String getBookId() {
        return bookId;
    }

    public int getSpanId() {
        return spanId;
    }

    public String getSpanText() {
        return spanText;
    }

    public String getSpanNote() {
        return spanNote;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public int getTocIndex() {
        return tocIndex;
    }

    public int getId() {
        return id;
    }
}
