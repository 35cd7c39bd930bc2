/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.DefaultDataSourceFactory),
 * which is not served. It reads plain file paths and file: URIs from the file system, http(s): URIs
 * over the network with the given user agent, and content:/android.resource: URIs through the
 * context, all by way of android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path == null || path.isEmpty()) {
                throw new IOException("No file path in " + uri);
            }
            mediaPlayer.setDataSource(path);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            Map<String, String> headers = new HashMap<>();
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            mediaPlayer.setDataSource(context, uri, headers);
        } else {
            mediaPlayer.setDataSource(context, uri);
        }
    }
}
