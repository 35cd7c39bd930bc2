/*
 * Asks the server whether this app's API version is still accepted, passing the VersionRequest
 * straight to a ReadingCallbacks.SectionCallback source; a single lazily built instance is shared.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.model.VersionRequest;
import com.cyveto.oruVattomKoodi.data.source.ReadingCallbacks;

/** Asks the server whether this app's API version is still accepted. */
public class DashboardRepository {

    private static volatile DashboardRepository instance;
    private final ReadingCallbacks.SectionCallback source;

    private DashboardRepository(ReadingCallbacks.SectionCallback source) {
        this.source = source;
    }

    /**
     * Only the first call's source is used; the volatile field plus the class lock make sure
     * exactly one instance is built even when threads race.
     */
    public static DashboardRepository getInstance(ReadingCallbacks.SectionCallback source) {
        if (instance == null) {
            synchronized (DashboardRepository.class) {
                if (instance == null) {
                    instance = new DashboardRepository(source);
                }
            }
        }
        return instance;
    }

    /**
     * The answer arrives asynchronously through the SectionStatusCallback given.
     */
    public void checkVersion(VersionRequest request, ReadingCallbacks.SectionCallback.SectionStatusCallback callback) {
        source.checkApiVersion(request, callback);
    }
}
