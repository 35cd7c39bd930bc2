package com.cyveto.oruVattomKoodi.data.source;

import com.cyveto.oruVattomKoodi.data.model.VersionRequest;

/** Callbacks for handling a version request. */
public interface ReadingCallbacks {

    // Handles a version request and reports its status.
    interface SectionCallback {
        /**
         * The result of handling request is reported through callback as accepted, update
         * required or failed, not as a return value.
         */
        void checkApiVersion(VersionRequest request, SectionStatusCallback callback);

        // Status callback for a version request.
        interface SectionStatusCallback {
            void onComplete();

            void onUpdateRequired();

            void onFetchFailed();
        }
    }
}
