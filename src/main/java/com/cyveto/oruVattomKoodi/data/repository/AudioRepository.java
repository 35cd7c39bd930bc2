/*
 * Gives the audio screens one entry point that forwards every call to one of two sources. The
 * local source handles audio rows, authors and download bookkeeping; the remote source handles
 * chunk downloads, catalogue sync, cancellation and redeem checks. The repository adds no logic or
 * caching of its own, so behaviour, threading and error handling are those of the source that
 * receives the call. One instance serves the whole process.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.Author;
import com.cyveto.oruVattomKoodi.data.model.RedeemRequest;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository;

import java.util.List;

/**
 * The audio library: the Audio and AuthorAudio tables through the local source, the catalogue
 * sync, chunk downloads and redeem requests through the remote one.
 */
public class AudioRepository {

    /**
     * volatile, so threads that read the field without the lock see the instance fully built once
     * it is published inside the synchronized block.
     */
    private static volatile AudioRepository instance;
    private final ReaderRepository.ReaderDataSource local;
    private final ReaderRepository.ReaderSyncCallbacks remote;

    private AudioRepository(ReaderRepository.ReaderDataSource local, ReaderRepository.ReaderSyncCallbacks remote) {
        this.local = local;
        this.remote = remote;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null. The arguments
     * matter only on the first call; later calls return the existing instance and ignore the
     * sources they pass.
     */
    public static AudioRepository getInstance(ReaderRepository.ReaderDataSource local, ReaderRepository.ReaderSyncCallbacks remote) {
        if (instance == null) {
            synchronized (AudioRepository.class) {
                if (instance == null) {
                    instance = new AudioRepository(local, remote);
                }
            }
        }
        return instance;
    }

    public void loadClassNames(ReaderRepository.BookListCallback callback) {
        local.loadClassNames(callback);
    }

    public void loadYears(ReaderRepository.BookListCallback callback) {
        local.loadYears(callback);
    }

    public void loadAuthors(ReaderRepository.BookListCallback callback) {
        local.loadAuthors(callback);
    }

    public void loadCategories(int listType, ReaderRepository.BookListCallback callback) {
        local.loadCategories(listType, callback);
    }

    public void loadCategoryAudios(List<String> categories, int listType, ReaderRepository.BookListCallback callback) {
        local.loadCategoryAudios(categories, listType, callback);
    }

    /**
     * Loads the local rows of one category through loadCategoryAsync; the result arrives on the
     * callback.
     */
    public void loadPlaylist(String category, ReaderRepository.ReaderDataSource.BookListResultCallback callback) {
        local.loadCategoryAsync(category, callback);
    }

    /**
     * Looks up audio by QR code text through findByQrCodeAsync; the result arrives on the
     * callback.
     */
    public void loadAudio(String qrCode, ReaderRepository.ReaderDataSource.BookListResultCallback callback) {
        local.findByQrCodeAsync(qrCode, callback);
    }

    public List<AudioItem> getItemsByDownloadStatus(int status) {
        return local.getAudiosByDownloadStatus(status);
    }

    /**
     * Single-item counterpart of getItemsByDownloadStatus; when several rows match, the local
     * source decides which one is returned.
     */
    public AudioItem getItemByDownloadStatus(int status) {
        return local.getAudioByDownloadStatus(status);
    }

    /**
     * Reads back the chunk index that setChunkIndex stored for this audio id.
     */
    public int getChunkIndex(String audioId) {
        return local.getStartedChunk(audioId);
    }

    public void setChunkIndex(String audioId, int chunk) {
        local.setStartedChunk(audioId, chunk);
    }

    /**
     * Paired with setDownloadTime; the time is a String, stored and returned as given.
     */
    public String getDownloadTime(String audioId) {
        return local.getRequestTime(audioId);
    }

    public void setDownloadTime(String audioId, String time) {
        local.setRequestTime(audioId, time);
    }

    /**
     * Writes status and progress in one call, unlike setDownloadStatus, which changes only the
     * status.
     */
    public void updateDownloadState(String audioId, int status, int progress) {
        local.setDownloadStatusAndProgress(audioId, status, progress);
    }

    public void setDownloadStatus(String audioId, int status) {
        local.updateDownloadStatus(audioId, status);
    }

    /**
     * Takes status first and audio id second, the reverse of setDownloadStatus. It also reaches a
     * different local method (setDownloadStatus instead of updateDownloadStatus), so check the
     * argument order at every call site.
     */
    public void setStatus(int status, String audioId) {
        local.setDownloadStatus(status, audioId);
    }

    public void setFileType(String fileType, String audioId) {
        local.setFileType(fileType, audioId);
    }

    public String getFileType(String audioId) {
        return local.getFileType(audioId);
    }

    public List<AudioItem> getAudioTracks(String bookId) {
        return local.getAudiosByBookId(bookId);
    }

    public void setFavorite(String audioId, boolean favourite) {
        local.setFavourite(audioId, favourite);
    }

    public String findAudio(String audioId) {
        return local.findAudioId(audioId);
    }

    /**
     * Eighteen String arguments are passed through in the same order. Because all share a type, a
     * swapped pair compiles and writes the wrong field, so match local.updateAudioDetails's
     * parameter order exactly.
     */
    public void updateAudio(String audioId, String qrCode, String category, String categoryMal, String title, String author,
                            String year, String imageUrl, String className, String chapterNo, String pageNo,
                            String chapterTitle, String description, String articleNameMal, String chapterTitleMal,
                            String descriptionMal, String authorId, String fileSize) {
        local.updateAudioDetails(audioId, qrCode, category, categoryMal, title, author, year, imageUrl, className, chapterNo,
                pageNo, chapterTitle, description, articleNameMal, chapterTitleMal, descriptionMal, authorId, fileSize);
    }

    public void insertAudio(AudioItem item) {
        local.insertAudio(item);
    }

    public void insertAuthor(Author author) {
        local.insertAuthor(author);
    }

    public void addAudioToBook(String audioId, String bookId) {
        local.setBookId(audioId, bookId);
    }

    public void deleteAudio(String audioId) {
        local.deleteAudio(audioId);
    }

    public void saveSeekBarProgress(String audioId, int progress) {
        local.setSeekBarProgress(audioId, progress);
    }

    public int getSeekBarProgress(String audioId) {
        return local.getSeekBarProgress(audioId);
    }

    public Author getAuthor(String authorId) {
        return local.findAuthor(authorId);
    }

    /**
     * Returns the value of getAuthorNameMal; getAuthorDetails below likewise returns
     * getAuthorDescriptionMal.
     */
    public String getAuthorName(String authorId) {
        return local.getAuthorNameMal(authorId);
    }

    public String getAuthorDetails(String authorId) {
        return local.getAuthorDescriptionMal(authorId);
    }

    /**
     * Runs only local.moveGuestAudiosToUser; the remote source is not called.
     */
    public void moveGuestAudiosToUser() {
        local.moveGuestAudiosToUser();
    }

    /**
     * The request and the item go to the remote downloadChunk, and the outcome comes back through
     * the callback.
     */
    public void downloadAudio(ReaderRepository.ReaderSyncCallbacks.AudioCallback callback, AudioRequest request, AudioItem item) {
        remote.downloadChunk(callback, request, item);
    }

    public void syncData(ReaderRepository.ReaderSyncCallbacks.HighlightCallback callback, SessionRequest request) {
        remote.syncAudioList(callback, request);
    }

    /**
     * Forwards to the remote source only; this method changes no stored download status.
     */
    public void cancelDownload(String audioId) {
        remote.cancelDownload(audioId);
    }

    /**
     * The redeem result comes back through the given callback.
     */
    public void redeem(ReaderRepository.ReaderSyncCallbacks.BookmarkCallback callback, RedeemRequest request) {
        remote.verifyRedeemCode(callback, request);
    }
}
