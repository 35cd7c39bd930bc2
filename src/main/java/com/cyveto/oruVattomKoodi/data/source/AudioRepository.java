package com.cyveto.oruVattomKoodi.data.source;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.List;

/** Contracts for ebook audio data and its sync callbacks. */
public interface AudioRepository {

    // Reads local ebook audio data.
    interface AudioDataSource {
        /**
         * The three observers return LiveData, so callers get the current rows and later changes
         * rather than a single snapshot.
         */
        LiveData<List<Ebook>> observeAudio();

        LiveData<List<Ebook>> observeAudioByIndex();

        LiveData<List<Ebook>> observeAllAudio();

        Ebook getAudio(String audioId);

        /**
         * columnName together with bookId selects the value read.
         */
        int getAudioInt(String columnName, int bookId);

        String getAudioName(String fileName);

        int getAudioCount(String pageId);

        String getAudioText(String columnName);

        void setAudioInt(String columnName, int pageId);

        int getAudioTotal(String pdfId);

        void setAudioString(String columnName, String imageName);

        /**
         * Takes boxed Integer values, so callers can pass null; how null is stored depends on the
         * implementation.
         */
        void setAudioIntegers(String columnName, Integer selectedBook, Integer versionId, Integer selectedPage);

        void setAudioFlag(boolean toggleStar, String bookId);

        void setAudioFlagInt(String toggleStar, int adapterPosition);

        void saveAudio(Ebook articleId);

        void deleteAudio(String imageName);

        void clearAudio();

        void setAudioIntValue(String key, int value);

        int countAudio();
        /**
         * Boxed Integer variant of setAudioIntValue; the value may be null.
         */
        void setAudioInteger(String key, Integer value);
        void saveAudioFields(String name, String about, String fileName, String language, String author, String primaryAudiences, String year);
        /**
         * Returns an int result to the caller, unlike the other setters here.
         */
        int updateAudioStatus(String name, int value, int index, int chapterOrderIndex);
    }

    // Callbacks for syncing ebook audio.
    interface AudioSyncCallbacks {
        void onSyncError(String message);

        /**
         * The outcome comes back through audioCallback, not as a return value.
         */
        void onAudioSynced(AudioStatusCallback audioCallback, AudioRequest articleUser, Ebook articleId);

        void onPageSynced(AudioStatusCallback audioCallback, SessionRequest pageSyncRequest);

        // Status callback for audio sync results.
        interface AudioStatusCallback {
            void onAudio(Ebook article);

            void onProgress(DataResponse bytesCopied);

            void onError(String errorTitle);

            void onAudioChunk(Response<ResponseBody> body, Ebook songs);

            void onStatus(String s);
        }


    }
}
