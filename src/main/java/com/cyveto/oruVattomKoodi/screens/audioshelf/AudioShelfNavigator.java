package com.cyveto.oruVattomKoodi.screens.audioshelf;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

/**
 * Navigation events from the audio shelf, keyed by an audio item, a filter chip or the search text.
 */
public interface AudioShelfNavigator {
    void onAudioClick(AudioItem audioItem);

    void onLastFilterClosed(String filter);

    void onFilterClosed(String filter);

    void onSearchTextChanged(String text);

    void onPlayerOpened();

    void onAudioRemoved(AudioItem audioItem);
}
