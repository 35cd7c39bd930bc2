package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

/** Contract for reader highlight data. */
public interface HighlightRepository {

    /**
     * Reads and saves ChapterInfo rows.
     */
    interface HighlightDataSource {
        List<ChapterInfo> getReviewsByUser(String searchText, String userId);

        ChapterInfo getReviewById(long lastId);

        /**
         * chunkId is a long here but a String in getReviews and countByBook.
         */
        int countHighlight(long chunkId);

        List<ChapterInfo> getReviews(String chunkId, int pageIndex);

        int countByBook(String chunkId, String userId);

        /**
         * Returns an int result from the save.
         */
        int saveReview(ChapterInfo chapterReviews);
    }
}
