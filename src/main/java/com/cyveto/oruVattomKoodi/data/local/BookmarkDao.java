package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

/**
 * Lookups and deletes take a numeric id or a String book key. A null key makes them work on no
 * rows.
 */
public interface BookmarkDao {
    int deleteById(long id);

    int update(ChapterInfo chapterInfo);

    int deleteByBookIdAndClassName(String id, String className);

    List<ChapterInfo> getBySpineNo(String bookKey, int chapterId);

    ChapterInfo getById(long paramId);

    List<ChapterInfo> getByBookIdAndKey(String bookKey, String className);

}
