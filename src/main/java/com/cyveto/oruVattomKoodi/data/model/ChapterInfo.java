package com.cyveto.oruVattomKoodi.data.model;

/**
 * Plain holder whose fields are package-private, so code in this package can read and write them
 * without the accessors.
 */
public class ChapterInfo {
    String title;
    String url;
    String filePath;
    /**
     * Public with no accessor; it is read and written directly.
     */
    public boolean downloaded;
    /**
     * Numeric state starts at 0 and selected at false, while every String field stays null until
     * it is set.
     */
    int position = 0;
    float progress = 0f;
    int lastPage = 0;


    boolean selected = false;

    String author;
    String description;
    String language;
    String category;
    int pageCount;
    String checksum;
    String format;
    String mimeType;
    String coverUrl;
    /**
     * An int tops out at 2,147,483,647, so a size of 2 GiB or more does not fit.
     */
    int fileSize;
    int version = 0;
    int priority = 0;

    public String getFilePath() {
        return filePath;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContentUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setLastPage(int page) {
        this.lastPage = page;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getPosition() {
        return position;
    }

    public float getProgress() {
        return progress;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getLastPage() {
        return lastPage;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getFormat() {
        return format;
    }

    public int getVersion() {
        return version;
    }

    public int getPriority() {
        return priority;
    }
}
