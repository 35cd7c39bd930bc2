package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.ApiResponse;
import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;

/** Callbacks returned by the account actions. */
public interface PlaylistCallbacks {

    // Logs in, registers the push key and registers a new account.
    interface PlaylistActions {


        // Callback for registration results.
        interface PreferenceCallback {
            /**
             * Both registration results carry the server's reply as text.
             */
            void onRegistrationResult(String response);

            void onRegistrationFailed(String message);
        }


        /**
         * Each action here takes a callback plus a request; results come back only through that
         * callback.
         */
        void login(SettingsCallback callback, LoginRequest request);

        // Callback for login results.
        interface SettingsCallback {
            /**
             * Receives the full ApiResponse, while errors arrive as plain text.
             */
            void onLoginSuccess(ApiResponse response);

            void onLoginFailed(String message);
        }

        // Callback for push key registration results.
        interface NoteCallback {
            void onPushKeyRegistered(String response);

            void onPushKeyFailed(String message);
        }

        /**
         * The outcome arrives on callback as onPushKeyRegistered or onPushKeyFailed.
         */
        void registerPushKey(NoteCallback callback, PushRegistrationRequest request);

        /**
         * The outcome arrives on callback as onRegistrationResult or onRegistrationFailed.
         */
        void register(PreferenceCallback callback, RegistrationRequest request);
    }
}
