package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.Author;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.RedeemRequest;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.model.SyncResponse;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.List;

/** Contracts for local book and playlist data and reader sync callbacks. */
public interface ReaderRepository {

    // Reads and writes books and playlists in the local database.
    interface ReaderDataSource {
        // Callback for asynchronous book lookups.
        interface BookListResultCallback {
            /**
             * Called instead of onBook or onBooks when the lookup finds nothing; in the local
             * implementation that means a null result.
             */
            void onEmpty();

            void onBooks(List<AudioItem> books);

            void onBook(AudioItem book);
        }

        /**
         * Takes an int id, while most other book methods here take a String id.
         */
        AudioItem getBook(int bookId);

        void setFavourite(String bookId, boolean isFavourite);

        void updateBookField(int id, String title);

        void insertBook(AudioItem book);

        String getBookStatus(String id);

        void savePlaylist(Author playlistName);

        /**
         * position is handed back to the callback unchanged, together with the loaded ids.
         */
        void fetchBook(int position, BookListCallback bookListCallback);

        /**
         * Implementations add the current user id to these fields; keep the argument order in step
         * with the DAO call that stores them.
         */
        void saveFullBook(String id, String updatedOn, String value, String fileType, String nichName, String numberOfQuestions, String liveInStartTime, String liveInEndTime, String numberOfSections, String status, String bvl, String title, String titleEng, String chn, String posterUrl, String author, String category, String rotation);

        void loadAllBooks(BookListCallback bookListCallback);

        String getBookName(String bookId);

        void setBookInt(String id, int index);

        void setBookString(String id, String status);

        /**
         * type picks the query: 0, 1 or 2. Other values load no books, but the callback still gets
         * a closing message.
         */
        void loadBooksForType(List<String> moreOptionNames, int type, BookListCallback bookListCallback);

        String getBookMeta(String bookId);

        List<AudioItem> getBooksByType(int type);

        void loadBookIds(BookListCallback bookListCallback);

        void setBookInts(String index, int chunkIndex, int chunkValue);

        /**
         * Runs asynchronously; results arrive on callback, and an empty result goes to onEmpty.
         */
        void loadBooksAsync(String id, BookListResultCallback callback);

        void setBookIntField(String id, int status);

        void loadPlaylists(BookListCallback moreListCallback);

        void setBookStringField(String id, String status);

        void setBookIntValue(String id, int status);

        Author getPlaylist(String bookId);

        /**
         * Asynchronous lookup by title; callback receives either onBook or onEmpty.
         */
        void findBookAsync(String title, BookListResultCallback callback);

        void setBookStringValue(String id, String status);

        List<AudioItem> getBooksForCategory(String categoryId);

        String getPlaylistName(String id);

        /**
         * Returns nothing; any effect happens in the background after the call returns.
         */
        void syncAll();

        String getBookUrl(String bookId);

        int getBookCount(String bookId);

        void deleteBook(String articleId);

        int getBookVersion(String bookId);

        int getChapterCount(String articleId);
    }

    // Callback for books, playlists, titles, and status messages.
    interface BookListCallback {
        /**
         * name is the option the list was loaded for, so one load can call this several times.
         */
        void onBooksLoaded(String name, List<AudioItem> allArticleList);

        void onIdsLoaded(List<String> ids);

        /**
         * The int is the value the caller passed in, returned unchanged.
         */
        void onIdsLoadedWithType(List<String> ids, int recent);

        void onTitlesLoaded(List<String> moreOptions);

        void onMessage(String message);

        void onPlaylistsLoaded(List<Author> articleUserList);
    }

    // Syncs saved readings, audios, and bookmarks.
    interface ReaderSyncCallbacks {
        void onPageSynced(HighlightCallback highlightCallback, SessionRequest pageSyncRequest);

        void onSyncError(String message);

        void onAudioSynced(AudioCallback audioCallback, AudioRequest articleUser, AudioItem articleId);

        // Callback for audio results.
        interface AudioCallback {
            void onDownloadProgress(Response<ResponseBody> response, AudioItem songsData);

            void onAudioStopped();

            void onAudioPlay(AudioItem songsData);

            void onAudioPause(AudioItem songsData);
        }

        void onBookmarkSynced(BookmarkCallback bookmarkCallback, RedeemRequest articleUserRequest);

        // Highlight callback.
        interface HighlightCallback {
            void onHighlight(SyncResponse response);

            void onHighlightError(String commonErrorMessage);
        }

        // Bookmark callback.
        interface BookmarkCallback {
            void onBookmarkAdded(String message);

            void onBookmarkRemoved(String message);
        }
    }
}
