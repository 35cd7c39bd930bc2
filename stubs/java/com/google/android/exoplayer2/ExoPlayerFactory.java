/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.ExoPlayerFactory), which is not served.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A new player whose events arrive on the calling thread's looper (the main looper if it has none). */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}
