package com.cyveto.oruVattomKoodi.screens.audioshelf;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

/**
 * Navigation events from the audio shelf, keyed by an audio item or a category name.
 */
public interface AudioShelfNavigator {
    void onAudioClick(AudioItem book);

    void onCategoryChanged(String category);

    void onCategoryOpened(String category);

    void onCategoryRemoved(String category);

    void onPlayerOpened();

    void onAudioRemoved(AudioItem audioItem);
}
