/*
 * The EPUB reader's saved selections, such as notes and highlights, are reached by passing each
 * call straight to a HighlightRepository.HighlightDataSource. Lookups are by selection id, by book
 * and selection type, or by book and OPF item id; a bulk delete is by book and page tag. Return
 * values are taken as they come from the source. One lazily built instance is shared, and its
 * source is the first one given.
 */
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

    /**
     * Later calls return the existing instance and ignore their argument; the class lock is taken
     * only while none exists yet.
     */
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

    /**
     * The int results of the delete and update calls come from the source unchanged; nothing here
     * checks them.
     */
    public int deleteSelection(long id) {
        return source.deleteSelection(id);
    }

    public int updateSelection(ChapterInfo selection) {
        return source.updateSelection(selection);
    }

    /**
     * Removes every selection of one book that carries the given page tag, not a single row.
     */
    public int deleteSelectionsByPageTag(String bookId, String pageTag) {
        return source.deleteSelectionsByPageTag(bookId, pageTag);
    }

    public List<ChapterInfo> getSelectionsByType(String bookId, int selectionType) {
        return source.getSelectionsByType(bookId, selectionType);
    }

    public ChapterInfo getSelectionById(long id) {
        return source.getSelectionById(id);
    }

    /**
     * Selections are filtered by book id and OPF id together, so the same OPF id in another book
     * is not matched.
     */
    public List<ChapterInfo> getSelectionsByOpfId(String bookId, String opfId) {
        return source.getSelectionsByOpfId(bookId, opfId);
    }
}
