package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.ReaderPreferences;

import java.util.List;

/**
 * Lookups, updates and deletes over ReaderPreferences records. getById takes a long key, and the
 * other lookups take string and int fields.
 */
public interface ArticleDao {

    int update(ReaderPreferences readerPreferences);

    ReaderPreferences getById(long id);

    List<ReaderPreferences> getByBookId(String bookId);

    List<ReaderPreferences> getUpdatedByBookIdAndSpineNo(String bookId, int spineNo);

    int deleteByBookId(String bookId);

    int deleteByBookIdAndClassName(String bookId, String className);

    int updateDisplayText(String bookId, String displayText, String pageNo, String spineNo);

    int updatePageNoAndFontSize(String bookId, String range, int pageNo, int fontSize);

}
