/*
 * Declares lookups, an update and deletes of ChapterInfo records, keyed by numeric id or by book
 * id plus page tag, selection type or opf id.
 */
package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

public interface BookmarkDao {
    int deleteById(long id);

    int update(ChapterInfo chapterInfo);

    int deleteByBookIdAndPageTag(String bookId, String pageTag);

    List<ChapterInfo> getByBookIdAndSelectionType(String bookId, int selectionType);

    ChapterInfo getById(long id);

    List<ChapterInfo> getByBookIdAndOpfId(String bookId, String opfId);

}
