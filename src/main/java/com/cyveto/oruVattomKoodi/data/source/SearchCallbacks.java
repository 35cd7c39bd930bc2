package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.AccountRequest;

/** Callbacks used for password recovery requests. */
public interface SearchCallbacks {

    // Starts a password recovery request.
    interface SearchDataSource {


        /**
         * The result or error text comes back through callback rather than as a return value.
         */
        void recoverPassword(SearchResultCallback callback, AccountRequest request);

        // Returns the recovery result or an error.
        interface SearchResultCallback {
            void onRecoverFailed(String message);

            void onRecoverResult(String response);
        }
    }
}
