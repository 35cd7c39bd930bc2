/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.ExoPlaybackException), which is not
 * served. The app reads the public fields type and rendererIndex.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Only source and renderer failures exist; ExoPlayer also has TYPE_UNEXPECTED for runtime errors
 * inside the player.
 */
public final class ExoPlaybackException extends Exception {

    /** The media could not be loaded or read. */
    public static final int TYPE_SOURCE = 0;
    /** The media was loaded but could not be played. */
    public static final int TYPE_RENDERER = 1;

    /** TYPE_SOURCE or TYPE_RENDERER. */
    public final int type;
    /** Index of the failing renderer for TYPE_RENDERER, else -1. */
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, -1);
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException(TYPE_RENDERER, cause, rendererIndex);
    }
}
