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

    private static volatile BookDao instance;
    private final AudioRepository.AudioDataSource local;
    private final AudioRepository.AudioSyncCallbacks remote;

    private BookDao(AudioRepository.AudioDataSource local, AudioRepository.AudioSyncCallbacks remote) {
        this.local = local;
        this.remote = remote;
    }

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
        return local.getAudio(bookId);
    }

    public String findBookById(String bookId) {
        return local.getAudioText(bookId);
    }

    public void updateStatus(String bookId, int status) {
        local.setAudioInt(bookId, status);
    }

    public int updateProgress(String bookId, int status, int progress, int size) {
        return local.updateAudioStatus(bookId, status, progress, size);
    }

    public void updateProgress(String bookId, Integer spine, Integer offset, Integer zoom) {
        local.setAudioIntegers(bookId, spine, offset, zoom);
    }

    public void updateBookDetails(String fileType, String updatedOn, String isFree, String imageUrl, String language, String title, String bookId) {
        local.saveAudioFields(fileType, updatedOn, isFree, imageUrl, language, title, bookId);
    }

    public int getChunk(String bookId) {
        return local.getAudioCount(bookId);
    }

    public String getRequestTime(String bookId) {
        return local.getAudioName(bookId);
    }

    public void updateChunk(String bookId, int chunk) {
        local.setAudioIntValue(bookId, chunk);
    }

    public void updateChunkCount(String bookId, int position) {
        local.setAudioFlagInt(bookId, position);
    }

    public int updateChunkStatus(String bookId, int queueStatus) {
        return local.getAudioInt(bookId, queueStatus);
    }

    public void updateCurrentPage(String bookId, int page) {
        local.setAudioInteger(bookId, page);
    }

    public void insertBook(Ebook ebook) {
        local.saveAudio(ebook);
    }

    public int countBooks(String bookId) {
        return local.getAudioTotal(bookId);
    }

    public void deleteBook(String bookId) {
        local.deleteAudio(bookId);
    }

    public void updateBookFlag(String bookId, String requestTime) {
        local.setAudioString(bookId, requestTime);
    }

    public void updateAccessFlag(boolean favourite, String bookId) {
        local.setAudioFlag(favourite, bookId);
    }

    public void deleteAllBooks() {
        local.clearAudio();
    }

    public int getBookCount() {
        return local.countAudio();
    }

    public LiveData<List<Ebook>> getLibraryBooks() {
        return local.observeAudio();
    }

    public LiveData<List<Ebook>> getReadingBooks() {
        return local.observeAudioByIndex();
    }

    public LiveData<List<Ebook>> getCompletedBooks() {
        return local.observeAllAudio();
    }

    public void downloadBook(AudioRepository.AudioSyncCallbacks.AudioStatusCallback callback, AudioRequest request, Ebook ebook) {
        remote.onAudioSynced(callback, request, ebook);
    }

    public void syncBooks(AudioRepository.AudioSyncCallbacks.AudioStatusCallback callback, SessionRequest request) {
        remote.onPageSynced(callback, request);
    }

    public void clearDownload(String bookId) {
        remote.onSyncError(bookId);
    }
}
