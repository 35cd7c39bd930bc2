/*
 * Implements HighlightDataSource for selections held as ChapterInfo rows, returning each DAO
 * result unchanged. getInstance keeps one shared instance in a volatile static field, using a
 * check, a lock and a second check. The instance is built from the arguments of the first call to
 * reach the locked block.
 */
package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.source.HighlightRepository.HighlightDataSource;
import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.List;

/**
 * Forwards each call to the BookmarkDao it was given. bookmarkDao, noteDao and bookDao are only
 * stored and not used by the methods shown here.
 */
public class SelectionDataSource implements HighlightDataSource {
    /**
     * volatile lets a thread that sees a non-null value outside the lock also see the fully built
     * instance.
     */
    private static volatile SelectionDataSource instance;
    private final LocalStore bookmarkDao;
    private final BookmarkDao selectionDao;
    private final NoteDao noteDao;
    private final ReaderDao2 bookDao;

    public SelectionDataSource(LocalStore bookmarkDao, BookmarkDao selectionDao, NoteDao noteDao, ReaderDao2 bookDao) {
        this.bookmarkDao = bookmarkDao;
        this.selectionDao = selectionDao;
        this.noteDao = noteDao;
        this.bookDao = bookDao;
    }

    /**
     * Once the instance exists, later calls return it and ignore their arguments, so passing a
     * different DAO later has no effect.
     */
    public static SelectionDataSource getInstance(LocalStore bookmarkDao, BookmarkDao selectionDao, NoteDao noteDao, ReaderDao2 bookDao) {
        if (instance == null) {
            synchronized (ReaderDataRepository.class) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new SelectionDataSource(bookmarkDao, selectionDao, noteDao, bookDao) { };
                }
            }
        }
        return instance;
    }

    @Override
    public int deleteSelection(long id) {
        // Returns the deleted-row count, 0 when no selection has that id.
        return selectionDao.deleteById(id);
    }
    @Override
    public int updateSelection(ChapterInfo chapterInfo) {
        // Returns the number of rows updated, 0 when the selection's id matches no row.
        return selectionDao.update(chapterInfo);
    }
    @Override
    public int deleteSelectionsByPageTag(String bookId, String pageTag){
        return selectionDao.deleteByBookIdAndPageTag(bookId, pageTag);
    }

    @Override
    public List<ChapterInfo> getSelectionsByType(String bookId, int selectionType) {
        return selectionDao.getByBookIdAndSelectionType(bookId, selectionType);
    }

    @Override
    public ChapterInfo getSelectionById(long id) {
        // Returns null when no selection has that id.
        return selectionDao.getById(id);
    }

    @Override
    public List<ChapterInfo> getSelectionsByOpfId(String bookId, String opfId) {
        return selectionDao.getByBookIdAndOpfId(bookId, opfId);
    }


}
