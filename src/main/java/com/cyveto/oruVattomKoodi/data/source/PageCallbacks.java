package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;

/**
 * Contract for password changes that report back through PageCallback.
 */
public interface PageCallbacks {

    interface PageRepositoryCallback {


        /**
         * The result or error text arrives on callback.
         */
        void changePassword(PageCallback callback, ChangePasswordRequest request);

        // Callback for password change results.
        interface PageCallback {
            void onPasswordChangeResult(String response);

            void onPasswordChangeFailed(String message);
        }
    }
}
