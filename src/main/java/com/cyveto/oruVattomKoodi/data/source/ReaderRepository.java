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

/** Contracts for the local audio library and the audio list sync, downloads and redeem codes. */
public interface ReaderRepository {

    // Reads and writes audios and authors in the local database.
    interface ReaderDataSource {
        // Callback for asynchronous audio lookups.
        interface BookListResultCallback {
            /**
             * Called instead of onAudio or onAudios when the lookup finds nothing; in the local
             * implementation that means a null result.
             */
            void onEmpty();

            void onAudios(List<AudioItem> audios);

            void onAudio(AudioItem audio);
        }

        /**
         * Takes an int download status, while most other methods here take a String audio id.
         */
        AudioItem getAudioByDownloadStatus(int downloadStatus);

        void setFavourite(String audioId, boolean favourite);

        void setDownloadStatus(int downloadStatus, String audioId);

        void insertAudio(AudioItem audio);

        String getAuthorDescriptionMal(String authorId);

        void insertAuthor(Author author);

        /**
         * listType is handed back to the callback unchanged, together with the loaded categories.
         */
        void loadCategories(int listType, BookListCallback callback);

        /**
         * Implementations add the current user id to these fields; keep the argument order in step
         * with the DAO call that stores them.
         */
        void updateAudioDetails(String audioId, String qrCode, String category, String categoryMal, String title, String author, String year, String imageUrl, String className, String chapterNo, String pageNo, String chapterTitle, String description, String articleNameMal, String chapterTitleMal, String descriptionMal, String authorId, String fileSize);

        void loadYears(BookListCallback callback);

        String findAudioId(String audioId);

        void setStartedChunk(String audioId, int chunk);

        void setRequestTime(String audioId, String requestTime);

        /**
         * listType picks the query: 0, 1 or 2. Other values load no audios, but the callback still
         * gets a closing message.
         */
        void loadCategoryAudios(List<String> categories, int listType, BookListCallback callback);

        String getFileType(String audioId);

        List<AudioItem> getAudiosByDownloadStatus(int downloadStatus);

        void loadClassNames(BookListCallback callback);

        void setDownloadStatusAndProgress(String audioId, int downloadStatus, int progress);

        /**
         * Runs asynchronously; results arrive on callback, and an empty result goes to onEmpty.
         */
        void loadCategoryAsync(String category, BookListResultCallback callback);

        void updateDownloadStatus(String audioId, int downloadStatus);

        void loadAuthors(BookListCallback callback);

        void setFileType(String fileType, String audioId);

        void setSeekBarProgress(String audioId, int progress);

        Author findAuthor(String authorId);

        /**
         * Asynchronous lookup by QR code; callback receives either onAudio or onEmpty.
         */
        void findByQrCodeAsync(String qrCode, BookListResultCallback callback);

        void setBookId(String audioId, String bookId);

        List<AudioItem> getAudiosByBookId(String bookId);

        String getAuthorNameMal(String authorId);

        /**
         * Returns nothing; any effect happens in the background after the call returns.
         */
        void moveGuestAudiosToUser();

        String getRequestTime(String audioId);

        int getStartedChunk(String audioId);

        void deleteAudio(String audioId);

        int getPosition(String audioId);

        int getSeekBarProgress(String audioId);
    }

    // Callback for audios, authors, filter values and the end of a category load.
    interface BookListCallback {
        /**
         * category is the one the list was loaded for, so one load can call this several times.
         */
        void onCategoryAudiosLoaded(String category, List<AudioItem> audios);

        void onYearsLoaded(List<String> years);

        /**
         * The int is the value the caller passed in, returned unchanged.
         */
        void onCategoriesLoaded(List<String> categories, int listType);

        void onClassNamesLoaded(List<String> classNames);

        void onCategoryAudiosDone(String message);

        void onAuthorsLoaded(List<Author> authors);
    }

    // Syncs the audio list, downloads audio chunks and verifies redeem codes.
    interface ReaderSyncCallbacks {
        void syncAudioList(HighlightCallback callback, SessionRequest request);

        void cancelDownload(String audioId);

        void downloadChunk(AudioCallback callback, AudioRequest request, AudioItem audio);

        // Callback for audio download results.
        interface AudioCallback {
            void onDownloadProgress(Response<ResponseBody> response, AudioItem audio);

            void onSessionExpired();

            void onDownloadComplete(AudioItem audio);

            void onDownloadFailed(AudioItem audio);
        }

        void verifyRedeemCode(BookmarkCallback callback, RedeemRequest request);

        // Audio list sync callback.
        interface HighlightCallback {
            void onAudioListReceived(SyncResponse response);

            void onAudioListFailed(String message);
        }

        // Redeem code callback.
        interface BookmarkCallback {
            void onRedeemResult(String response);

            void onRedeemFailed(String message);
        }
    }
}
