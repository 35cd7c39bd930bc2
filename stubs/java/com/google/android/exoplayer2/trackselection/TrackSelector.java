/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.trackselection.TrackSelector), which is
 * not served. The device player plays the one audio track of a media file, so there is nothing to
 * select.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
