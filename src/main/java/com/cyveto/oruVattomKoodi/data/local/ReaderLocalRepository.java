package com.cyveto.oruVattomKoodi.data.local;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.AudioRepository;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Local data source. Each per-user call reads ReaderApp's user id at call time, so results follow
 * whichever user is current when the method runs.
 */
public class ReaderLocalRepository implements AudioRepository.AudioDataSource {
    /**
     * volatile is required by the double-checked locking below, so another thread never sees a
     * partially constructed instance.
     */
    private static volatile ReaderLocalRepository instance;
    private final LocalStore localStore;
    private final BookmarkDao authorDao;
    private final NoteDao articleDao;
    private final ReaderDao2 readerDao;
    private final AppExecutors appExecutors;

    public ReaderLocalRepository(AppExecutors appExecutors,
                                 LocalStore localStore, BookmarkDao authorDao, NoteDao articleDao, ReaderDao2 readerDao) {
        this.appExecutors = appExecutors;
        this.localStore = localStore;
        this.authorDao = authorDao;
        this.articleDao = articleDao;
        this.readerDao = readerDao;
    }

    public static ReaderLocalRepository getInstance(AppExecutors appExecutors,
                                                    LocalStore localStore, BookmarkDao authorDao, NoteDao articleDao, ReaderDao2 readerDao) {
        // After the first call, later arguments are ignored and the existing instance is returned.
        if (instance == null) {
            synchronized (ReaderLocalRepository.class) {
                if (instance == null) {
                    instance = new ReaderLocalRepository(appExecutors,
                            localStore, authorDao, articleDao, readerDao);
                }
            }
        }
        return instance;
    }

    private void syncInBackground() {
        // AtomicReference lets the lambda below change the flag, because captured locals must be
        // effectively final.
        AtomicReference<Boolean> selectionFound = new AtomicReference<Boolean>(false);
        // This read runs on whatever thread calls the method, which is the disk executor when
        // reached through moveGuestBooksToUser.
        List<String> names = readerDao.getAllUserIds();

        // Runs on the disk executor; the result is handed to the main thread
        appExecutors.getMainThread().execute(() -> {
            syncSelection(names, selectionFound);
        });
    }

    // Deletes the current user's entry when none of the stored names matches the user
    private void syncSelection(List<String> names, AtomicReference<Boolean> selectionFound) {
        // With an empty name list nothing is deleted, even though no name matches.
        if (!names.isEmpty()) {
            for (int i = 0; i < names.size(); i++) {
                // The comparison uses equals, so a name matches only if it is exactly the same
                // string as the user id, case included.
                if (names.get(i).equals(ReaderApp.getPreferences().getUsername()))
                    selectionFound.set(true);
            }
            if (!selectionFound.get())
                readerDao.moveGuestRowsToUser(ReaderApp.getPreferences().getUsername());
        }
    }

    @Override
    public LiveData<List<Ebook>> observeFavouriteBooks() {
        return readerDao.getLiveFavouriteBooks(ReaderApp.getPreferences().getUsername());
    }


    @Override
    public int updateDownload(String id, int sheetId, int questionId, int marks) {
        return readerDao.updateDownloadDetails(id, sheetId, questionId, marks, ReaderApp.getPreferences().getUsername());
    }


    @Override
    public LiveData<List<Ebook>> observeDownloadedBooks() {
        return readerDao.getLiveBooksByDownloadStatus(ReaderApp.getPreferences().getUsername(), 4);
    }

    @Override
    public void moveGuestBooksToUser() {
        // Returns at once. The name read runs on the disk executor, and the compare-and-delete
        // step follows on the main thread.
        appExecutors.getDiskIO().execute(() -> syncInBackground());
    }


    @Override
    public void insertBook(Ebook entry) {
        // Unlike moveGuestBooksToUser, this runs the insert on the caller's thread.
        readerDao.insertBook(entry);
    }


    @Override
    public void setDownloadStatus(String id, int score) {
        readerDao.updateDownloadStatus(id, score, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setLastReadOffset(String id, Integer score) {
        readerDao.updateLastReadOffset(id, score, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public void setReadingPosition(String id, Integer score, Integer type, Integer score2) {
        readerDao.updateReadingPosition(id, score, type, score2, ReaderApp.getPreferences().getUsername());
    }


    @Override
    public void setRequestTime(String id, String score) {
        readerDao.updateRequestTimeStamp(id, score, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public void updateBookDetails(String fileType, String updatedOn, String isFree, String imageUrl, String language, String title, String bookId) {
        readerDao.updateBookDetails(fileType, updatedOn, isFree, imageUrl, language, title, bookId, ReaderApp.getPreferences().getUsername());
    }


    @Override
    public void setFavourite(boolean isCompleted, String id) {
        readerDao.updateFavourite(isCompleted, id, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public int countBooks() {
        return readerDao.countBooks(ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void deleteBook(String id) {
        // The int result of deleteBook is dropped.
        readerDao.deleteBook(id, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public Ebook getBook(String id) {
        return readerDao.getBook(id, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public LiveData<List<Ebook>> observeBooks() {
        return readerDao.getLiveBooks(ReaderApp.getPreferences().getUsername());
    }
    @Override
    public int getStartedChunk(String id) {
        return readerDao.getStartedChunkValue(id, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getRequestTime(String name) {
        return readerDao.getRequestTimeStamp(name, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int setQueueStatus(String id, int score) {
        return readerDao.updateQueueStatus(id, score, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String findBookId(String id) {
        return readerDao.getBookId(id, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setPosition(String id, int score) {
        readerDao.updatePosition(id, score, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setStartedChunk(String id, int score) {
        readerDao.updateStartedChunkValue(id, score, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public int getBookRowId(String id) {
        return readerDao.countMatches(id, ReaderApp.getPreferences().getUsername());
    }
}
