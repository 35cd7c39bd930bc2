/*
 * Sends a forgotten-password request for an account by handing the AccountRequest and a
 * SearchResultCallback to a SearchCallbacks.SearchDataSource. No validation happens here, and the
 * outcome comes back only through the callback. One shared instance is built on first use.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.model.AccountRequest;
import com.cyveto.oruVattomKoodi.data.source.SearchCallbacks;

/** Sends a forgotten-password request for an account. */
public class RecoverPasswordRepository {

    private static volatile RecoverPasswordRepository instance;
    private final SearchCallbacks.SearchDataSource source;

    private RecoverPasswordRepository(SearchCallbacks.SearchDataSource source) {
        this.source = source;
    }

    /**
     * The first source given is kept for good; concurrent first calls still build only one
     * instance thanks to the volatile field and the class lock.
     */
    public static RecoverPasswordRepository getInstance(SearchCallbacks.SearchDataSource source) {
        if (instance == null) {
            synchronized (RecoverPasswordRepository.class) {
                if (instance == null) {
                    instance = new RecoverPasswordRepository(source);
                }
            }
        }
        return instance;
    }

    public void recoverPassword(SearchCallbacks.SearchDataSource.SearchResultCallback callback, AccountRequest request) {
        source.recoverPassword(callback, request);
    }
}
