/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.Timeline), which is not served.
 * The app only receives it in Player.EventListener.onTimelineChanged and reads nothing from it.
 */
package com.google.android.exoplayer2;

/**
 * Has no windows, periods or their accessors, which ExoPlayer's Timeline declares.
 */
public abstract class Timeline {
}
