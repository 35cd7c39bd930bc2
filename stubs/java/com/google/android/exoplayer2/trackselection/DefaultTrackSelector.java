/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.trackselection.DefaultTrackSelector),
 * which is not served. The device player takes the media's default track.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector() {
    }
}
