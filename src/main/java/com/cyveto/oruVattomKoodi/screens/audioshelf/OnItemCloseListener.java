package com.cyveto.oruVattomKoodi.screens.audioshelf;

/**
 * remaining is the filter count left after the closed one, so 0 means none remain.
 */
public interface OnItemCloseListener {
    void onItemClose(String text, int remaining);
}
