/*
 * Lets an adapter tell its host whether no cards remain to show.
 */
package com.cyveto.oruVattomKoodi.screens.book_dashboard;

public interface EmptyStateListener {

    void containNoBook(boolean isEmpty);
}
