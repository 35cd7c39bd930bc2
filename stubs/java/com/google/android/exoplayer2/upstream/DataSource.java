/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.DataSource), which is not
 * served. Reading is done by the device's android.media.MediaPlayer, so a factory's job is to point
 * that player at a URI.
 */
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /**
     * Has no createDataSource, unlike ExoPlayer's DataSource.Factory.
     */
    interface Factory {

        /** Stand-in hook (not library API): sets uri as the data source of mediaPlayer. */
        void setDataSource(MediaPlayer mediaPlayer, Uri uri) throws IOException;
    }
}
