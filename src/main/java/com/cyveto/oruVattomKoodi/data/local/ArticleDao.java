package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.ReaderPreferences;

import java.util.List;

/**
 * Lookups and counts over ReaderPreferences records. getArticleById takes a long key, and the
 * other lookups take string and int fields.
 */
public interface ArticleDao {

    int insertArticle(ReaderPreferences type);

    ReaderPreferences getArticleById(long pageNumber);

    List<ReaderPreferences> getArticlesByKey(String backgroundImage);

    List<ReaderPreferences> getArticlesByType(String userId, int category);

    int countByTitle(String sectionNo);

    int countByTwoFields(String categoryId, String typeId);

    int countByFourFields(String categoryId, String typeId, String createdOn, String sectionNo);

    int countByRange(String questionId, String statusId, int mediaId, int createdOn);

}
