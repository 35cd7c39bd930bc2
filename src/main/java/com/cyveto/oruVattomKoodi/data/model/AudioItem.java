/*
 * Holds one audio entry, built by Gson from JSON keys such as "audio_id" and "chapter_title", by
 * the full constructor, or rebuilt from a Parcel so it can be passed between Android components.
 * Many accessors read a field of a different name: getPosition returns id, getId returns bookId,
 * getBookId returns tag, and getUserId returns localPath. Go by the accessor, not the field name,
 * when tracing a value. writeToParcel and the Parcel constructor share one fixed field order, and
 * the two must change together.
 */
package com.cyveto.oruVattomKoodi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioItem implements Parcelable {

    /**
     * Filled from the constructor's position argument and read back by getPosition. It is the
     * first value parceled.
     */
    private int id;
    /**
     * An int filled from the constructor's id argument and returned by getId. It is unrelated to
     * the string getBookId returns.
     */
    private int bookId;
    @Expose
    @SerializedName("audio_id")
    private String audioId;
    /**
     * Holds the userId argument. getUserId and setUserId read and write it.
     */
    private String localPath;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("chapter_title")
    private String chapterTitle;
    @Expose
    @SerializedName("chapter_no")
    private String chapterNo;
    @Expose
    @SerializedName("class_name")
    private String className;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("category_mal")
    private String categoryMal;
    @Expose
    @SerializedName("qr_code")
    private String qrCode;
    /**
     * Holds the fileType argument, through getFileType and setFileType.
     */
    private String audioUrl;
    /**
     * Holds the download status, through getDownloadStatus and setDownloadStatus.
     */
    private int pageCount;
    private boolean favorite;
    /**
     * A long holding the lastPlayTime argument, returned by getLastPlayTime. The string that
     * getDuration returns lives in fileName.
     */
    private long duration;
    private int position;
    private int sortIndex;
    private int listenCount;
    private int lastPosition;
    private String fileName;
    @Expose
    @SerializedName("article_name_mal")
    private String articleNameMal;
    @Expose
    @SerializedName("chapter_title_mal")
    private String chapterTitleMal;
    @Expose
    @SerializedName("description_mal")
    private String descriptionMal;
    @Expose
    @SerializedName("author_id")
    private String authorId;
    /**
     * Holds the constructor's string bookId argument, and getBookId returns it.
     */
    private String tag;
    /**
     * Only Gson, via "file_size", or setFileSize fills this. The full constructor takes no file
     * size, so it stays null there.
     */
    @Expose
    @SerializedName("file_size")
    private String fileSize;
    @Expose
    @SerializedName("page_no")
    private String pageNo;
    /**
     * Gson builds items through the no-arg constructor, so parsed items start with "0" and 1 too.
     */
    private String audioVersion = "0";
    private int state = 1;

    /**
     * Leaves strings null, numbers 0 and favorite false, apart from the initializers of
     * audioVersion and state.
     */
    public AudioItem() {
    }


    /**
     * Arguments are stored by position into fields of other names. For example, calling it with
     * position 5 and id 9 sets id to 5 and bookId to 9, so getPosition returns 5 and getId returns
     * 9. The string bookId argument goes to tag.
     */
    public AudioItem(int position, int id, String audioId, String userId, String description, String chapterTitle, String chapterNo, String className, String imageUrl, String year, String author, String title, String category, String categoryMal, String qrCode, String fileType, int downloadStatus, boolean favorite, long lastPlayTime, int queueStatus, int downloadProgress, int downloadFileSize, String duration, int seekBarProgress, String articleNameMal, String chapterTitleMal, String descriptionMal, String authorId, String bookId, String pageNo, String requestTimeStamp, int startedChunkValue) {
        this.id = position;
        this.bookId = id;
        this.audioId = audioId;
        this.localPath = userId;
        this.description = description;
        this.chapterTitle = chapterTitle;
        this.chapterNo = chapterNo;
        this.className = className;
        this.imageUrl = imageUrl;
        this.year = year;
        this.author = author;
        this.title = title;
        this.category = category;
        this.categoryMal = categoryMal;
        this.qrCode = qrCode;
        this.audioUrl = fileType;
        this.pageCount = downloadStatus;
        this.favorite = favorite;
        this.duration = lastPlayTime;
        this.position = queueStatus;
        this.sortIndex = downloadProgress;
        this.listenCount = downloadFileSize;
        this.fileName = duration;
        this.lastPosition = seekBarProgress;
        this.articleNameMal = articleNameMal;
        this.chapterTitleMal = chapterTitleMal;
        this.descriptionMal = descriptionMal;
        this.authorId = authorId;
        this.tag = bookId;
        this.pageNo = pageNo;
        this.audioVersion = requestTimeStamp;
        this.state = startedChunkValue;
    }

    /**
     * Must read in exactly the order writeToParcel writes. One slip shifts every later value, for
     * example reading an int where a string was written. favorite comes back from a single byte,
     * and any non-zero byte counts as true.
     */
    protected AudioItem(Parcel in) {

        id = in.readInt();
        bookId = in.readInt();
        audioId = in.readString();
        localPath = in.readString();
        description = in.readString();
        chapterTitle = in.readString();
        chapterNo = in.readString();
        className = in.readString();
        imageUrl = in.readString();
        year = in.readString();
        author = in.readString();
        title = in.readString();
        category = in.readString();
        categoryMal = in.readString();
        qrCode = in.readString();
        articleNameMal = in.readString();
        chapterTitleMal = in.readString();
        descriptionMal = in.readString();
        authorId = in.readString();
        fileSize = in.readString();
        tag = in.readString();
        audioUrl = in.readString();
        pageCount = in.readInt();
        favorite = in.readByte() != 0;
        duration = in.readLong();
        position = in.readInt();
        sortIndex = in.readInt();
        listenCount = in.readInt();
        fileName = in.readString();
        lastPosition = in.readInt();
        pageNo = in.readString();
        audioVersion = in.readString();
        state = in.readInt();
    }

    /**
     * Returns listenCount, which only the full constructor sets, from its downloadFileSize
     * argument. There is no setter for it.
     */
    public int getDownloadFileSize() {
        return listenCount;
    }

    public String getCategory() {
        return category;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getUserId() {
        return localPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getPageNo() {
        return pageNo;
    }

    /**
     * Returns audioVersion. For items from the no-arg constructor this is "0" until
     * setRequestTimeStamp changes it.
     */
    public String getRequestTimeStamp() {
        return audioVersion;
    }

    /**
     * Returns state, which starts at 1 unless the full constructor or setStartedChunkValue
     * replaced it.
     */
    public int getStartedChunkValue() {
        return state;
    }

    public void setStartedChunkValue(int startedChunkValue) {
        this.state = startedChunkValue;
    }

    public void setFileType(String fileType) {
        this.audioUrl = fileType;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getBookId() {
        return tag;
    }

    public void setUserId(String userId) {
        this.localPath = userId;
    }

    public void setSeekBarProgress(int seekBarProgress) {
        this.lastPosition = seekBarProgress;
    }

    public String getCategoryMal() {
        return categoryMal;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.sortIndex = downloadProgress;
    }

    /**
     * Returns lastPosition, the field setSeekBarProgress writes.
     */
    public int getSeekBarProgress() {
        return lastPosition;
    }

    public void setRequestTimeStamp(String requestTimeStamp) {
        this.audioVersion = requestTimeStamp;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.pageCount = downloadStatus;
    }

    /**
     * Returning 0 declares that the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getPosition() {
        return id;
    }

    public String getArticleNameMal() {
        return articleNameMal;
    }

    public String getChapterTitleMal() {
        return chapterTitleMal;
    }

    public String getDescriptionMal() {
        return descriptionMal;
    }

    /**
     * Returns sortIndex, the field setDownloadProgress writes.
     */
    public int getDownloadProgress() {
        return sortIndex;
    }

    /**
     * Returns the field named position, not id; getPosition reads id.
     */
    public int getQueueStatus() {
        return position;
    }

    /**
     * Returns fileName, the constructor's string duration argument, not the long field named
     * duration.
     */
    public String getDuration() {
        return fileName;
    }

    public String getFileType() {
        return audioUrl;
    }

    public int getDownloadStatus() {
        return pageCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public long getLastPlayTime() {
        return duration;
    }

    public int getId() {
        return bookId;
    }

    public String getDescription() {
        return description;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getClassName() {
        return className;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Writes 33 values in the same order the Parcel constructor reads them. favorite is written as
     * one byte, 1 or 0, because the Parcel calls used here have no boolean write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(bookId);
        parcel.writeString(audioId);
        parcel.writeString(localPath);
        parcel.writeString(description);
        parcel.writeString(chapterTitle);
        parcel.writeString(chapterNo);
        parcel.writeString(className);
        parcel.writeString(imageUrl);
        parcel.writeString(year);
        parcel.writeString(author);
        parcel.writeString(title);
        parcel.writeString(category);
        parcel.writeString(categoryMal);
        parcel.writeString(qrCode);
        parcel.writeString(articleNameMal);
        parcel.writeString(chapterTitleMal);
        parcel.writeString(descriptionMal);
        parcel.writeString(authorId);
        parcel.writeString(fileSize);
        parcel.writeString(tag);
        parcel.writeString(audioUrl);
        parcel.writeInt(pageCount);
        parcel.writeByte((byte) (favorite ? 1 : 0));
        parcel.writeLong(duration);
        parcel.writeInt(position);
        parcel.writeInt(sortIndex);
        parcel.writeInt(listenCount);
        parcel.writeString(fileName);
        parcel.writeInt(lastPosition);
        parcel.writeString(pageNo);
        parcel.writeString(audioVersion);
        parcel.writeInt(state);
    }


    /**
     * Android looks up this static field to rebuild items. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    public String getYear() {
        return year;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getQrCode() {
        return qrCode;
    }
}
