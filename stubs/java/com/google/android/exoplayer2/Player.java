/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.Player), which is not served.
 * Only what the app calls: the playback states and the event listener.
 */
package com.google.android.exoplayer2;

public interface Player {

    /** No media prepared (new, stopped or failed player). */
    int STATE_IDLE = 1;
    /** Media is being prepared. */
    int STATE_BUFFERING = 2;
    /** Media is prepared; it plays while playWhenReady is true. */
    int STATE_READY = 3;
    /** Playback reached the end of the media. */
    int STATE_ENDED = 4;

    /** Reason of onTimelineChanged: the prepared media reported its timeline. */
    int TIMELINE_CHANGE_REASON_PREPARED = 0;

    /** Player events; they arrive on the looper of the thread that created the player. */
    interface EventListener {

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onSeekProcessed() {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    long getDuration();

    long getCurrentPosition();
}
