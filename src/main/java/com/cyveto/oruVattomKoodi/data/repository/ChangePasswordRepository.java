/*
 * Sends a password change for the signed-in user by handing the request and its PageCallback to a
 * PageCallbacks.PageRepositoryCallback source, with no checks of its own; one lazily built
 * instance is shared app-wide.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.model.ChangePasswordRequest;
import com.cyveto.oruVattomKoodi.data.source.PageCallbacks;

/** Sends a password change of the signed-in user. */
public class ChangePasswordRepository {

    private static volatile ChangePasswordRepository instance;
    private final PageCallbacks.PageRepositoryCallback source;

    private ChangePasswordRepository(PageCallbacks.PageRepositoryCallback source) {
        this.source = source;
    }

    /**
     * The first caller's source is kept; later calls return the same instance and ignore their
     * argument, with double-checked locking on the class guarding creation.
     */
    public static ChangePasswordRepository getInstance(PageCallbacks.PageRepositoryCallback source) {
        if (instance == null) {
            synchronized (ChangePasswordRepository.class) {
                if (instance == null) {
                    instance = new ChangePasswordRepository(source);
                }
            }
        }
        return instance;
    }

    /**
     * The result comes back through the callback, not as a return value.
     */
    public void changePassword(PageCallbacks.PageRepositoryCallback.PageCallback callback, ChangePasswordRequest request) {
        source.changePassword(callback, request);
    }
}
