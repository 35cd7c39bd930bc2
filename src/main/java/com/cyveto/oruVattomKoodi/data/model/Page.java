/*
 * One spine item of a book as BookLoader builds it, holding a display name, raw HTML, plain text,
 * the resource id as file name, the href as url, and its positions. Strings start as "" and
 * numbers as -1.
 */
package com.cyveto.oruVattomKoodi.data.model;

public class Page {
    private String name = "";
    private String html = "";
    private String text = "";
    private String fileName = "";
    private String url = "";
    /**
     * -1 means unset: BookLoader sets index to the 0-based spine position, but it sets parentIndex
     * only for files listed in navigation, so other pages keep -1.
     */
    private Integer index = -1, parentIndex = -1, linkIndex = -1;

    public Integer getIndex() {
        return index;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getParentIndex() {
        return parentIndex;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtml() {
        return this.html;
    }

    public void setLinkIndex(Integer linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return this.url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLinkIndex() {
        return linkIndex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return this.name;
    }

    public String getFileName() {
        return this.fileName;
    }
}
