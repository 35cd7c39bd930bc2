package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.source.HighlightRepository.HighlightDataSource;
import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

/**
 * Forwards each call to the BookmarkDao it was given. database, noteDao and helper are only stored
 * and not used by the methods shown here.
 */
public class SelectionDataSource implements HighlightDataSource {
    private static volatile SelectionDataSource instance;
    private final LocalStore database;
    private final BookmarkDao selectionDao;
    private final NoteDao noteDao;
    private final ReaderDao2 helper;

    public SelectionDataSource(LocalStore database, BookmarkDao selectionDao, NoteDao noteDao, ReaderDao2 helper1) {
        this.database = database;
        this.selectionDao = selectionDao;
        this.noteDao = noteDao;
        this.helper = helper1;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. Only the first
     * call's arguments are used, and later calls get that same object whatever they pass.
     */
    public static SelectionDataSource getInstance(LocalStore database, BookmarkDao selectionDao, NoteDao noteDao, ReaderDao2 helper2) {
        if (instance == null) {
            synchronized (ReaderDataRepository.class) {
                if (instance == null) {
                    instance = new SelectionDataSource(database, selectionDao, noteDao, helper2) { };
                }
            }
        }
        return instance;
    }

    @Override
    public int countHighlight(long itemBookId) {
        return selectionDao.deleteById(itemBookId);
    }
    @Override
    public int saveReview(ChapterInfo bookInfo) {
        return selectionDao.update(bookInfo);
    }
    @Override
    public int countByBook(String itemBookId, String title){
        return selectionDao.deleteByBookIdAndPageTag(itemBookId, title);
    }

    @Override
    public List<ChapterInfo> getReviews(String bookId, int offset) {
        return selectionDao.getByBookIdAndSelectionType(bookId, offset);
    }

    @Override
    public ChapterInfo getReviewById(long Id) {
        return selectionDao.getById(Id);
    }

    @Override
    public List<ChapterInfo> getReviewsByUser(String bookId, String userId) {
        return selectionDao.getByBookIdAndOpfId(bookId, userId);
    }


}
