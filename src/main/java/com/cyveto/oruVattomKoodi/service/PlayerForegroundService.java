/*
 * Plays locally stored audio items through an ExoPlayer inside an Android service that clients can
 * both start and bind to, and keeps it in the foreground with a custom notification offering
 * play/pause, previous, next and close buttons. Start commands set currentAudio from an
 * "audioItem" parcel, build the notification and then toggle playback or step through a queue
 * loaded from the audio DAO for the item's category. Notification buttons arrive as broadcasts at
 * actionReceiver, which calls the same toggle, next, previous and stop paths that bound clients
 * reach through PlayerBinder. The player listener reports readiness, completion and errors as
 * outgoing broadcasts. The paths share player, playbackController, currentAudio, playlist,
 * isPrepared and the two RemoteViews, which stay null until buildNotification runs; view changes
 * become visible only when startForeground reposts the notification.
 */
package com.cyveto.oruVattomKoodi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements the audio focus listener so that requestAudioFocus can register the service itself
 * and onAudioFocusChange receives focus losses and gains.
 */
public class PlayerForegroundService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The same binder is handed to every client in onBind; its getService gives clients direct
     * access to the public methods and fields.
     */
    private final IBinder binder = new PlayerBinder();
    /**
     * Set to 0 by each preparePlayer call and to the player's duration once the listener sees the
     * first ready state, so readers get 0 while a track is loading.
     */
    private int durationMillis;
    private String durationText;
    private AudioManager audioManager;
    /**
     * Replaced by start commands, playAudio, playNext and playPrevious, then re-read from the
     * database by id in preparePlayer, so later reads see the stored copy.
     */
    public AudioItem currentAudio;
    private Notification notification;
    /**
     * Stays null until loadQueue runs; playNext and playPrevious call loadQueue first, so they
     * always index a freshly loaded list.
     */
    private ArrayList<AudioItem> playlist;
    /**
     * Created and started by initComponents, stopped and set to null by releasePlayer and
     * stopPlayback; preparePlayer needs it to build the file path.
     */
    public PlaybackController playbackController;
    /**
     * Both views belong to the current notification object, so changing them and then calling
     * startForeground with that same notification updates what is shown.
     */
    private RemoteViews smallView;
    private RemoteViews largeView;
    public SimpleExoPlayer player;
    private Player.EventListener playerListener;
    /**
     * Gives the anonymous receiver and player listener a handle for sendBroadcast.
     */
    private final Context context = this;
    /**
     * Created with the thread that constructs the service, so the delayed loadAlbumArt posts from
     * scheduleNotificationUpdate run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * True only after the listener has seen a ready state since the last prepare; cleared on
     * prepare, end and error, which tells togglePlayPause to prepare again.
     */
    private boolean isPrepared = false;
    /**
     * Set by the next and previous notification actions and consumed by loadQueue, which then
     * picks getDownloadedByCategory even when autoplay is off.
     */
    private boolean isSwitchingTrack = false;

    // Broadcast listeners
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action cannot match any case and is ignored.
            if (action == null) return;

            switch (action) {
                case "com.cyveto.oruVattomKoodi.utils.small_play_pause":
                    togglePlayPause();
                    broadcastToggleIcon();
                    break;

                case "com.cyveto.oruVattomKoodi.utils.audio_play_next":
                    // Set before playNext because loadQueue, reached through playNext, reads the
                    // flag and clears it.
                    isSwitchingTrack = true;
                    playNext();
                    break;

                case "com.cyveto.oruVattomKoodi.utils.audio_play_previous":
                    isSwitchingTrack = true;
                    playPrevious();
                    break;

                // Reads the duration extras the player listener attaches to this action, then
                // switches both notification buttons to the pause icon without reposting.
                case "com.cyveto.oruVattomKoodi.utils.preparation_complete":
                    Bundle extras = intent.getExtras();
                    durationText = Objects.requireNonNull(extras).getString("duration");
                    durationMillis = extras.getInt("durationInMill");

                    broadcastToggleIcon();
                    smallView.setImageViewResource(R.id.iv_notification_play_pause, R.drawable.ic_pause_notification);
                    largeView.setImageViewResource(R.id.iv_notification_large_play_pause, R.drawable.ic_pause_notification);
                    break;

                // Shows the play icon, and updateNotificationText reposts the notification about
                // 300 ms later through loadAlbumArt.
                case "com.cyveto.oruVattomKoodi.utils.media_completion_listener":
                    broadcastToggleIcon();
                    showPlayIcon();
                    updateNotificationText();
                    break;

                case "com.cyveto.oruVattomKoodi.utils.stop_player":
                case "com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE":
                    // The close button and the stop action both clear the dashboard's static
                    // playing and paused ids before stopPlayback releases everything and stops the
                    // service; the notification with id 501 is then cancelled explicitly.
                    AudioDashboardViewModel.playingId = null;
                    AudioDashboardViewModel.pausedId = null;
                    stopPlayback();
                    cancelNotification();
                    break;
            }
        }
    };

    /**
     * Glide's disk cache clear must run off the main thread, which is why onDestroy calls this
     * from a new thread; any failure is only printed.
     */
    private void clearImageMemory(){
        try {
            Glide.get(this).clearDiskCache();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Load album art asynchronously and update notification
    private void loadAlbumArt() {
        // Loads the cover as a bitmap, cached on disk and keyed by the image URL string, and puts
        // it into both views when ready. startForeground runs right after the request starts
        // rather than inside onResourceReady, so a bitmap delivered later appears only at the next
        // repost.
        Glide.with(PlayerForegroundService.this)
                .asBitmap()
                .load(currentAudio.getImageUrl())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.no_audio_cover)
                        .error(R.drawable.no_audio_cover)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .signature(new com.bumptech.glide.signature.ObjectKey(currentAudio.getImageUrl())))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        smallView.setImageViewBitmap(R.id.iv_small_album_art, resource);
                        largeView.setImageViewBitmap(R.id.iv_large_album_art, resource);
                    }
                });

        startForeground(501, notification);
    }

    /**
     * Linear scan that returns the index of the first item whose id equals audioId, or -1 when
     * none matches; for ids [a, b, c] and "c" it returns 2. Needs a loaded playlist and a non-null
     * id.
     */
    private int findAudioIndex(String audioId) {
        for (int i = 0; i < playlist.size(); i++) {
            if (audioId.contentEquals(playlist.get(i).getAudioId())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Formats as minutes and seconds within the hour, dropping whole hours: 3,725,000 ms is 62 min
     * 5 s, so minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, giving "02:05"; 0 gives "00:00".
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(int durationInMillis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationInMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationInMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationInMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationInMillis)));
    }

    /**
     * Reloads currentAudio, builds a media source from the path playbackController returns,
     * prepares the player, seeks to the saved position and requests play. Readiness arrives later
     * through the listener, which isPrepared tracks. Any exception is printed and swallowed.
     */
    private void preparePlayer() {
        try {
            // Get the latest audio data from database
            currentAudio = ReaderApp.getDatabase().getAudioDao().findAudio(currentAudio.getAudioId(), ReaderApp.getUserSession().getUsername());
            // Covers callers that reach here without initComponents after releasePlayer has set
            // player to null.
            if (player == null) {
                createPlayer();
            }

            // Create media source from local file
            String audioPath = playbackController.getPlaybackUrl(StoragePaths.audioBookDir + ReaderApp.getUserSession().getUsername() + "/" + currentAudio.getAudioId() + "_encrypted" + "." + currentAudio.getFileType(), "", "");
            // audioPath joins the storage dir, the user's storage folder, the audio id plus
            // "_encrypted", and getFileType() after the dot. It goes through playbackController,
            // so initComponents must have run first; otherwise this throws and the catch below
            // swallows it.
            com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"))).
                    createMediaSource(Uri.parse(audioPath));

            // Start playback
            player.prepare(mediaSource);
            // Resumes from the position stored for this item and user; savePlaybackPosition writes
            // that value, and the end-of-track branch writes 0.
            seekTo(ReaderApp.getDatabase().getAudioDao().getSeekBarProgress(currentAudio.getAudioId(), ReaderApp.getUserSession().getUsername()));
            // Durations read 0 and "00:00" until ready, and clearing isPrepared lets the
            // listener's ready branch run once for this source.
            durationMillis = 0;
            durationText = formatDuration(durationMillis);
            isPrepared = false;
            player.setPlayWhenReady(true);

            // One listener for the service's lifetime: preparing the same player again (togglePlayPause
            // on a player that never got ready) adds it again, which a player ignores, so its
            // events are not reported twice.
            if (playerListener == null) playerListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Events that arrive while playWhenReady is false are ignored, so a paused
                    // player reaching ready or ended triggers nothing here.
                    if (playWhenReady) {
                        if (playbackState == Player.STATE_READY) {

                            // Media is ready for playback
                            if (!isPrepared) {
                                isPrepared = true;

                                Intent preparedIntent = new Intent("com.cyveto.oruVattomKoodi.utils.preparation_complete");
                                // The duration in milliseconds is narrowed to int, which holds
                                // values up to about 24 days.
                                preparedIntent.putExtra("duration", formatDuration((int) player.getDuration()));
                                preparedIntent.putExtra("durationInMill", (int) player.getDuration());
                                durationMillis = (int) player.getDuration();
                                durationText = formatDuration((int) player.getDuration());
                                context.sendBroadcast(preparedIntent);
                                player.setPlayWhenReady(true);
                                broadcastToggleIcon();
                                showPauseIcon();
                                updateNotificationText();
                            }

                        } else if (playbackState == Player.STATE_ENDED) {
                            // Playback ended
                            if (player != null) {
                                // At the end of a track, the player stops requesting play,
                                // listeners receive the finished item, and its stored progress is
                                // reset to 0 so it later starts over.
                                player.setPlayWhenReady(false);
                            }
                            isPrepared = false;
                            Intent completionIntent = new Intent("com.cyveto.oruVattomKoodi.utils.media_completion_listener");
                            completionIntent.putExtra("audio", currentAudio);
                            context.sendBroadcast(completionIntent);
                            ReaderApp.getDatabase().getAudioDao().updateSeekBarProgress(currentAudio.getAudioId(), 0,
                                    ReaderApp.getUserSession().getUsername());
                            seekTo(0);

                            // With the repeat setting on, the queue advances through playNext;
                            // otherwise the player and controller are released, so the next toggle
                            // builds new ones.
                            if (ReaderApp.getDatabase().getPlayerSettingsDao().getRepeatOn(ReaderApp.getUserSession().getUsername())) {
                                playNext();
                            } else {
                                releasePlayer();
                            }
                        }
                    }
                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Handle player errors
                    isPrepared = false;
                    Intent errorIntent = new Intent("com.cyveto.oruVattomKoodi.utils.error_listener");
                    errorIntent.putExtra("extra", error.rendererIndex);
                    errorIntent.putExtra("what", error.type);
                    context.sendBroadcast(errorIntent);
                }
            };
            player.addListener(playerListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createPlayer() {
        // Builds a fresh player with the default renderers, passing no DRM session manager, and a
        // default track selector.
        player = ExoPlayerFactory.newSimpleInstance(new com.google.android.exoplayer2.DefaultRenderersFactory(this, null, 0), new com.google.android.exoplayer2.trackselection.DefaultTrackSelector());
    }

    /**
     * Each object is made only when missing, so the controller stays tied to the item it was built
     * for until releasePlayer or stopPlayback clears it; playAudio therefore releases first.
     */
    private void initComponents() {
        if (playbackController == null) {
            playbackController = new PlaybackController(this, currentAudio);
            playbackController.start();
        }

        if (player == null) {
            createPlayer();
        }
    }

    private void loadQueue() {
        if (!ReaderApp.getDatabase().getPlayerSettingsDao().getRepeatOn(ReaderApp.getUserSession().getUsername()) && !isSwitchingTrack) {
            // With autoplay off and no next or previous pending, the whole category is the queue;
            // otherwise getDownloadedByCategory is used. Both casts require the DAO to return an
            // ArrayList.
            playlist = (ArrayList<AudioItem>) ReaderApp.getDatabase().getAudioDao().getAudiosByCategory(currentAudio.getCategoryMal(),
                    ReaderApp.getUserSession().getUsername());
        } else {
            // Clears the flag once consumed so later loads go back to the repeat-only check.
            playlist = (ArrayList<AudioItem>) ReaderApp.getDatabase().getAudioDao().getDownloadedByCategory(currentAudio.getCategoryMal(), ReaderApp.getUserSession().getUsername());
            isSwitchingTrack = false;
        }

        if (ReaderApp.getDatabase().getPlayerSettingsDao().getShuffleOn(ReaderApp.getUserSession().getUsername())) {
            // Seeded from nanoTime on every load, so each playNext or playPrevious works on a
            // newly shuffled order and the neighbour it picks can change from one call to the
            // next.
            Collections.shuffle(playlist, new Random(System.nanoTime()));
        }
    }

    /**
     * Stores the current position in milliseconds, as an int, for the current item and user; does
     * nothing without an item or a player.
     */
    private void savePlaybackPosition() {
        if (currentAudio != null && player != null) {
            ReaderApp.getDatabase().getAudioDao().updateSeekBarProgress(currentAudio.getAudioId(),
                    (int) player.getCurrentPosition(), ReaderApp.getUserSession().getUsername());
        }
    }

    /**
     * Only changes the views; the icon shows after the next startForeground.
     */
    private void showPauseIcon() {
        smallView.setImageViewResource(R.id.iv_notification_play_pause, R.drawable.ic_pause_notification);
        largeView.setImageViewResource(R.id.iv_notification_large_play_pause, R.drawable.ic_pause_notification);
    }

    private void showPlayIcon() {
        smallView.setImageViewResource(R.id.iv_notification_play_pause, R.drawable.ic_play_arrow);
        largeView.setImageViewResource(R.id.iv_notification_large_play_pause, R.drawable.ic_play_arrow);
    }

    /**
     * Tells other components about the current item so they can update their play or pause icons;
     * the receiver decides which icon from its own state.
     */
    private void broadcastToggleIcon() {
        Intent intent = new Intent("com.cyveto.oruVattomKoodi.utils.toggle_icon_listener");
        intent.putExtra("audioItem", currentAudio);
        context.sendBroadcast(intent);
    }

    /**
     * Must run before any icon, text or art update, since those dereference smallView and
     * largeView. The four PendingIntents share request code 12 but carry different actions, so the
     * system keeps them as distinct intents.
     */
    private void buildNotification() {
        // Initialize notification views
        smallView = new RemoteViews(getPackageName(), R.layout.notification_small_tile);
        smallView.setTextViewText(R.id.tv_notification_small_title, currentAudio.getChapterTitleMal());

        largeView = new RemoteViews(getPackageName(), R.layout.notification_large_tile);
        largeView.setTextViewText(R.id.tv_notification_large_title, currentAudio.getChapterTitleMal());
        largeView.setTextViewText(R.id.tv_notification_large_des, currentAudio.getDescriptionMal());

        // Set up notification button actions
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(this, 12,
                new Intent("com.cyveto.oruVattomKoodi.utils.small_play_pause"), 0);
        smallView.setOnClickPendingIntent(R.id.iv_notification_play_pause, playPauseIntent);
        largeView.setOnClickPendingIntent(R.id.iv_notification_large_play_pause, playPauseIntent);

        PendingIntent backIntent = PendingIntent.getBroadcast(this, 12,
                new Intent("com.cyveto.oruVattomKoodi.utils.audio_play_previous"), 0);
        largeView.setOnClickPendingIntent(R.id.iv_notification_previous, backIntent);
        smallView.setOnClickPendingIntent(R.id.iv_notification_previous, backIntent);

        PendingIntent nextIntent = PendingIntent.getBroadcast(this, 12,
                new Intent("com.cyveto.oruVattomKoodi.utils.audio_play_next"), 0);
        largeView.setOnClickPendingIntent(R.id.ic_notification_next, nextIntent);
        smallView.setOnClickPendingIntent(R.id.ic_notification_next, nextIntent);

        PendingIntent closeIntent = PendingIntent.getBroadcast(this, 12,
                new Intent("com.cyveto.oruVattomKoodi.utils.stop_player"), 0);
        largeView.setOnClickPendingIntent(R.id.iv_close_notification, closeIntent);
        smallView.setOnClickPendingIntent(R.id.iv_close_notification, closeIntent);

        // Create and show notification
        notification = createNotification();
        startForeground(501, notification);
    }

    /**
     * Tapping the notification opens the dashboard without stacking a second copy on top; ongoing
     * with auto-cancel off keeps it from being dismissed. Priority and the custom views are set on
     * the built Notification fields directly.
     */
    private Notification createNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, ReaderApp.channelId);
        Intent openAppIntent = new Intent(this, AudioDashboardActivity.class);
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent actionIntent = PendingIntent.getActivity(this, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(actionIntent);
        builder.setSmallIcon(R.drawable.loudspeaker);
        builder.setOngoing(true);
        builder.setAutoCancel(false);

        Notification notification = builder.build();
        notification.priority = Notification.PRIORITY_MAX;
        notification.contentView = smallView;
        notification.bigContentView = largeView;
        return notification;
    }

    // Update all notification text elements
    private void updateNotificationText() {
        // Writes the titles, then leaves the repost to loadAlbumArt about 300 ms later, which also
        // reloads the cover.
        smallView.setTextViewText(R.id.tv_notification_small_title,
                currentAudio.getChapterTitleMal());
        largeView.setTextViewText(R.id.tv_notification_large_title,
                currentAudio.getChapterTitleMal());
        largeView.setTextViewText(R.id.tv_notification_large_des,
                currentAudio.getDescriptionMal());
        scheduleNotificationUpdate();
    }

    /**
     * Same text update as updateNotificationText but reposts immediately and does not reload the
     * cover.
     */
    private void refreshForeground() {
        smallView.setTextViewText(R.id.tv_notification_small_title,
                currentAudio.getChapterTitleMal());
        largeView.setTextViewText(R.id.tv_notification_large_title,
                currentAudio.getChapterTitleMal());
        largeView.setTextViewText(R.id.tv_notification_large_des,
                currentAudio.getDescriptionMal());
        startForeground(501, notification);
    }

    /**
     * Frees the player and controller but keeps audio focus and the service running; only
     * IllegalStateException is caught.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            if (playbackController != null) {
                playbackController.stop();
                playbackController = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like releasePlayer, but also gives up audio focus and stops the service.
     */
    private void stopPlayback() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            if (playbackController != null) {
                playbackController.stop();
                playbackController = null;
            }
            abandonAudioFocus();
            stopService();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 501 is the id passed to every startForeground call here, so this removes the foreground
     * notification.
     */
    private void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(501);
    }

    /**
     * audioManager is set only by requestAudioFocus, so before any focus request this does
     * nothing.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Removes the notification and ends the started state; the system destroys the service only
     * once no client is still bound to it.
     */
    private void stopService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; an action missing from this filter
     * never reaches onReceive.
     */
    private void registerActionReceiver() {
        IntentFilter actionFilter = new IntentFilter("com.cyveto.oruVattomKoodi.utils.small_play_pause");
        actionFilter.addAction("com.cyveto.oruVattomKoodi.utils.audio_play_next");
        actionFilter.addAction("com.cyveto.oruVattomKoodi.utils.audio_play_previous");
        actionFilter.addAction("com.cyveto.oruVattomKoodi.utils.media_completion_listener");
        actionFilter.addAction("com.cyveto.oruVattomKoodi.utils.error_listener");
        actionFilter.addAction("com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE");
        actionFilter.addAction("com.cyveto.oruVattomKoodi.utils.stop_player");
        registerReceiver(actionReceiver, actionFilter);
    }

    /**
     * On API 26 and above, puts the service in the foreground from onCreate with a bare
     * notification; buildNotification later posts the full one under the same id 501, which
     * replaces it.
     */
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, ReaderApp.channelId);
            builder.setSmallIcon(R.drawable.loudspeaker);
            startForeground(501, builder.build());
        }
    }

    /**
     * Keeps the AudioManager for abandonAudioFocus and registers this service for focus changes on
     * the music stream.
     */
    private void requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        // If music is already active when focus is requested, playback stops and the service asks
        // to stop. This service's own playing player does not count as such music.
        if (audioManager.isMusicActive() && (player == null || !player.getPlayWhenReady())) {
            stopPlayback();
        }
    }

    /**
     * Pauses if playing. Otherwise plays only when getDownloadStatus() returns 3, creating and
     * preparing a player when none exists or when the existing one never got ready. Any other
     * status just shows the play icon. For example, after playNext has released the player, an
     * item with status 3 takes the create-and-prepare branch.
     */
    public void togglePlayPause() {
        // Toggle between play/pause states

        if (player != null && player.getPlayWhenReady()) {
            // Currently playing - pause
            player.setPlayWhenReady(false);
            savePlaybackPosition();
            showPlayIcon();
            updateNotificationText();
        } else if (currentAudio.getDownloadStatus() == 3) {
            if (player == null) {
                showPauseIcon();
                // No player yet - create and prepare one
                initComponents();
                preparePlayer();
                updateNotificationText();
            } else {
                // A player that exists but never reached ready is prepared again, which re-reads
                // the item and seeks to its stored position.
                if (!isPrepared) {
                    // Player not prepared yet - prepare it
                    showPauseIcon();
                    initComponents();
                    preparePlayer();
                }
                player.setPlayWhenReady(true);
                showPauseIcon();
                refreshForeground();
            }
        } else {
            showPlayIcon();
            updateNotificationText();
        }
        // Sent on every branch, so listeners hear about the item even when nothing started.
        broadcastToggleIcon();
    }

    /**
     * Position is in milliseconds; ignored without a player.
     */
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Releasing first makes initComponents build a controller for the new item instead of reusing
     * the old one.
     */
    public void playAudio(AudioItem audioItem) {
        currentAudio = audioItem;
        releasePlayer();
        initComponents();
        preparePlayer();
        updateNotificationText();
    }

    /**
     * Moves one step forward in a freshly loaded queue and wraps around: with four items and the
     * current one at index 3, it picks index 0. If the current item is not in the queue, it starts
     * at 0. The old position is saved before switching.
     */
    public void playNext() {
        loadQueue();

        if (playlist.size() == 0) {
            showPlayIcon();
            updateNotificationText();
            return;
        }

        // A single-item queue is left alone while player.getPlayWhenReady() is true, so the same track is not
        // restarted.
        if (playlist.size() == 1 && player != null && player.getPlayWhenReady()) {
            return;
        }

        int currentIndex = 0;
        if (currentAudio != null) {
            savePlaybackPosition();
            int playingIndex = findAudioIndex(currentAudio.getAudioId());
            if (playingIndex != -1) {
                currentIndex = playingIndex + 1;
                if (currentIndex == playlist.size()) {
                    currentIndex = 0;
                }
            }
        }

        currentAudio = playlist.get(currentIndex);
        showPauseIcon();
        // This seek acts on the outgoing player just before it is released; the new item starts
        // from its own stored progress in preparePlayer.
        seekTo(0);
        releasePlayer();
        updateNotificationText();
        // Because player is now null, this takes the create-and-prepare branch for the new item.
        togglePlayPause();
    }

    /**
     * Mirror of playNext one step back: with five items and the current one at index 0, it wraps
     * to 4. An item not in the queue starts from the last index.
     */
    public void playPrevious() {
        loadQueue();

        if (playlist.size() == 0) {
            showPlayIcon();
            updateNotificationText();
            return;
        }

        if (playlist.size() == 1 && player != null && player.getPlayWhenReady()) {
            return;
        }

        int currentIndex = playlist.size() - 1;
        if (currentAudio != null) {
            savePlaybackPosition();
            int playingIndex = findAudioIndex(currentAudio.getAudioId());
            if (playingIndex != -1) {
                currentIndex = playingIndex - 1;
                if (currentIndex == -1) {
                    currentIndex = playlist.size() - 1;
                }
            }
        }

        currentAudio = playlist.get(currentIndex);
        showPauseIcon();
        seekTo(0);
        releasePlayer();
        updateNotificationText();
        togglePlayPause();
    }

    /**
     * Each call posts its own delayed runnable, so several calls within 300 ms each repost the
     * notification and reload the cover.
     */
    public void scheduleNotificationUpdate() {
        handler.postDelayed(this::loadAlbumArt, 300);
    }

    // ====== Getters ======
    public int getDurationMillis() {
        // 0 while a track is loading, then its full length once the player reports ready.
        return durationMillis;
    }

    public String getDurationText() {
        return durationText;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Only a player that is already playing gets full volume again; a paused player is not
            // resumed.
            case AudioManager.AUDIOFOCUS_GAIN:
                // Gain full audio focus
                if (player != null && player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    player.setVolume(1.0f); // Full volume
                }
                break;

            // Any loss, even transient or duckable, stops playback and ends the service rather
            // than pausing. This happens only when player.getPlayWhenReady() is true.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus - stop playback
                if (player != null && player.getPlayWhenReady()) {
                    stopPlayback();
                }
                break;
        }
    }

    /**
     * Lets a bound client reach the running service instance directly.
     */
    public class PlayerBinder extends Binder {
        public PlayerForegroundService getService() {
            return PlayerForegroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The receiver is registered before the service enters the foreground, so notification
        // buttons work as soon as the full notification appears.
        registerActionReceiver();
        super.onCreate();
        startForegroundCompat();
    }

    @Override
    public void onDestroy() {
        // The cache clear runs on its own thread because of Glide's rule against clearing on the
        // main thread; the player, controller and receiver are freed here.
        new Thread(this::clearImageMemory).start();
        releasePlayer();
        unregisterReceiver(actionReceiver);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, and START_NOT_STICKY keeps the system from recreating the
        // service with one after it is killed.
        if (intent != null) {
            String action = intent.getAction();
            assert action != null;
            Bundle audioData = intent.getExtras();

            switch (action) {
                case "com.cyveto.oruVattomKoodi.utils.ACTION_START_FOREGROUND_SERVICE": {
                    // Each start replaces the item, drops any previous player so togglePlayPause
                    // starts this item rather than pausing the old one, and rebuilds the
                    // notification.
                    currentAudio = Objects.requireNonNull(audioData).getParcelable("audioItem");
                    requestAudioFocus();
                    releasePlayer();
                    buildNotification();
                    loadQueue();
                    togglePlayPause();
                    break;
                }

                case "com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE": {
                    releasePlayer();
                    abandonAudioFocus();
                    stopService();
                    cancelNotification();
                    break;
                }

                case "com.cyveto.oruVattomKoodi.utils.start_next": {
                    // Builds the notification for the given item, then moves to its neighbour in
                    // the queue; previous works the same way.
                    currentAudio = Objects.requireNonNull(audioData).getParcelable("audioItem");
                    buildNotification();
                    playNext();
                    break;
                }

                case "com.cyveto.oruVattomKoodi.utils.start_previous": {
                    currentAudio = Objects.requireNonNull(audioData).getParcelable("audioItem");
                    buildNotification();
                    playPrevious();
                    break;
                }
            }
        }
        return START_NOT_STICKY;
    }
}
