package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;
import com.cyveto.oruVattomKoodi.data.source.HighlightRepository;

import java.util.List;

/** The EPUB reader's selections (notes and highlights, table EPubSelection). */
public class PageDao {

    private static volatile PageDao instance;
    private final HighlightRepository.HighlightDataSource source;

    private PageDao(HighlightRepository.HighlightDataSource source) {
        this.source = source;
    }

    public static PageDao getInstance(HighlightRepository.HighlightDataSource source) {
        if (instance == null) {
            synchronized (PageDao.class) {
                if (instance == null) {
                    instance = new PageDao(source);
                }
            }
        }
        return instance;
    }

    public int chunkIndexOf(long id) {
        return source.countHighlight(id);
    }

    public int chunkPositionOf(ChapterInfo selection) {
        return source.saveReview(selection);
    }

    public int audioPositionOf(String bookId, String pageTag) {
        return source.countByBook(bookId, pageTag);
    }

    public List<ChapterInfo> chunksForBook(String bookId, int selectionType) {
        return source.getReviews(bookId, selectionType);
    }

    public ChapterInfo chunkById(long id) {
        return source.getReviewById(id);
    }

    public List<ChapterInfo> chunksByBook(String bookId, String opfId) {
        return source.getReviewsByUser(bookId, opfId);
    }
}
