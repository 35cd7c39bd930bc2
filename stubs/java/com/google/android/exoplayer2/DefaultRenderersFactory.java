/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.DefaultRenderersFactory), which is not
 * served. Audio is decoded and played by the device's android.media.MediaPlayer; no extension
 * renderers and no DRM are available, so the factory only checks that none is asked for.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public class DefaultRenderersFactory implements RenderersFactory {

    /** Do not use extension renderers. */
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    /**
     * @param drmSessionManager must be null: protected content cannot be played by this stand-in
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager, int extensionRendererMode) {
        if (drmSessionManager != null) {
            throw new IllegalArgumentException("DRM is not supported");
        }
        if (extensionRendererMode != EXTENSION_RENDERER_MODE_OFF) {
            throw new IllegalArgumentException("No extension renderers available");
        }
    }
}
