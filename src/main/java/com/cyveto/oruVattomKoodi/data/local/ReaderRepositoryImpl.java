package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository.BookListCallback;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository.ReaderDataSource;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository.ReaderDataSource.BookListResultCallback;
import com.cyveto.oruVattomKoodi.data.model.Author;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Local repository that reads and writes audio and author data for the current user. */
public class ReaderRepositoryImpl implements ReaderDataSource {

    /**
     * volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile ReaderRepositoryImpl INSTANCE;
    private final ReaderDao audioDao;
    private final PlaylistDao authorDao;
    private final AppExecutors executors;

    private ReaderRepositoryImpl(AppExecutors executors, ReaderDao audioDao, PlaylistDao authorDao) {
        this.executors = executors;
        this.audioDao = audioDao;
        this.authorDao = authorDao;
    }


    /**
     * The arguments are used only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static ReaderRepositoryImpl getInstance(AppExecutors executors, ReaderDao audioDao, PlaylistDao authorDao) {
        if (INSTANCE == null) { //if there is no instance available... create new one
            synchronized (ReaderRepositoryImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReaderRepositoryImpl(executors, audioDao, authorDao);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public AudioItem getBook(int downloadStatus) {
        // Every DAO call reads the current user id at call time, so a user change applies to later
        // calls without rebuilding this object.
        return audioDao.getAudioByDownloadStatus(downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void syncAll() {
        // Reads all stored user ids on the disk executor, then compares and updates on the
        // main-thread executor.
        executors.getDiskIO().execute(() -> {
            // AtomicReference because a variable captured by the lambda must be effectively final.
            AtomicReference<Boolean> isFound = new AtomicReference<>(false);
            List<String> userIds = audioDao.getAllUserIds();
            executors.getMainThread().execute(() -> {
                // Moves the guest rows to the current user when no stored user id equals it.
                if (!userIds.isEmpty()) {
                    for (int i = 0; i < userIds.size(); i++) {
                        if (userIds.get(i).equals(ReaderApp.getPreferences().getUsername())) {
                            isFound.set(true);
                        }
                    }
                    // Reached only for a non-empty list, so an empty table never triggers the
                    // update.
                    if (!isFound.get()) {
                        // This update runs on the main-thread executor, not on disk IO.
                        audioDao.moveGuestRowsToUser(ReaderApp.getPreferences().getUsername());
                    }
                }
            });
        });
    }

    @Override
    public void fetchBook(int position, BookListCallback bookListCallback) {
        // Runs on the caller's thread, and the callback fires before this returns.
        List<String> categories = audioDao.getCategories(ReaderApp.getPreferences().getUsername());
        bookListCallback.onIdsLoadedWithType(categories, position);
    }

    @Override
    public void updateBookField(int downloadStatus, String audioId) {
        audioDao.setDownloadStatus(downloadStatus, audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void insertBook(AudioItem audio) {
        audioDao.insertAudio(audio);
    }

    @Override
    public void savePlaylist(Author author) {
        authorDao.insertAuthor(author);
    }

    @Override
    public void loadAllBooks(BookListCallback bookListCallback) {
        List<String> years = audioDao.getYears(ReaderApp.getPreferences().getUsername());
        bookListCallback.onIdsLoaded(years);
    }

    @Override
    public void setBookInt(String audioId, int startedChunkValue) {
        audioDao.updateStartedChunkValue(audioId, startedChunkValue, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setBookInts(String audioId, int downloadStatus, int downloadProgress) {
        audioDao.updateDownloadStatusAndProgress(audioId, downloadStatus, downloadProgress, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void findBookAsync(String qrCode, BookListResultCallback callback) {
        // Returns at once; the lookup runs on disk IO and the result is delivered on the main
        // thread.
        executors.getDiskIO().execute(() -> loadAudioByQrCode(qrCode, callback));
    }

    @Override
    public void setBookString(String audioId, String requestTimeStamp) {
        audioDao.updateRequestTimeStamp(audioId, requestTimeStamp, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void saveFullBook(String audioId, String qrCode, String category, String categoryMal, String title, String author, String year, String imageUrl, String className, String chapterNo, String pageNo, String chapterTitle, String description, String articleNameMal, String chapterTitleMal, String descriptionMal, String authorId, String fileSize) {
        audioDao.updateAudioDetails(audioId, qrCode, category, categoryMal, title, author, year, imageUrl, className, chapterNo, pageNo, chapterTitle, description, articleNameMal, chapterTitleMal, descriptionMal, authorId, fileSize, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setFavourite(String audioId, boolean isFavourite) {
        // Posted to the main-thread executor, so the write may happen after this method returns.
        executors.getMainThread().execute(() -> saveFavourite(audioId, isFavourite));
    }

    @Override
    public void loadBooksForType(List<String> categories, int type, BookListCallback bookListCallback) {
        List<AudioItem> audios;
        // Makes one onBooksLoaded call per name, in list order; an empty list sends only the final
        // message.
        for (int i = 0; i < categories.size(); i++) {
            // Types other than 0, 1 and 2 match no case, so no list is loaded for that name.
            switch (type) {
                case 0:
                    audios = audioDao.getAudiosByCategory(categories.get(i), ReaderApp.getPreferences().getUsername());
                    bookListCallback.onBooksLoaded(categories.get(i), audios);
                    break;
                case 1:
                    audios = audioDao.getFavouritesByCategory(categories.get(i), ReaderApp.getPreferences().getUsername());
                    bookListCallback.onBooksLoaded(categories.get(i), audios);
                    break;
                case 2:
                    // Type 2 queries with the fixed type value 3, not with type itself.
                    audios = audioDao.getAudiosByCategoryAndStatus(categories.get(i), ReaderApp.getPreferences().getUsername(), 3);
                    bookListCallback.onBooksLoaded(categories.get(i), audios);
                    break;
            }

        }
        // Always sent last, even when no list was loaded.
        bookListCallback.onMessage("All Data Loaded");
    }

    @Override
    public String getBookName(String audioId) {
        return audioDao.findAudioId(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getBookMeta(String audioId) {
        return audioDao.getAudioPath(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public List<AudioItem> getBooksByType(int downloadStatus) {
        return audioDao.getAudiosByDownloadStatus(downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void loadBookIds(BookListCallback bookListCallback) {
        List<String> classNames = audioDao.getClassNames(ReaderApp.getPreferences().getUsername());
        bookListCallback.onTitlesLoaded(classNames);
    }

    @Override
    public void setBookIntField(String audioId, int downloadStatus) {
        audioDao.updateDownloadStatus(audioId, downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void loadBooksAsync(String categoryMal, BookListResultCallback callback) {
        // Uses the same category query as type 0 of loadBooksForType, but off the caller's thread.
        executors.getDiskIO().execute(() -> loadAudiosByCategory(categoryMal, callback));
    }

    @Override
    public void setBookStringField(String audioPath, String audioId) {
        audioDao.updateAudioPath(audioPath, audioId, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Reads from the author table by the given id, with no user filter.
     */
    @Override
    public String getBookStatus(String authorId) {
        return authorDao.getAuthorDescriptionMal(authorId);
    }

    @Override
    public void loadPlaylists(BookListCallback callback) {
        // Returns all authors, not only the current user's.
        List<Author> authors = authorDao.getAllAuthors();
        callback.onPlaylistsLoaded(authors);

    }

    @Override
    public void setBookIntValue(String audioId, int seekBarProgress) {
        audioDao.updateSeekBarProgress(audioId, seekBarProgress, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setBookStringValue(String audioId, String bookId) {
        audioDao.updateBookId(audioId, bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getPlaylistName(String authorId) {
        return authorDao.getAuthorNameMal(authorId);
    }

    @Override
    public Author getPlaylist(String authorId) {
        return authorDao.findAuthor(authorId);
    }

    @Override
    public List<AudioItem> getBooksForCategory(String bookId) {
        // Delegates to getAudiosByBookId despite the method name.
        return audioDao.getAudiosByBookId(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getBookUrl(String audioId) {
        return audioDao.getRequestTimeStamp(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getBookCount(String audioId) {
        return audioDao.getStartedChunkValue(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void deleteBook(String audioId) {
        audioDao.deleteAudio(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getBookVersion(String audioId) {
        // Returns the DAO's match count for the id.
        return audioDao.countMatches(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getChapterCount(String audioId) {
        return audioDao.getSeekBarProgress(audioId, ReaderApp.getPreferences().getUsername());
    }

    private void saveFavourite(String audioId, boolean isFavourite) {
        audioDao.setFavourite(audioId, isFavourite, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Query on the calling executor, then post the result to the main thread so the callback runs
     * there.
     */
    private void loadAudiosByCategory(String categoryMal, BookListResultCallback callback) {
        List<AudioItem> audios = audioDao.getAudiosByCategory(categoryMal, ReaderApp.getPreferences().getUsername());
        executors.getMainThread().execute(() -> notifyBooks(audios, callback));
    }

    private void loadAudioByQrCode(String qrCode, BookListResultCallback callback) {
        AudioItem audio = audioDao.findByQrCode(qrCode, ReaderApp.getPreferences().getUsername());
        executors.getMainThread().execute(() -> notifyBook(audio, callback));
    }

    /**
     * Only null goes to onEmpty; an empty list is still passed to onBooks.
     */
    private static void notifyBooks(List<AudioItem> bookList, BookListResultCallback callback) {
        if (bookList == null) {
            callback.onEmpty();
        } else {
            callback.onBooks(bookList);
        }
    }

    /**
     * A missing qrCode gives null here and goes to onEmpty.
     */
    private static void notifyBook(AudioItem book, BookListResultCallback callback) {
        if (book == null) {
            callback.onEmpty();
        } else {
            callback.onBook(book);
        }
    }
}
