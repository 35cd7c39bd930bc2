/*
 * Implements the local audio and author data source on top of two DAOs. Nearly every audio call
 * forwards to ReaderDao with the username read from ReaderApp preferences at that moment, so
 * results follow whoever is logged in; author calls pass only the id. Most methods run on the
 * caller's thread. findByQrCodeAsync and loadCategoryAsync query on the disk executor and deliver
 * to BookListResultCallback on the main-thread executor, while the load methods answer
 * BookListCallback before returning. getInstance creates a single shared instance.
 */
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
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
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
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (INSTANCE == null) {
                    INSTANCE = new ReaderRepositoryImpl(executors, audioDao, authorDao);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public AudioItem getAudioByDownloadStatus(int downloadStatus) {
        // The username is read fresh on each call, so a switch of user takes effect on the next
        // query.
        return audioDao.getAudioByDownloadStatus(downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void moveGuestAudiosToUser() {
        // Reads all stored user ids on the disk executor, then compares and updates on the
        // main-thread executor.
        executors.getDiskIO().execute(() -> {
            // A lambda can capture only effectively final locals, so the flag is kept in a mutable
            // holder that the inner loop can set.
            AtomicReference<Boolean> isFound = new AtomicReference<>(false);
            // Read on the disk thread; the main-thread task below captures the list.
            List<String> userIds = audioDao.getAllUserIds();
            executors.getMainThread().execute(() -> {
                // Moves the guest rows to the current user when no stored user id equals it.
                if (!userIds.isEmpty()) {
                    for (int i = 0; i < userIds.size(); i++) {
                        // Example: with stored ids "0" and "u1" and current user "u1", the flag is
                        // set and nothing moves; with current user "u2", the guest rows go to
                        // "u2".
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
    public void loadCategories(int position, BookListCallback bookListCallback) {
        List<String> categories = audioDao.getCategories(ReaderApp.getPreferences().getUsername());
        bookListCallback.onCategoriesLoaded(categories, position);
    }

    @Override
    public void setDownloadStatus(int downloadStatus, String audioId) {
        // Status comes first and audioId second, matching the DAO's order.
        audioDao.setDownloadStatus(downloadStatus, audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void insertAudio(AudioItem audio) {
        // Stores the item as given; no username is added here, unlike the other audio calls.
        audioDao.insertAudio(audio);
    }

    @Override
    public void insertAuthor(Author author) {
        authorDao.insertAuthor(author);
    }

    @Override
    public void loadYears(BookListCallback bookListCallback) {
        List<String> years = audioDao.getYears(ReaderApp.getPreferences().getUsername());
        bookListCallback.onYearsLoaded(years);
    }

    @Override
    public void setStartedChunk(String audioId, int startedChunkValue) {
        audioDao.updateStartedChunkValue(audioId, startedChunkValue, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setDownloadStatusAndProgress(String audioId, int downloadStatus, int downloadProgress) {
        // The count returned by the DAO is dropped.
        audioDao.updateDownloadStatusAndProgress(audioId, downloadStatus, downloadProgress, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void findByQrCodeAsync(String qrCode, BookListResultCallback callback) {
        // Returns at once; the query runs on the disk executor.
        executors.getDiskIO().execute(() -> loadAudioByQrCode(qrCode, callback));
    }

    @Override
    public void setRequestTime(String audioId, String requestTimeStamp) {
        audioDao.updateRequestTimeStamp(audioId, requestTimeStamp, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void updateAudioDetails(String audioId, String qrCode, String category, String categoryMal, String title, String author, String year, String imageUrl, String className, String chapterNo, String pageNo, String chapterTitle, String description, String articleNameMal, String chapterTitleMal, String descriptionMal, String authorId, String fileSize) {
        audioDao.updateAudioDetails(audioId, qrCode, category, categoryMal, title, author, year, imageUrl, className, chapterNo, pageNo, chapterTitle, description, articleNameMal, chapterTitleMal, descriptionMal, authorId, fileSize, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setFavourite(String audioId, boolean isFavourite) {
        // The write is posted to the main-thread executor, so it happens after this call returns
        // and not on disk IO.
        executors.getMainThread().execute(() -> saveFavourite(audioId, isFavourite));
    }

    @Override
    public void loadCategoryAudios(List<String> categories, int type, BookListCallback bookListCallback) {
        List<AudioItem> audios;
        // Makes one onCategoryAudiosLoaded call per name, in list order; an empty list sends only
        // the final message.
        for (int i = 0; i < categories.size(); i++) {
            // type 0 loads the category's audios, 1 its favourites and 2 those with download
            // status 3; any other value loads nothing for that name.
            switch (type) {
                case 0:
                    audios = audioDao.getAudiosByCategory(categories.get(i), ReaderApp.getPreferences().getUsername());
                    bookListCallback.onCategoryAudiosLoaded(categories.get(i), audios);
                    break;
                case 1:
                    audios = audioDao.getFavouritesByCategory(categories.get(i), ReaderApp.getPreferences().getUsername());
                    bookListCallback.onCategoryAudiosLoaded(categories.get(i), audios);
                    break;
                case 2:
                    audios = audioDao.getAudiosByCategoryAndStatus(categories.get(i), ReaderApp.getPreferences().getUsername(), 3);
                    bookListCallback.onCategoryAudiosLoaded(categories.get(i), audios);
                    break;
            }

        }
        // Sent after the loop in every case, so the callback can treat it as the end of the batch.
        bookListCallback.onCategoryAudiosDone("All Data Loaded");
    }

    @Override
    public String findAudioId(String audioId) {
        return audioDao.findAudioId(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getFileType(String audioId) {
        // Returns the audio path column read by getAudioPath.
        return audioDao.getAudioPath(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public List<AudioItem> getAudiosByDownloadStatus(int downloadStatus) {
        // Returns every matching item for the user, while getAudioByDownloadStatus returns one.
        return audioDao.getAudiosByDownloadStatus(downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void loadClassNames(BookListCallback bookListCallback) {
        List<String> classNames = audioDao.getClassNames(ReaderApp.getPreferences().getUsername());
        bookListCallback.onClassNamesLoaded(classNames);
    }

    @Override
    public void updateDownloadStatus(String audioId, int downloadStatus) {
        audioDao.updateDownloadStatus(audioId, downloadStatus, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void loadCategoryAsync(String categoryMal, BookListResultCallback callback) {
        // Uses the same category query as type 0 of loadCategoryAudios, but off the caller's
        // thread.
        executors.getDiskIO().execute(() -> loadAudiosByCategory(categoryMal, callback));
    }

    @Override
    public void setFileType(String audioPath, String audioId) {
        // Writes the audioPath column through updateAudioPath, path first and id second.
        audioDao.updateAudioPath(audioPath, audioId, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Reads from the author table by the given id, with no user filter.
     */
    @Override
    public String getAuthorDescriptionMal(String authorId) {
        return authorDao.getAuthorDescriptionMal(authorId);
    }

    @Override
    public void loadAuthors(BookListCallback callback) {
        // Returns all authors, not only the current user's.
        List<Author> authors = authorDao.getAllAuthors();
        callback.onAuthorsLoaded(authors);

    }

    @Override
    public void setSeekBarProgress(String audioId, int seekBarProgress) {
        // Stores the progress per user; getSeekBarProgress reads it back.
        audioDao.updateSeekBarProgress(audioId, seekBarProgress, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setBookId(String audioId, String bookId) {
        // Links the audio to bookId for the current user; getAudiosByBookId reads these links
        // back.
        audioDao.updateBookId(audioId, bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getAuthorNameMal(String authorId) {
        // Like the other author calls, this passes authorId alone, with no username.
        return authorDao.getAuthorNameMal(authorId);
    }

    @Override
    public Author findAuthor(String authorId) {
        return authorDao.findAuthor(authorId);
    }

    @Override
    public List<AudioItem> getAudiosByBookId(String bookId) {
        return audioDao.getAudiosByBookId(bookId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public String getRequestTime(String audioId) {
        // Returns the request timestamp text that setRequestTime stored.
        return audioDao.getRequestTimeStamp(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getStartedChunk(String audioId) {
        return audioDao.getStartedChunkValue(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void deleteAudio(String audioId) {
        // Removes only the current user's copy, so the same audioId stays in place for other
        // users.
        audioDao.deleteAudio(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getPosition(String audioId) {
        // Returns the first column (position) of the matching row.
        return audioDao.getPosition(audioId, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public int getSeekBarProgress(String audioId) {
        return audioDao.getSeekBarProgress(audioId, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Called from the main-thread task in setFavourite.
     */
    private void saveFavourite(String audioId, boolean isFavourite) {
        audioDao.setFavourite(audioId, isFavourite, ReaderApp.getPreferences().getUsername());
    }

    /**
     * Runs on the disk executor, then posts the list to the main-thread executor so the callback
     * is delivered there.
     */
    private void loadAudiosByCategory(String categoryMal, BookListResultCallback callback) {
        List<AudioItem> audios = audioDao.getAudiosByCategory(categoryMal, ReaderApp.getPreferences().getUsername());
        executors.getMainThread().execute(() -> notifyBooks(audios, callback));
    }

    /**
     * Works the same way as loadAudiosByCategory: the query runs on the disk thread and notifyBook
     * runs on the main thread.
     */
    private void loadAudioByQrCode(String qrCode, BookListResultCallback callback) {
        AudioItem audio = audioDao.findByQrCode(qrCode, ReaderApp.getPreferences().getUsername());
        executors.getMainThread().execute(() -> notifyBook(audio, callback));
    }

    /**
     * Only null goes to onEmpty; an empty list is still passed to onAudios.
     */
    private static void notifyBooks(List<AudioItem> bookList, BookListResultCallback callback) {
        if (bookList == null) {
            callback.onEmpty();
        } else {
            callback.onAudios(bookList);
        }
    }

    /**
     * A missing qrCode gives null here and goes to onEmpty.
     */
    private static void notifyBook(AudioItem book, BookListResultCallback callback) {
        if (book == null) {
            callback.onEmpty();
        } else {
            callback.onAudio(book);
        }
    }
}
