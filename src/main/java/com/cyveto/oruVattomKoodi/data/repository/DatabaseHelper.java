/*
 * Holds one BookCallbacks.EmptyCallback source in a single lazily created instance; the first
 * caller of getInstance decides the source, and later calls get that same object whatever they
 * pass.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.source.BookCallbacks;

/** The reader's local tables, handed to the EPUB reader's view model. */
public class DatabaseHelper {

    private static volatile DatabaseHelper instance;
    private final BookCallbacks.EmptyCallback source;

    private DatabaseHelper(BookCallbacks.EmptyCallback source) {
        this.source = source;
    }

    public static DatabaseHelper getInstance(BookCallbacks.EmptyCallback source) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(source);
                }
            }
        }
        return instance;
    }
}
