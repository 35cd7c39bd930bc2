/*
 * Callback for selecting every audio item or clearing the whole selection.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

public interface AudioSelectionListener {
    void onSelectAll();

    void onClearAll();
}
