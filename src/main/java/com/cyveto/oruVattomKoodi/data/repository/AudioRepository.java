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

    private static volatile AudioRepository instance;
    private final ReaderRepository.ReaderDataSource local;
    private final ReaderRepository.ReaderSyncCallbacks remote;

    private AudioRepository(ReaderRepository.ReaderDataSource local, ReaderRepository.ReaderSyncCallbacks remote) {
        this.local = local;
        this.remote = remote;
    }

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

    public void loadLanguages(ReaderRepository.BookListCallback callback) {
        local.loadBookIds(callback);
    }

    public void loadArtists(ReaderRepository.BookListCallback callback) {
        local.loadAllBooks(callback);
    }

    public void loadAuthors(ReaderRepository.BookListCallback callback) {
        local.loadPlaylists(callback);
    }

    public void loadItems(int position, ReaderRepository.BookListCallback callback) {
        local.fetchBook(position, callback);
    }

    public void loadItemsByIds(List<String> names, int type, ReaderRepository.BookListCallback callback) {
        local.loadBooksForType(names, type, callback);
    }

    public void loadPlaylist(String id, ReaderRepository.ReaderDataSource.BookListResultCallback callback) {
        local.loadBooksAsync(id, callback);
    }

    public void loadAudio(String qrCode, ReaderRepository.ReaderDataSource.BookListResultCallback callback) {
        local.findBookAsync(qrCode, callback);
    }

    public List<AudioItem> getItemsByQueueState(int state) {
        return local.getBooksByType(state);
    }

    public AudioItem getItemByQueueState(int state) {
        return local.getBook(state);
    }

    public int getChunkIndex(String audioId) {
        return local.getBookCount(audioId);
    }

    public void setChunkIndex(String audioId, int chunk) {
        local.setBookInt(audioId, chunk);
    }

    public String getDownloadTime(String audioId) {
        return local.getBookUrl(audioId);
    }

    public void setDownloadTime(String audioId, String time) {
        local.setBookString(audioId, time);
    }

    public void updateDownloadState(String audioId, int status, int progress) {
        local.setBookInts(audioId, status, progress);
    }

    public void setQueueState(String audioId, int state) {
        local.setBookIntField(audioId, state);
    }

    public void setStatus(int status, String audioId) {
        local.updateBookField(status, audioId);
    }

    public void setFileType(String fileType, String audioId) {
        local.setBookStringField(fileType, audioId);
    }

    public String getFileType(String audioId) {
        return local.getBookMeta(audioId);
    }

    public List<AudioItem> getAudioTracks(String bookId) {
        return local.getBooksForCategory(bookId);
    }

    public void setFavorite(String audioId, boolean favourite) {
        local.setFavourite(audioId, favourite);
    }

    public String findAudio(String audioId) {
        return local.getBookName(audioId);
    }

    public void updateAudio(String audioId, String qrCode, String category, String categoryMal, String title, String author,
                            String year, String imageUrl, String className, String chapterNo, String pageNo,
                            String chapterTitle, String description, String articleNameMal, String chapterTitleMal,
                            String descriptionMal, String authorId, String fileSize) {
        local.saveFullBook(audioId, qrCode, category, categoryMal, title, author, year, imageUrl, className, chapterNo,
                pageNo, chapterTitle, description, articleNameMal, chapterTitleMal, descriptionMal, authorId, fileSize);
    }

    public void insertAudio(AudioItem item) {
        local.insertBook(item);
    }

    public void insertAuthor(Author author) {
        local.savePlaylist(author);
    }

    public void addAudioToBook(String audioId, String bookId) {
        local.setBookStringValue(audioId, bookId);
    }

    public void deleteAudio(String audioId) {
        local.deleteBook(audioId);
    }

    public void saveBookProgress(String audioId, int progress) {
        local.setBookIntValue(audioId, progress);
    }

    public int getBookProgress(String audioId) {
        return local.getChapterCount(audioId);
    }

    public Author getAuthor(String authorId) {
        return local.getPlaylist(authorId);
    }

    public String getAuthorName(String authorId) {
        return local.getPlaylistName(authorId);
    }

    public String getAuthorDetails(String authorId) {
        return local.getBookStatus(authorId);
    }

    public void resetSyncState() {
        local.syncAll();
    }

    public void downloadAudio(ReaderRepository.ReaderSyncCallbacks.AudioCallback callback, AudioRequest request, AudioItem item) {
        remote.onAudioSynced(callback, request, item);
    }

    public void syncData(ReaderRepository.ReaderSyncCallbacks.HighlightCallback callback, SessionRequest request) {
        remote.onPageSynced(callback, request);
    }

    public void cancelDownload(String audioId) {
        remote.onSyncError(audioId);
    }

    public void redeem(ReaderRepository.ReaderSyncCallbacks.BookmarkCallback callback, RedeemRequest request) {
        remote.onBookmarkSynced(callback, request);
    }
}
