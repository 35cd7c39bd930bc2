/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.source.ExtractorMediaSource), which is
 * not served. A single media file (MP3, AAC, ...) at a URI, read through a DataSource.Factory and
 * demuxed by the device's android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        dataSourceFactory.setDataSource(mediaPlayer, uri);
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            if (dataSourceFactory == null) {
                throw new NullPointerException("dataSourceFactory");
            }
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            if (uri == null) {
                throw new NullPointerException("uri");
            }
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
