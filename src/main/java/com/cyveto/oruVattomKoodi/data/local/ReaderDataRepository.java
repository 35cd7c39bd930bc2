package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.source.BookCallbacks;

/**
 * Singleton that holds the local stores and DAOs for BookCallbacks.EmptyCallback.
 */
public class ReaderDataRepository implements BookCallbacks.EmptyCallback {
    private static volatile ReaderDataRepository instance;
    private final LocalStore localStore;
    private final BookmarkDao authorDao;
    private final NoteDao articleDao;
    private final ReaderDao2 readerDao;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ReaderDataRepository(LocalStore localStore, BookmarkDao authorDao, NoteDao articleDao, ReaderDao2 readerDao) {
        this.localStore = localStore;
        this.authorDao = authorDao;
        this.articleDao = articleDao;
        this.readerDao = readerDao;
    }

    /**
     * Double-checked locking on a volatile field. Arguments passed after the first call are
     * ignored.
     */
    public static ReaderDataRepository getInstance(LocalStore localStore, BookmarkDao authorDao, NoteDao articleDao, ReaderDao2 readerDao) {
        if (instance == null) {
            synchronized (ReaderDataRepository.class) {
                if (instance == null) {
                    instance = new ReaderDataRepository(localStore, authorDao, articleDao, readerDao);
                }
            }
        }
        return instance;
    }
}
