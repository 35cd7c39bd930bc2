/*
 * Implements the audio data source on top of ReaderDao2. Most calls are scoped to the current user
 * by reading the username from ReaderApp's preferences at the moment of the call. Most methods
 * pass straight through on the caller's thread. moveGuestBooksToUser alone switches threads: it
 * reads stored user ids on the disk executor, then compares them and moves rows on the main
 * thread. A lazily built singleton holds the DAOs and executors, though the public constructor can
 * make further instances.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.AudioRepository;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ReaderLocalRepository implements AudioRepository.AudioDataSource {
    /**
     * Being volatile, together with the double-checked lock in getInstance, makes the first
     * constructed instance visible to every thread.
     */
    private static volatile ReaderLocalRepository instance;
    private final LocalStore bookmarkDao;
    private final BookmarkDao epubSelectionDao;
    private final NoteDao noteDao;
    private final ReaderDao2 bookDao;
    private final AppExecutors appExecutors;

    /**
     * Public, so callers can bypass getInstance and get a separate instance.
     */
    public ReaderLocalRepository(AppExecutors appExecutors,
                                 LocalStore bookmarkDao, BookmarkDao epubSelectionDao, NoteDao noteDao, ReaderDao2 bookDao) {
        this.appExecutors = appExecutors;
        this.bookmarkDao = bookmarkDao;
        this.epubSelectionDao = epubSelectionDao;
        this.noteDao = noteDao;
        this.bookDao = bookDao;
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance
     * unchanged.
     */
    public static ReaderLocalRepository getInstance(AppExecutors appExecutors,
                                                    LocalStore bookmarkDao, BookmarkDao epubSelectionDao, NoteDao noteDao, ReaderDao2 bookDao) {
        if (instance == null) {
            synchronized (ReaderLocalRepository.class) {
                if (instance == null) {
                    instance = new ReaderLocalRepository(appExecutors,
                            bookmarkDao, epubSelectionDao, noteDao, bookDao);
                }
            }
        }
        return instance;
    }

    private void syncInBackground() {
        // An AtomicReference lets code reached from the lambda record a match, because a captured
        // local must be effectively final.
        AtomicReference<Boolean> userFound = new AtomicReference<Boolean>(false);
        // This read runs on whatever thread calls the method, which is the disk executor when
        // reached through moveGuestBooksToUser.
        List<String> userIds = bookDao.getAllUserIds();

        // Runs on the disk executor; the result is handed to the main thread
        appExecutors.getMainThread().execute(() -> {
            // claimGuestBooks, including its moveGuestRowsToUser write, therefore runs on the main
            // thread.
            claimGuestBooks(userIds, userFound);
        });
    }

    // Moves the guest books to the current user when none of the stored user ids matches the user
    private void claimGuestBooks(List<String> userIds, AtomicReference<Boolean> userFound) {
        // With an empty list nothing is moved, even though no user id matches.
        if (!userIds.isEmpty()) {
            // Example: if the stored ids are u1 and u2 and the username is u2, the flag is set and
            // nothing moves. If only u1 is stored, nothing matches and moveGuestRowsToUser is
            // called with u2.
            for (int i = 0; i < userIds.size(); i++) {
                // The comparison uses equals, so a stored user id matches only if it is exactly the
                // same string as the current one, case included.
                if (userIds.get(i).equals(ReaderApp.getPreferences().getUsername()))
                    userFound.set(true);
            }
            // The flag is read only after the whole list has been scanned, so one match anywhere
            // in the list prevents the move.
            if (!userFound.get())
                bookDao.moveGuestRowsToUser(ReaderApp.getPreferences().getUsername());
        }
    }

    @Override
    public LiveData<List<Ebook>> observeFavouriteBooks() {
        return bookDao.getLiveFavouriteBooks(ReaderApp.getPreferences().getUsername());
    }


    @Override
    public int updateDownload(String bookId, int downloadStatus, int progress, int totalSize) {
        // The four values are forwarded in the same order, with the username appended as the last
        // argument, and the DAO's int result is returned unchanged.
        return bookDao.updateDownloadDetails(bookId, downloadStatus, progress, totalSize, ReaderApp.getPreferences().getUsername());
    }


    @Override
    public LiveData<List<Ebook>> observeDownloadedBooks() {
        // Filters on download status 4, together with the current username.
        return bookDao.getLiveBooksByDownloadStatus(ReaderApp.getPreferences().getUsername(), 4);
    }

    @Override
    public void moveGuestBooksToUser() {
        // Returns at once. The user id read runs on the disk executor, and the compare-and-move
        // step follows on the main thread.
        appExecutors.getDiskIO().execute(() -> syncInBackground());
    }


    @Override
    public void insertBook(Ebook entry) {
        // Unlike moveGuestBooksToUser, this runs the insert on the caller's thread.
        bookDao.insertBook(entry);
    }


    @Override
    public void setDownloadStatus(String bookId, int downloadStatus) {
        // Each setter reads the username at call time, so a user switch takes effect on the next
        // call without rebuilding this repository.
        bookDao.updateDownloadStatus(bookId, downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setLastReadOffset(String bookId, Integer lastReadOffset) {
        bookDao.updateLastReadOffset(bookId, lastReadOffset, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public void setReadingPosition(String bookId, Integer spine, Integer offset, Integer zoom) {
        bookDao.updateReadingPosition(bookId, spine, offset, zoom, ReaderApp.getPreferences().getUsername());
    }


    @Override
    public void setRequestTime(String bookId, String requestTimeStamp) {
        bookDao.updateRequestTimeStamp(bookId, requestTimeStamp, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public void updateBookDetails(String fileType, String updatedOn, String isFree, String imageUrl, String language, String title, String bookId) {
        // Arguments pass through in the order ReaderDao2.updateBookDetails declares. Swapping two
        // of the String parameters here would still compile but write the values into the wrong
        // fields.
        bookDao.updateBookDetails(fileType, updatedOn, isFree, imageUrl, language, title, bookId, ReaderApp.getPreferences().getUsername());
    }


    @Override
    public void setFavourite(boolean favourite, String bookId) {
        bookDao.updateFavourite(favourite, bookId, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public int countBooks() {
        return bookDao.countBooks(ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void deleteBook(String bookId) {
        // The int result of deleteBook is dropped.
        bookDao.deleteBook(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public Ebook getBook(String bookId) {
        // Returns whatever the DAO finds for this bookId and the current username; nothing is
        // cached here.
        return bookDao.getBook(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public LiveData<List<Ebook>> observeBooks() {
        // The LiveData is tied to the username passed at the moment of this call. After a user
        // change, callers must call this again to observe the new user's books.
        return bookDao.getLiveBooks(ReaderApp.getPreferences().getUsername());
    }
    @Override
    public int getStartedChunk(String bookId) {
        return bookDao.getStartedChunkValue(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getRequestTime(String bookId) {
        return bookDao.getRequestTimeStamp(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int setQueueStatus(String bookId, int queueStatus) {
        return bookDao.updateQueueStatus(bookId, queueStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String findBookId(String bookId) {
        return bookDao.getBookId(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setPosition(String bookId, int position) {
        bookDao.updatePosition(bookId, position, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setStartedChunk(String bookId, int startedChunkValue) {
        bookDao.updateStartedChunkValue(bookId, startedChunkValue, ReaderApp.getPreferences().getUsername());

    }

    @Override
    public int getBookRowId(String bookId) {
        return bookDao.getRowId(bookId, ReaderApp.getPreferences().getUsername());
    }
}
