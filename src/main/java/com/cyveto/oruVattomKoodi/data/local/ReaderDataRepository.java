/*
 * Holds four DAOs in a lazily created, process-wide singleton built with double-checked locking.
 * Only the arguments of the first getInstance call are kept; later calls return that instance and
 * ignore what they pass.
 */
package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.source.BookCallbacks;

public class ReaderDataRepository implements BookCallbacks.EmptyCallback {
    /**
     * Being volatile lets other threads see the instance only after its construction completes,
     * which the double-checked locking in getInstance needs.
     */
    private static volatile ReaderDataRepository instance;
    private final LocalStore bookmarkDao;
    private final BookmarkDao epubSelectionDao;
    private final NoteDao noteDao;
    private final ReaderDao2 bookDao;

    private ReaderDataRepository(LocalStore bookmarkDao, BookmarkDao epubSelectionDao, NoteDao noteDao, ReaderDao2 bookDao) {
        this.bookmarkDao = bookmarkDao;
        this.epubSelectionDao = epubSelectionDao;
        this.noteDao = noteDao;
        this.bookDao = bookDao;
    }

    public static ReaderDataRepository getInstance(LocalStore bookmarkDao, BookmarkDao epubSelectionDao, NoteDao noteDao, ReaderDao2 bookDao) {
        if (instance == null) {
            synchronized (ReaderDataRepository.class) {
                if (instance == null) {
                    instance = new ReaderDataRepository(bookmarkDao, epubSelectionDao, noteDao, bookDao);
                }
            }
        }
        return instance;
    }
}
