/*
 * Gson model of an author entry, with each JSON key named by an annotation. "_mal" variants of the
 * name, description and other-articles fields sit beside the plain ones. Each field has one getter
 * and one setter. count alone has no JSON key and changes only through setCount.
 */
package com.cyveto.oruVattomKoodi.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author {
    @Expose
    @SerializedName("author_id")
    private String authorId;

    @Expose
    @SerializedName("author_name")
    private String authorName;

    /**
     * Each "_mal" field is filled from its own key. One may be null while its plain twin is set,
     * so callers choosing a language should check the one they pick.
     */
    @Expose
    @SerializedName("author_name_mal")
    private String authorNameMal;

    @Expose
    @SerializedName("author_url")
    private String authorUrl;

    @Expose
    @SerializedName("author_description")
    private String authorDescription;

    @Expose
    @SerializedName("author_description_mal")
    private String authorDescriptionMal;

    @Expose
    @SerializedName("other_articles_title")
    private String otherArticlesTitle;

    @Expose
    @SerializedName("other_articles_title_mal")
    private String otherArticlesTitleMal;

    /**
     * Declared as a single String. Gson can fill it only when the JSON value under this key is a
     * string, not an array or object.
     */
    @Expose
    @SerializedName("other_articles")
    private String otherArticles;

    @Expose
    @SerializedName("other_articles_mal")
    private String otherArticlesMal;

    /**
     * Not read from JSON. It starts at 0 and only setCount changes it.
     */
    private int count;

    public String getOtherArticlesTitleMal() {
        return otherArticlesTitleMal;
    }

    public void setOtherArticlesTitleMal(String otherArticlesTitleMal) {
        this.otherArticlesTitleMal = otherArticlesTitleMal;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOtherArticles() {
        return otherArticles;
    }

    public void setOtherArticles(String otherArticles) {
        this.otherArticles = otherArticles;
    }

    public String getOtherArticlesMal() {
        return otherArticlesMal;
    }

    public void setOtherArticlesMal(String otherArticlesMal) {
        this.otherArticlesMal = otherArticlesMal;
    }

    public String getAuthorDescription() {
        return authorDescription;
    }

    public void setAuthorDescription(String authorDescription) {
        this.authorDescription = authorDescription;
    }

    public String getOtherArticlesTitle() {
        return otherArticlesTitle;
    }

    public void setOtherArticlesTitle(String otherArticlesTitle) {
        this.otherArticlesTitle = otherArticlesTitle;
    }

    public String getAuthorDescriptionMal() {
        return authorDescriptionMal;
    }

    public void setAuthorDescriptionMal(String authorDescriptionMal) {
        this.authorDescriptionMal = authorDescriptionMal;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getAuthorNameMal() {
        return authorNameMal;
    }

    public void setAuthorNameMal(String authorNameMal) {
        this.authorNameMal = authorNameMal;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public int getCount() {
        return count;
    }
}
