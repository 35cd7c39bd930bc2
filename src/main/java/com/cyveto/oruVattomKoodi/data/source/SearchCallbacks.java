package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.AccountRequest;

/** Callbacks used for search requests. */
public interface SearchCallbacks {

    // Starts a search request.
    interface SearchDataSource {


        /**
         * The result or error text comes back through postCallback rather than as a return value.
         */
        void onSearch(SearchResultCallback postCallback, AccountRequest postRequest);

        // Returns the search result or an error.
        interface SearchResultCallback {
            void onSearchError(String errorTitle);

            void onSearchResult(String stringResponse);
        }
    }
}
