package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

/** Contract for reader highlight data. */
public interface HighlightRepository {

    /**
     * Reads, updates and deletes ChapterInfo rows.
     */
    interface HighlightDataSource {
        List<ChapterInfo> getSelectionsByOpfId(String bookId, String opfId);

        ChapterInfo getSelectionById(long id);

        /**
         * Takes the row id, while the other deletes here take a book id.
         */
        int deleteSelection(long id);

        List<ChapterInfo> getSelectionsByType(String bookId, int selectionType);

        int deleteSelectionsByPageTag(String bookId, String pageTag);

        /**
         * Returns the number of rows changed.
         */
        int updateSelection(ChapterInfo selection);
    }
}
