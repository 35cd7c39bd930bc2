/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.source.MediaSource), which is not
 * served. A media source hands its media to the device's android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Lacks ExoPlayer's methods, such as createPeriod.
 */
public interface MediaSource {

    /** Stand-in hook (not library API): sets this source's media as the data source of mediaPlayer. */
    void setDataSource(MediaPlayer mediaPlayer) throws IOException;
}
