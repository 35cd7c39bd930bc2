package com.cyveto.oruVattomKoodi.data.model;

/**
 * Reader display settings. Fields are package-private, so classes in this package can read and
 * write them without going through the accessors.
 */
public class ReaderPreferences {

    int pageNo = 0;
    String title = "";
    int spacing = 0;
    int margin = 0;
    int columns = 0;
    /**
     * textSize starts at 75 and zoomLevel at 1. Every other number starts at 0 and every string at
     * "", so nothing here is null unless a setter is given null.
     */
    int textSize = 75;
    String fontName = "";
    String bgColor = "";
    String textColor = "";
    String highlightColor = "";
    String backupPath = "";
    String language = "";
    String region = "";
    boolean isNightMode = false;
    int scrollSpeed = 0;
    int zoomLevel = 1;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The accessors for isNightMode drop the "is" from the field name. They are setNightMode and
     * isNightMode.
     */
    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    public String getTitle() {
        return title;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public int getMargin() {
        return margin;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getColumns() {
        return columns;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setBackupPath(String backupPath) {
        this.backupPath = backupPath;
    }

    public String getFontName() {
        return fontName;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getBackupPath() {
        return backupPath;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }
}
