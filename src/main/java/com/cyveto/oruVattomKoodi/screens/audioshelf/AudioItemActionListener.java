/*
 * Callbacks from the audio card grids to the screen, for playback, favorites, deletion and whether
 * any category remains.
 */
package com.cyveto.oruVattomKoodi.screens.audioshelf;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

public interface AudioItemActionListener {
    void onAudioDeleted(AudioItem audioItem);

    void onFavoriteToggled(AudioItem audioItem, boolean newStatus);

    void onListEmpty();

    void onListNotEmpty();

    void onAudioPlay(AudioItem audioItem, long currentTimeMillis, int pageCount, int position);
}
