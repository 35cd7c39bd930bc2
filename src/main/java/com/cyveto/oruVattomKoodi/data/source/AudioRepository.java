package com.cyveto.oruVattomKoodi.data.source;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.List;

/** Contracts for the local e-books and the book list sync and downloads. */
public interface AudioRepository {

    // Reads and writes the local e-books.
    interface AudioDataSource {
        /**
         * The three observers return LiveData, so callers get the current rows and later changes
         * rather than a single snapshot.
         */
        LiveData<List<Ebook>> observeBooks();

        LiveData<List<Ebook>> observeFavouriteBooks();

        LiveData<List<Ebook>> observeDownloadedBooks();

        Ebook getBook(String bookId);

        /**
         * Returns the number of rows changed.
         */
        int setQueueStatus(String bookId, int queueStatus);

        String getRequestTime(String bookId);

        int getStartedChunk(String bookId);

        String findBookId(String bookId);

        void setDownloadStatus(String bookId, int downloadStatus);

        int getBookRowId(String bookId);

        void setRequestTime(String bookId, String requestTime);

        /**
         * Takes boxed Integer values, so callers can pass null; how null is stored depends on the
         * implementation.
         */
        void setReadingPosition(String bookId, Integer spine, Integer offset, Integer textSize);

        void setFavourite(boolean favourite, String bookId);

        void setPosition(String bookId, int position);

        void insertBook(Ebook book);

        void deleteBook(String bookId);

        void moveGuestBooksToUser();

        void setStartedChunk(String bookId, int chunk);

        int countBooks();
        /**
         * Takes a boxed Integer; the offset may be null.
         */
        void setLastReadOffset(String bookId, Integer offset);
        void updateBookDetails(String fileType, String updatedOn, String isFree, String imageUrl, String language, String title, String bookId);
        /**
         * Returns an int result to the caller, unlike the other setters here.
         */
        int updateDownload(String bookId, int downloadStatus, int progress, int fileSize);
    }

    // Syncs the book list and downloads book chunks.
    interface AudioSyncCallbacks {
        void cancelDownload(String bookId);

        /**
         * The outcome comes back through callback, not as a return value.
         */
        void downloadChunk(AudioStatusCallback callback, AudioRequest request, Ebook book);

        void syncBookList(AudioStatusCallback callback, SessionRequest request);

        // Status callback for book sync and download results.
        interface AudioStatusCallback {
            void onSessionExpired(Ebook book);

            void onBookListReceived(DataResponse response);

            void onChunkFailed(String message);

            void onChunkReceived(Response<ResponseBody> response, Ebook book);

            void onBookListFailed(String message);
        }


    }
}
