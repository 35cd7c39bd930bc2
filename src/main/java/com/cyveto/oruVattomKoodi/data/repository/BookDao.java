/*
 * Gives the rest of the app one shared entry point to e-book data by forwarding each call to one
 * of two sources. Stored book rows go to the local AudioRepository.AudioDataSource: download
 * status and progress, reading position, started chunk, request time, favourites, guest-to-user
 * moves and counts. Downloading a chunk, syncing the book list and cancelling a download go to the
 * remote AudioRepository.AudioSyncCallbacks. No method adds logic or state of its own, so return
 * values, nulls and threading are whatever the source gives. Both sources are fixed when the
 * single instance is first built.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.source.AudioRepository;

import java.util.List;

/**
 * The e-book shelf: the Book table through the local source, the book list sync and chunk
 * downloads through the remote one.
 */
public class BookDao {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile BookDao instance;
    private final AudioRepository.AudioDataSource local;
    private final AudioRepository.AudioSyncCallbacks remote;

    private BookDao(AudioRepository.AudioDataSource local, AudioRepository.AudioSyncCallbacks remote) {
        this.local = local;
        this.remote = remote;
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops two racing threads from both constructing one. Arguments of every later call are
     * ignored, so the sources passed first stay in use.
     */
    public static BookDao getInstance(AudioRepository.AudioDataSource local, AudioRepository.AudioSyncCallbacks remote) {
        if (instance == null) {
            synchronized (BookDao.class) {
                if (instance == null) {
                    instance = new BookDao(local, remote);
                }
            }
        }
        return instance;
    }

    public Ebook findBook(String bookId) {
        return local.getBook(bookId);
    }

    public String findBookById(String bookId) {
        return local.findBookId(bookId);
    }

    public void updateStatus(String bookId, int status) {
        local.setDownloadStatus(bookId, status);
    }

    public int updateProgress(String bookId, int status, int progress, int size) {
        return local.updateDownload(bookId, status, progress, size);
    }

    public void updateReadingPosition(String bookId, Integer spine, Integer offset, Integer textSize) {
        local.setReadingPosition(bookId, spine, offset, textSize);
    }

    public void updateBookDetails(String fileType, String updatedOn, String isFree, String imageUrl, String language, String title, String bookId) {
        local.updateBookDetails(fileType, updatedOn, isFree, imageUrl, language, title, bookId);
    }

    public int getChunk(String bookId) {
        return local.getStartedChunk(bookId);
    }

    public String getRequestTime(String bookId) {
        return local.getRequestTime(bookId);
    }

    public void updateChunk(String bookId, int chunk) {
        local.setStartedChunk(bookId, chunk);
    }

    public void setPosition(String bookId, int position) {
        local.setPosition(bookId, position);
    }

    public int setQueueStatus(String bookId, int queueStatus) {
        return local.setQueueStatus(bookId, queueStatus);
    }

    public void updateCurrentPage(String bookId, int page) {
        local.setLastReadOffset(bookId, page);
    }

    public void insertBook(Ebook ebook) {
        local.insertBook(ebook);
    }

    public int getBookRowId(String bookId) {
        return local.getBookRowId(bookId);
    }

    public void deleteBook(String bookId) {
        local.deleteBook(bookId);
    }

    public void setRequestTime(String bookId, String requestTime) {
        local.setRequestTime(bookId, requestTime);
    }

    public void setFavourite(boolean favourite, String bookId) {
        local.setFavourite(favourite, bookId);
    }

    public void moveGuestBooksToUser() {
        local.moveGuestBooksToUser();
    }

    public int getBookCount() {
        return local.countBooks();
    }

    /**
     * The three list queries return LiveData, so callers observe the list rather than read it
     * once; the other reads return a single value straight from the local source.
     */
    public LiveData<List<Ebook>> getLibraryBooks() {
        return local.observeBooks();
    }

    public LiveData<List<Ebook>> getFavouriteBooks() {
        return local.observeFavouriteBooks();
    }

    public LiveData<List<Ebook>> getDownloadedBooks() {
        return local.observeDownloadedBooks();
    }

    /**
     * The remote calls return nothing; their outcome arrives later through the AudioStatusCallback
     * given, so callers must handle results there.
     */
    public void downloadBook(AudioRepository.AudioSyncCallbacks.AudioStatusCallback callback, AudioRequest request, Ebook ebook) {
        remote.downloadChunk(callback, request, ebook);
    }

    public void syncBooks(AudioRepository.AudioSyncCallbacks.AudioStatusCallback callback, SessionRequest request) {
        remote.syncBookList(callback, request);
    }

    public void cancelDownload(String bookId) {
        remote.cancelDownload(bookId);
    }
}
