package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;

/**
 * Contract for page actions that report back through PageCallback.
 */
public interface PageCallbacks {

    interface PageRepositoryCallback {


        /**
         * The result or error text arrives on pageCallback.
         */
        void onPageAction(PageCallback pageCallback, ChangePasswordRequest pageWiseRequestStatus);

        // Callback for page action results.
        interface PageCallback {
            void onPage(String stringResponse);

            void onPageError(String errorTitle);
        }
    }
}
