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
    private final ReaderDao readerDao;
    private final PlaylistDao playlistDao;
    private final AppExecutors executors;

    private ReaderRepositoryImpl(AppExecutors executors, ReaderDao bookDao, PlaylistDao playlistDao) {
        this.executors = executors;
        this.readerDao = bookDao;
        this.playlistDao = playlistDao;
    }


    /**
     * The arguments are used only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static ReaderRepositoryImpl getInstance(AppExecutors executors, ReaderDao bookDao, PlaylistDao playlistDao) {
        if (INSTANCE == null) { //if there is no instance available... create new one
            synchronized (ReaderRepositoryImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReaderRepositoryImpl(executors, bookDao, playlistDao);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public AudioItem getBook(int id) {
        // Every DAO call reads the current user id at call time, so a user change applies to later
        // calls without rebuilding this object.
        return readerDao.getAudioByDownloadStatus(id, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void syncAll() {
        // Reads all stored user ids on the disk executor, then compares and updates on the
        // main-thread executor.
        executors.getDiskIO().execute(() -> {
            // AtomicReference because a variable captured by the lambda must be effectively final.
            AtomicReference<Boolean> isFound = new AtomicReference<>(false);
            List<String> booksIds = readerDao.getAllUserIds();
            executors.getMainThread().execute(() -> {
                // Moves the guest rows to the current user when no stored user id equals it.
                if (!booksIds.isEmpty()) {
                    for (int i = 0; i < booksIds.size(); i++) {
                        if (booksIds.get(i).equals(ReaderApp.getPreferences().getUsername())) {
                            isFound.set(true);
                        }
                    }
                    // Reached only for a non-empty list, so an empty table never triggers the
                    // update.
                    if (!isFound.get()) {
                        // This update runs on the main-thread executor, not on disk IO.
                        readerDao.moveGuestRowsToUser(ReaderApp.getPreferences().getUsername());
                    }
                }
            });
        });
    }

    @Override
    public void fetchBook(int position, BookListCallback bookListCallback) {
        // Runs on the caller's thread, and the callback fires before this returns.
        List<String> bodValues = readerDao.getCategories(ReaderApp.getPreferences().getUsername());
        bookListCallback.onIdsLoadedWithType(bodValues, position);
    }

    @Override
    public void updateBookField(int id, String title) {
        readerDao.setDownloadStatus(id, title, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void insertBook(AudioItem book) {
        readerDao.insertAudio(book);
    }

    @Override
    public void savePlaylist(Author playlistName) {
        playlistDao.insertAuthor(playlistName);
    }

    @Override
    public void loadAllBooks(BookListCallback bookListCallback) {
        List<String> articleUsers = readerDao.getYears(ReaderApp.getPreferences().getUsername());
        bookListCallback.onIdsLoaded(articleUsers);
    }

    @Override
    public void setBookInt(String id, int index) {
        readerDao.updateStartedChunkValue(id, index, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setBookInts(String index, int chunkIndex, int chunkValue) {
        readerDao.updateDownloadStatusAndProgress(index, chunkIndex, chunkValue, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void findBookAsync(String title, BookListResultCallback callback) {
        // Returns at once; the lookup runs on disk IO and the result is delivered on the main
        // thread.
        executors.getDiskIO().execute(() -> loadBookByTitle(title, callback));
    }

    @Override
    public void setBookString(String id, String status) {
        readerDao.updateRequestTimeStamp(id, status, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void saveFullBook(String id, String updatedOn, String value, String fileType, String nichName, String numberOfQuestions, String liveInStartTime, String liveInEndTime, String numberOfSections, String status, String bvl, String title, String titleEng, String chn, String posterUrl, String author, String category, String rotation) {
        readerDao.updateAudioDetails(id, updatedOn, value, fileType, nichName, numberOfQuestions, liveInStartTime, liveInEndTime, numberOfSections, status, bvl, title, titleEng, chn, posterUrl, author, category, rotation, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setFavourite(String bookId, boolean isFavourite) {
        // Posted to the main-thread executor, so the write may happen after this method returns.
        executors.getMainThread().execute(() -> saveFavourite(bookId, isFavourite));
    }

    @Override
    public void loadBooksForType(List<String> moreOptionNames, int type, BookListCallback bookListCallback) {
        List<AudioItem> listLib;
        // Makes one onBooksLoaded call per name, in list order; an empty list sends only the final
        // message.
        for (int i = 0; i < moreOptionNames.size(); i++) {
            // Types other than 0, 1 and 2 match no case, so no list is loaded for that name.
            switch (type) {
                case 0:
                    listLib = readerDao.getAudiosByCategory(moreOptionNames.get(i), ReaderApp.getPreferences().getUsername());
                    bookListCallback.onBooksLoaded(moreOptionNames.get(i), listLib);
                    break;
                case 1:
                    listLib = readerDao.getFavouritesByCategory(moreOptionNames.get(i), ReaderApp.getPreferences().getUsername());
                    bookListCallback.onBooksLoaded(moreOptionNames.get(i), listLib);
                    break;
                case 2:
                    // Type 2 queries with the fixed type value 3, not with type itself.
                    listLib = readerDao.getAudiosByCategoryAndStatus(moreOptionNames.get(i), ReaderApp.getPreferences().getUsername(), 3);
                    bookListCallback.onBooksLoaded(moreOptionNames.get(i), listLib);
                    break;
            }

        }
        // Always sent last, even when no list was loaded.
        bookListCallback.onMessage("All Data Loaded");
    }

    @Override
    public String getBookName(String bookId) {
        return readerDao.findAudioId(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getBookMeta(String bookId) {
        return readerDao.getAudioPath(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public List<AudioItem> getBooksByType(int type) {
        return readerDao.getAudiosByDownloadStatus(type, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void loadBookIds(BookListCallback bookListCallback) {
        List<String> bookIds = readerDao.getClassNames(ReaderApp.getPreferences().getUsername());
        bookListCallback.onTitlesLoaded(bookIds);
    }

    @Override
    public void setBookIntField(String id, int status) {
        readerDao.updateDownloadStatus(id, status, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void loadBooksAsync(String bulkJobId, BookListResultCallback callback) {
        // Uses the same category query as type 0 of loadBooksForType, but off the caller's thread.
        executors.getDiskIO().execute(() -> loadBooksForCategory(bulkJobId, callback));
    }

    @Override
    public void setBookStringField(String id, String status) {
        readerDao.updateAudioPath(id, status, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Reads from the author table by the given id, with no user filter.
     */
    @Override
    public String getBookStatus(String bookId) {
        return playlistDao.getAuthorDescriptionMal(bookId);
    }

    @Override
    public void loadPlaylists(BookListCallback callback) {
        // Returns all authors, not only the current user's.
        List<Author> users = playlistDao.getAllAuthors();
        callback.onPlaylistsLoaded(users);

    }

    @Override
    public void setBookIntValue(String id, int status) {
        readerDao.updateSeekBarProgress(id, status, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setBookStringValue(String id, String status) {
        readerDao.updateBookId(id, status, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getPlaylistName(String bookId) {
        return playlistDao.getAuthorNameMal(bookId);
    }

    @Override
    public Author getPlaylist(String title) {
        return playlistDao.findAuthor(title);
    }

    @Override
    public List<AudioItem> getBooksForCategory(String bulkJobId) {
        // Delegates to getAudiosByBookId despite the method name.
        return readerDao.getAudiosByBookId(bulkJobId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getBookUrl(String bookId) {
        return readerDao.getRequestTimeStamp(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getBookCount(String accessCode) {
        return readerDao.getStartedChunkValue(accessCode, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void deleteBook(String bookId) {
        readerDao.deleteAudio(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getBookVersion(String id) {
        // Returns the DAO's match count for the id.
        return readerDao.countMatches(id, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getChapterCount(String id) {
        return readerDao.getSeekBarProgress(id, ReaderApp.getPreferences().getUsername());
    }

    private void saveFavourite(String bookId, boolean isFavourite) {
        readerDao.setFavourite(bookId, isFavourite, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Query on the calling executor, then post the result to the main thread so the callback runs
     * there.
     */
    private void loadBooksForCategory(String bulkJobId, BookListResultCallback callback) {
        List<AudioItem> bookList = readerDao.getAudiosByCategory(bulkJobId, ReaderApp.getPreferences().getUsername());
        executors.getMainThread().execute(() -> notifyBooks(bookList, callback));
    }

    private void loadBookByTitle(String title, BookListResultCallback callback) {
        AudioItem book = readerDao.findByQrCode(title, ReaderApp.getPreferences().getUsername());
        executors.getMainThread().execute(() -> notifyBook(book, callback));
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
     * A missing title gives null here and goes to onEmpty.
     */
    private static void notifyBook(AudioItem book, BookListResultCallback callback) {
        if (book == null) {
            callback.onEmpty();
        } else {
            callback.onBook(book);
        }
    }
}
