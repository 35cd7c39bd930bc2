/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.SimpleExoPlayer), which is not served.
 * An audio player: it hands the media to the device's android.media.MediaPlayer and reports that
 * player's progress as ExoPlayer states (BUFFERING while preparing, READY when prepared, ENDED at
 * completion, IDLE after stop or an error), with listener calls on the looper of the thread that
 * created it, as ExoPlayer does.
 */
package com.google.android.exoplayer2;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    /** Duration of media that is not prepared or has no known length. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler eventHandler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaPlayer mediaPlayer;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Position to go to once the media is prepared; -1 for none. */
    private long pendingSeekMs = -1;
    private float volume = 1f;

    /** The device player does its own rendering and plays the media's default track. */
    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        if (renderersFactory == null || trackSelector == null) {
            throw new NullPointerException("renderersFactory and trackSelector are required");
        }
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Loads the source's media; the player reports STATE_READY once it can play. */
    public void prepare(MediaSource mediaSource) {
        checkNotReleased();
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setVolume(volume, volume);
        player.setOnPreparedListener(mp -> onEvent(mp, () -> onPrepared(mp)));
        player.setOnCompletionListener(mp -> onEvent(mp, () -> onCompletion(mp)));
        player.setOnSeekCompleteListener(mp -> onEvent(mp, this::onSeekComplete));
        player.setOnErrorListener((mp, what, extra) -> {
            onEvent(mp, () -> onError(mp, what, extra));
            // Handled: no completion call follows the error.
            return true;
        });
        setPlaybackState(STATE_BUFFERING);
        try {
            mediaSource.setDataSource(player);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(ExoPlaybackException.createForSource(e instanceof IOException ? (IOException) e : new IOException(e)));
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        checkNotReleased();
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        checkNotReleased();
        long target = Math.max(0, positionMs);
        long duration = getDuration();
        if (duration != TIME_UNSET && target > duration) {
            target = duration;
        }
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            mediaPlayer.seekTo((int) target);
            if (playbackState == STATE_ENDED) {
                // MediaPlayer plays on from the new position after its completion.
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setPlaybackState(STATE_READY);
            }
        } else {
            // Applied when preparation is done.
            pendingSeekMs = target;
        }
    }

    @Override
    public void stop() {
        checkNotReleased();
        releaseMediaPlayer();
        pendingSeekMs = -1;
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
        listeners.clear();
        eventHandler.removeCallbacksAndMessages(null);
    }

    /** Duration in milliseconds, or TIME_UNSET (Long.MIN_VALUE + 1) while it is not known. */
    @Override
    public long getDuration() {
        if (playbackState != STATE_READY && playbackState != STATE_ENDED) {
            return TIME_UNSET;
        }
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? TIME_UNSET : duration;
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs >= 0 ? pendingSeekMs : 0;
    }

    /** Volume from 0 (silent) to 1 (unchanged). */
    public void setVolume(float audioVolume) {
        volume = Math.max(0f, Math.min(1f, audioVolume));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (pendingSeekMs >= 0) {
            // Its completion reports onSeekProcessed.
            mp.seekTo((int) Math.min(pendingSeekMs, Integer.MAX_VALUE));
        }
        pendingSeekMs = -1;
        if (playWhenReady) {
            mp.start();
        }
        // The timeline is empty and the manifest is null, whereas ExoPlayer's timeline here
        // describes the windows and periods of the prepared media.
        final Timeline timeline = new Timeline() {
        };
        notifyOnLooper(listener -> listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED));
        setPlaybackState(STATE_READY);
    }

    private void onCompletion(MediaPlayer mp) {
        setPlaybackState(STATE_ENDED);
    }

    private void onSeekComplete() {
        notifyOnLooper(EventListener::onSeekProcessed);
    }

    private void onError(MediaPlayer mp, int what, int extra) {
        String message = "MediaPlayer error what=" + what + " extra=" + extra;
        boolean sourceError = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
        // Only the extra code decides between a source and a renderer error, and every other
        // failure names renderer 0, where ExoPlayer gives the index of the renderer that threw.
        fail(sourceError
                ? ExoPlaybackException.createForSource(new IOException(message))
                : ExoPlaybackException.createForRenderer(new IllegalStateException(message), 0));
    }

    /** Reports the error, drops the media and goes to STATE_IDLE. */
    private void fail(final ExoPlaybackException error) {
        releaseMediaPlayer();
        pendingSeekMs = -1;
        playbackState = STATE_IDLE;
        notifyOnLooper(listener -> listener.onPlayerError(error));
        notifyStateChanged();
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = playbackState;
        notifyOnLooper(listener -> listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState));
    }

    private interface ListenerCall {
        void call(EventListener listener);
    }

    /** Calls every listener on the player's looper: now if this is that looper's thread, else posted. */
    private void notifyOnLooper(final ListenerCall call) {
        Runnable notification = () -> {
            for (EventListener listener : listeners) {
                if (released) {
                    return;
                }
                call.call(listener);
            }
        };
        if (Looper.myLooper() == eventHandler.getLooper()) {
            notification.run();
        } else {
            eventHandler.post(notification);
        }
    }

    /** Runs a MediaPlayer callback on the player's looper, unless that MediaPlayer has been replaced since. */
    private void onEvent(final MediaPlayer mp, final Runnable handling) {
        Runnable checked = () -> {
            if (!released && mp == mediaPlayer) {
                handling.run();
            }
        };
        if (Looper.myLooper() == eventHandler.getLooper()) {
            checked.run();
        } else {
            eventHandler.post(checked);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            old.setOnPreparedListener(null);
            old.setOnCompletionListener(null);
            old.setOnSeekCompleteListener(null);
            old.setOnErrorListener(null);
            old.reset();
            old.release();
        }
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Player is released");
        }
    }
}
