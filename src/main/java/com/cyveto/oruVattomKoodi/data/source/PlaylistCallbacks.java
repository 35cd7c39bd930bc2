package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.ApiResponse;
import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;

/** Callbacks returned by playlist actions. */
public interface PlaylistCallbacks {

    // Executes playlist-related repository actions.
    interface PlaylistActions {


        // Callback for preference results.
        interface PreferenceCallback {
            /**
             * Both preference results carry the affected book id.
             */
            void onPreferenceSet(String bookId);

            void onPreferenceRemoved(String bookId);
        }


        /**
         * Each action here takes a callback plus a request; results come back only through that
         * callback.
         */
        void onSettings(SettingsCallback hashTagCallback, LoginRequest updateSetting);

        // Callback for settings results.
        interface SettingsCallback {
            /**
             * Receives the full ApiResponse, while errors arrive as plain text.
             */
            void onDownloadStatus(ApiResponse settingResponse);

            void onDownloadError(String error);
        }

        // Callback for note results.
        interface NoteCallback {
            void onNoteAdded(String bookId);

            void onNoteRemoved(String bookId);
        }

        /**
         * The outcome arrives on fileCallback as onNoteAdded or onNoteRemoved.
         */
        void onNote(NoteCallback fileCallback, PushRegistrationRequest chunkStatusRequest);

        /**
         * The outcome arrives on smallIconCallback as onPreferenceSet or onPreferenceRemoved.
         */
        void onPreference(PreferenceCallback smallIconCallback, RegistrationRequest addSmallIconRequest);
    }
}
