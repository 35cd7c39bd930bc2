/*
 * Runs an audio dashboard screen. It syncs the audio catalog from a server into local stores and
 * builds category lists, optionally filtered. It runs a resumable, chunked download queue and
 * drives playback through a bound foreground player service. Catalog data flows loadData, then
 * onAudioListReceived, then reloadAll and the category callbacks, then loadCategories and
 * showResults. Downloads flow requestDownload or loadQueue, then startDownload, onDownloadProgress
 * once per chunk, and onDownloadComplete or onDownloadFailed. attachActivity must run before
 * anything that touches the screen, and the static bottomSheet must be set before the service
 * connects or the player is shown or hidden.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.AndroidViewModel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.barcodereader.BarcodeCaptureActivity;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.Author;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.model.SyncResponse;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.data.repository.PlayerDataRepository;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.service.PlayerForegroundService;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.DimensionUtils;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the callback target for the repository's book-list, result, highlight and audio
 * interfaces. Each repository call that passes this delivers its result back into one of the
 * overriding methods below, so most state changes here happen inside those callbacks and not at
 * the call site.
 */
@SuppressLint("StaticFieldLeak")
public class AudioDashboardViewModel extends AndroidViewModel implements ReaderRepository.BookListCallback,
        ReaderRepository.ReaderDataSource.BookListResultCallback, ReaderRepository.ReaderSyncCallbacks.HighlightCallback,
        ReaderRepository.ReaderSyncCallbacks.AudioCallback
{


    /**
     * Static, so every instance and the activity see the same value. The playback paths here
     * (bindCurrentItem, showMiniPlayer, pauseCurrent, playCurrent, restoreProgress) set one of
     * playingId and pausedId and clear the other, and hidePlayer clears both.
     * activity.refreshPlayingState is called after most changes so the list can mark the item.
     */
    public static String playingId;
    public static  String  pausedId;
    /**
     * Static sheet behaviour read by onServiceConnected, showMiniPlayer, showPlayerPanel,
     * hidePlayer and collapsePlayer. It must be non-null before any of them runs, or they throw
     * NullPointerException.
     */
    static BottomSheetBehavior bottomSheet;
    /**
     * Passed to localStore.loadCategories in reloadAll to choose which categories load.
     * showResults shows items only when it is 0, 1 or 2; any other value still stores the grouped
     * data but leaves the list as it was.
     */
    public  static  int  mode=0;
    /**
     * Id of the item whose details fill the player views, or "" when the player is hidden.
     * showItem compares it with the tapped item's id: a match toggles playback, a mismatch refills
     * the views.
     */
    public final ObservableField<String> shownAudioId = new ObservableField<>("");
    /**
     * Bound text fields for the player title, description and author. A trailing space is appended
     * when they are set, and they are only set for non-empty values, so an item with an empty name
     * keeps the previous item's text.
     */
    public final ObservableField<String> articleNameText = new ObservableField<>("");
    public final ObservableField<String> descriptionText = new ObservableField<>("");
    public final ObservableField<String> authorText = new ObservableField<>("");
    /**
     * Item shown in the player. As this class sets it, its download status is 0 none, 1 queued,
     * 2 downloading, 3 downloaded. Its download progress is 100 when complete.
     */
    public AudioItem selectedItem;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view model. Every post and removal of progressRunnable goes through this one handler, which
     * is what lets removeCallbacks cancel a pending tick.
     */
    final Handler handler = new Handler();
    /**
     * Author id passed to AudioFilterTask. selectedAuthorName, not this id, is what
     * hasActiveFilters checks.
     */
    String selectedAuthorId;
    /**
     * True while the blink animation from onPlayPauseClick runs. updateDownloadIcon(2) reads it to
     * show the highlighted button instead of the progress bars.
     */
    boolean isAnimating=false;
    /**
     * Item whose chunks are being written. writeResponseToFile returns false when it is null.
     * resetItemState, onDownloadComplete and an empty loadQueue clear it.
     */
    AudioItem downloadingItem;
    /**
     * Set by attachActivity. Nearly every method reaches into its binding, so a call before
     * attachActivity throws NullPointerException.
     */
    AudioDashboardActivity activity;
    /**
     * Set in onServiceConnected and left set after a disconnect or unbindPlayer. It is non-null
     * only after the first connection. Some methods check it and some check isServiceBound, and
     * the two can differ.
     */
    PlayerForegroundService playerService;

    /**
     * Filled by the repository callbacks through casts, so the repository must hand back ArrayList
     * instances or a ClassCastException is thrown.
     */
    ArrayList<String>  yearList = new ArrayList<>();
    ArrayList<String>  classList = new ArrayList<>();
    ArrayList<String>  topicList = new ArrayList<>();

    ArrayList<Author>  authors = new ArrayList<>();
    /**
     * Set by pausePlayback and cleared by restoreProgress.
     */
    boolean isPaused=false;
    /**
     * While false, the next progress tick reads the duration from the service, sizes both seek
     * bars and calls bindCurrentItem, then sets it. playCurrent clears it when it restarts the
     * player.
     */
    Boolean durationLoaded= false;
    /**
     * Last search task started by filterAndShow. It is kept so a running search can be cancelled
     * when a new one starts.
     */
    private AuthorSearchTask loadTask;
    private boolean isServiceBound =false ;
    /**
     * While true, loadQueue does nothing, so a cancel marked by markDownloadPending does not
     * immediately start the next queued item. restoreQueue clears it.
     */
    private boolean queueRequested =false ;
    /**
     * Consumed by resetItemState: when set, the failed item is stored with queue state 2 instead
     * of 0, and the flag is cleared either way.
     */
    private boolean cancelPending =false ;

    /**
     * True while loadData waits on the server sync, and reset to false by showResults.
     */
    private final ObservableBoolean loadingFlag = new ObservableBoolean(false);

    /**
     * Last player position in milliseconds, read by the progress loop and by restoreProgress.
     */
    private int  position =0;
    private int duration=0 ;
    private String durationText;

    /**
     * file_type header from the last chunk written. onDownloadProgress saves it for the item after
     * the final chunk, and onDownloadComplete clears it to "".
     */
    private String fileType;


    /**
     * Filter selections. Any non-empty list, or a non-empty selectedAuthorName, makes
     * hasActiveFilters true and sends loadCategories through AudioFilterTask.
     */
    public ArrayList<String>  selectedClasses = new ArrayList<>();
    public ArrayList<String>  selectedYears = new ArrayList<>();
    public ArrayList<String>  selectedTopics = new ArrayList<>();
    public  String selectedAuthorName = "";
    /**
     * Empty means results are shown unsearched. Otherwise filterAndShow runs an AuthorSearchTask
     * with this text before showing anything.
     */
    public  String searchFilter = "";
    /**
     * Refreshes the time labels and seek bars, rescheduling itself every 300 ms. It stops
     * rescheduling once the service is unbound, the player is null, or player.getPlayWhenReady() is false.
     * Callers that restart it mostly remove it first, so two copies are not left posting each
     * other.
     */
    final Runnable progressRunnable = new Runnable() {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            // Returning here without reposting ends the loop. Something else must post it again,
            // as playCurrent, pauseCurrent, onPlayPauseClick, restoreProgress and
            // onServiceConnected do.
            if (!isServiceBound || playerService.player == null || !playerService.player.getPlayWhenReady()) return;

            // Example: position 125400 ms gives secs = 125 % 60 = 5 and minutes = (125400 - 5) /
            // 1000 / 60 = 2, shown as "02:05". Minutes are not folded into hours, so 75 minutes
            // shows as "75:xx".
            position = (int) playerService.player.getCurrentPosition();
            String secondsText = "00";
            int secs = position / 1000 % 60;
            long minutes = ((position - secs) / 1000) / 60;

            if (secs < 10) {
                secondsText = "0" + secs;
            } else {
                secondsText = String.valueOf(secs);
            }
            String minutesText= "00";
            if (minutes < 10) {
                minutesText = "0" + minutes;
            } else {
                minutesText = String.valueOf(minutes);
            }
            // Runs once per reset of durationLoaded, so the duration query and bindCurrentItem
            // happen on the first tick after playback starts and not on every tick.
            if (!durationLoaded)
            {
                duration = playerService.getDurationMillis();
                durationText=playerService.getDurationText();
                activity.binding.playerLayout.seekBar.setMax(duration);
                activity.binding.playerLayout.miniSeekBar.setMax(duration);
                activity.binding.playerLayout.durationText.setVisibility(View.VISIBLE);
                activity.binding.playerLayout.durationText.setText(durationText);
                activity.binding.playerLayout.miniDurationText.setText(durationText);
                activity.binding.playerLayout.seekBar.setVisibility(View.VISIBLE);
                activity.binding.playerLayout.durationText.setVisibility(View.VISIBLE);

                // Copies the service's current item into selectedItem and the views, so the player
                // shows what the service actually plays after next, previous or a rebind.
                bindCurrentItem();
                durationLoaded=true;

            }


            // Times and progress show only for an item whose download status is 3, the value set
            // when its download completes. Any other item shows "--:--" and empty bars.
            if (playerService.currentAudio.getDownloadStatus()==3) {
                activity.binding.playerLayout.currentTimeText.setText(String.format("%s:%s", minutesText, secondsText));
                activity.binding.playerLayout.miniCurrentTimeText.setText(String.format("%s:%s", minutesText, secondsText));
                activity.binding.playerLayout.seekBar.setProgress(position);
                activity.binding.playerLayout.miniSeekBar.setProgress(position);
            }else{
                activity.binding.playerLayout.currentTimeText.setText("--:--");
                activity.binding.playerLayout.miniCurrentTimeText.setText("--:--");
                activity.binding.playerLayout.durationText.setText("--:--");
                activity.binding.playerLayout.miniDurationText.setText("--:--");
                activity.binding.playerLayout.seekBar.setProgress(0);
                activity.binding.playerLayout.miniSeekBar.setProgress(0);


            }
            // Reschedules itself only after all views are updated. The guard at the top decides
            // whether the chain continues.
            handler.postDelayed(this, 300);
        }
    };
    public  LinkedHashMap<String, List<AudioItem>> groupedItems = new LinkedHashMap<>();
    public  boolean isTablet=false;
    private final LinkedHashMap<String, List<AudioItem>> categoryItems = new LinkedHashMap<>();
    private final AudioRepository localStore;
    private final BookDao catalogStore;
    private final PlayerDataRepository playbackPrefs;
    boolean isDownloading=false;
    private  ArrayList<AudioItem> queue= new ArrayList<>();
    /**
     * One connection object shared by every bindService call here, so unbindService and
     * unbindPlayer can release whichever bind was made last.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the service to return its own PlayerBinder from onBind, or the
            // connection throws ClassCastException.
            PlayerForegroundService.PlayerBinder binder = (PlayerForegroundService.PlayerBinder) service;
            playerService = binder.getService();
            isServiceBound = true;
            // Switches to the mini player only when a player exists, player.getPlayWhenReady() is true, and the
            // sheet is neither expanded nor settling, so a sheet the user opened is not collapsed.
            // The progress loop starts on every connection.
            if(playerService.player  != null) {
                if (playerService.player.getPlayWhenReady()) {
                    if(bottomSheet.getState()!=BottomSheetBehavior.STATE_EXPANDED&&bottomSheet.getState()!=BottomSheetBehavior.STATE_SETTLING) {
                            activity.binding.playerLayout.playerHeader.setVisibility(View.VISIBLE);

                        activity.binding.playerLayout.playerRoot.setVisibility(View.VISIBLE);
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        activity.binding.playerLayout.miniPlayerBar.setVisibility(View.VISIBLE);
                    }

                }
            }
            // Posted once per connection, so each bind that reaches this callback adds a pending
            // tick.
            handler.postDelayed(progressRunnable,300);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag changes. playerService keeps its old reference, which is why null
            // checks on playerService alone do not show whether the service is reachable.
            isServiceBound = false;
        }
    };
    /**
     * Stores are injected, and activity stays null until attachActivity is called.
     */
    public AudioDashboardViewModel(Application application, AudioRepository localRepo, BookDao bookRepo,
                                   PlayerDataRepository prefs) {
        super(application);
        localStore =localRepo;
        catalogStore =bookRepo;
        playbackPrefs=prefs;
    }

    /**
     * && binds tighter than ||, so the header-only branch runs when the shown item is playing on a
     * live player, or when the shown item is the paused one whatever the player state. The else
     * branch expands the full sheet, and there selectedItem must be non-null.
     */
    private void showMiniPlayer() {
        if (playerService != null && playerService.player != null && playerService.player.getPlayWhenReady()
                && playingId != null && playingId.equals(shownAudioId.get())
                || pausedId != null && pausedId.equals(shownAudioId.get())) {
            activity.binding.playerLayout.playerHeader.setVisibility(View.VISIBLE);
        } else {
            activity.binding.playerLayout.playerRoot.setVisibility(View.VISIBLE);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                    activity.binding.fab.getLayoutParams();
            // The fab is anchored to the top end of the sheet and kept 16 dp from the right,
            // lifted 100 dp on tablets and 80 dp on phones.
            params.anchorGravity = Gravity.END | Gravity.TOP;
            ((CoordinatorLayout.LayoutParams)
                    (activity.binding.fab.getLayoutParams())).setMargins(0, 0, DimensionUtils.dpToPx(activity, 16), isTablet ? DimensionUtils.dpToPx(activity, 100) : DimensionUtils.dpToPx(activity, 80));

            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            activity.binding.playerLayout.miniPlayerBar.setVisibility(View.GONE);
            // Opening the full sheet marks the selected item as paused, not playing, until
            // playback is started from the controls.
            playingId=null;
            pausedId=selectedItem.getAudioId();
            activity.refreshPlayingState();
        }
    }

    /**
     * While unbound, the service is started with selectedItem in its intent and plays it once
     * connected. While bound, the item is handed to the running service directly.
     */
    private void startOrBindPlayer() {
        if (!isServiceBound) {
            startPlayerService();
        } else {
            playerService.playAudio(selectedItem);
        }
    }

    /**
     * startForegroundService is called only when the service is not already foreground, but the
     * bind happens every time. A repeated call therefore binds again through the same connection
     * and triggers onServiceConnected again.
     */
    private void startPlayerService() {
        Intent intent = new Intent(activity, PlayerForegroundService.class);
        intent.setAction("com.cyveto.oruVattomKoodi.utils.ACTION_START_FOREGROUND_SERVICE");
        intent.putExtra("audioItem", selectedItem);
        if (!isServiceForeground(activity, PlayerForegroundService.class)) {
            ContextCompat.startForegroundService(activity, intent);
        }
        // BIND_AUTO_CREATE creates the service for the bind if it is not running yet.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reapplies the fab margins used while the sheet is shown, without changing the anchor
     * gravity.
     */
    private void updatePeekMargins() {
        ((CoordinatorLayout.LayoutParams) (activity.binding.fab.getLayoutParams()))
                .setMargins(0, 0, DimensionUtils.dpToPx(activity, 16), isTablet ? DimensionUtils.dpToPx(activity, 100)
                        : DimensionUtils.dpToPx(activity, 80));

    }

    /**
     * Fires three independent loads. Their results come back in onClassNamesLoaded, onYearsLoaded
     * and onAuthorsLoaded, in whatever order the store delivers them.
     */
    private void loadFilterLists() {
        localStore.loadClassNames(this);
        localStore.loadYears( this);
        localStore.loadAuthors(this);
    }

    /**
     * Starts the first item stored in queue state 1, marking it as downloading with progress 2 and
     * resuming from its saved chunk index. It is then dropped from the in-memory queue. An empty
     * queue clears isDownloading and downloadingItem.
     */
    private void loadQueue() {
        if (!queueRequested) {
            // Rebuilt from storage on each call, so the in-memory queue reflects every item stored
            // with state 1. The cast needs the store to return an ArrayList.
            queue = (ArrayList<AudioItem>) localStore.getItemsByDownloadStatus(1);
            if (queue.size() > 0) {
                // State and progress 2 are stored before the request goes out, so a restart finds
                // the item through restoreQueue's lookup of state 2.
                saveProgress(queue.get(0).getAudioId(), 2, 2);
                activity.updateDownloadState(queue.get(0).getAudioId(), 2, 2);
                downloadingItem = queue.get(0);
                startDownload(localStore.getChunkIndex(downloadingItem.getAudioId()), downloadingItem);
                // Removed after startDownload, so it is no longer counted as waiting while it
                // downloads.
                removeFromQueue(downloadingItem);
            } else {
                isDownloading = false;
                downloadingItem = null;
            }
        }
    }

    /**
     * Same expansion and fab placement as the else branch of showMiniPlayer, but it leaves
     * playingId and pausedId unchanged.
     */
    private void showPlayerPanel() {
        activity.binding.playerLayout.playerRoot.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                activity.binding.fab.getLayoutParams();
        params.anchorGravity = Gravity.END | Gravity.TOP;
        ((CoordinatorLayout.LayoutParams)
                (activity.binding.fab.getLayoutParams())).setMargins(0, 0, DimensionUtils.dpToPx(activity, 16), isTablet ? DimensionUtils.dpToPx(activity, 100) : DimensionUtils.dpToPx(activity, 80));

        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        activity.binding.playerLayout.miniPlayerBar.setVisibility(View.GONE);
    }



    /**
     * Scheduled by playCurrent 500 ms after the old player is released. playItem then starts and
     * binds the service again with the now selected item.
     */
    private void startPlayback() {
        playItem(selectedItem);
    }

    /**
     * Posted 500 ms after the next or previous intent, so the views read the service's
     * currentAudio after it has had time to switch.
     */
    private void refreshAfterNext() {
        showItem(playerService.currentAudio);
    }
    private void refreshAfterPrevious() {
        showItem(playerService.currentAudio);
    }


    /**
     * The code is the item's download status: 0 shows the download icon, 1 the queue icon, 2
     * progress bars filled from selectedItem's download progress, 3 the cloud icon. Other values
     * change nothing.
     */
    void updateDownloadIcon(int code) {
        if (code == 0) {
            activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
            activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
            activity.binding.playerLayout.downloadButton.setVisibility(View.VISIBLE);
            activity.binding.playerLayout.miniDownloadButton.setVisibility(View.VISIBLE);
            activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pl_download));
            activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pl_download));
        } else if (code == 1) {
            activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
            activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
            activity.binding.playerLayout.downloadButton.setVisibility(View.VISIBLE);
            activity.binding.playerLayout.miniDownloadButton.setVisibility(View.VISIBLE);
            activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_queue_image));
            activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_queue_image));
        } else if (code == 2) {
            // While the blink runs, the bars stay hidden so the highlighted download button
            // remains visible. The bar values below are still updated, ready for when they
            // reappear.
            if (!isAnimating)
            {
                activity.binding.playerLayout.downloadProgress.setVisibility(View.VISIBLE);
                activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.VISIBLE);
                activity.binding.playerLayout.downloadButton.setVisibility(View.GONE);
                activity.binding.playerLayout.miniDownloadButton.setVisibility(View.GONE);

            }else {
                activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
                activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
                activity.binding.playerLayout.downloadButton.setVisibility(View.VISIBLE);
                activity.binding.playerLayout.miniDownloadButton.setVisibility(View.VISIBLE);
            }
            // Bars take selectedItem's progress, not the progress of the item passed in elsewhere,
            // so this code is meant for the item shown in the player.
            activity.binding.playerLayout.miniDownloadProgress.setProgress(selectedItem.getDownloadProgress());
            activity.binding.playerLayout.downloadProgress.setProgress(selectedItem.getDownloadProgress());


        } else if (code == 3) {
            activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
            activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
            activity.binding.playerLayout.downloadButton.setVisibility(View.VISIBLE);
            activity.binding.playerLayout.miniDownloadButton.setVisibility(View.VISIBLE);
            activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_card_cloud_download));
            activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_card_cloud_download));
        }
    }
    /**
     * Marks the slot busy and records a download time only when none is stored or it is "0", which
     * is what resetItemProgress writes. All chunks of one download therefore carry the same
     * request time. The repository reports back through the download callbacks of this class.
     */
    private void startDownload(int startIndex,AudioItem item) {
        isDownloading = true;
        this.downloadingItem = item;
        String downloadTime = localStore.getDownloadTime(this.downloadingItem.getAudioId());

        if (downloadTime == null || downloadTime.contentEquals("0")) {
            localStore.setDownloadTime(this.downloadingItem.getAudioId(), AppUtils.currentTimestamp());
        }
        // startIndex becomes the request's offset. It is the chunk number for normal chunks and -1
        // for the request sent after the final chunk.
        localStore.downloadAudio(this, buildRequest(this.downloadingItem.getAudioId(), startIndex), this.downloadingItem);

    }



    /**
     * Needs bindAuthorViews to have filled the activity's view fields first, as showAuthorDialog
     * does. localStore.getAuthor must return an author for selectedItem's author id, or this
     * throws.
     */
    private void bindAuthorDialog(final Dialog dialog) {
        Author author= localStore.getAuthor(selectedItem.getAuthorId());

        String authorName = localStore.getAuthorName(selectedItem.getAuthorId());
        String otherArticlesTitle = author.getOtherArticlesTitleMal();
        String otherArticles = author.getOtherArticlesMal();

        // The name is set only when non-empty. Title and content texts are set only when non-null,
        // so otherwise they keep their layout text.
        if (!TextUtils.isEmpty(authorName)) {
            activity.authorNameView.setText(authorName + " ");
        }
        activity.authorDescriptionView.setText(author.getAuthorDescriptionMal());

        // The image URL doubles as the cache signature, so a changed URL loads fresh while the
        // same URL reuses Glide's cache. The placeholder stays when there is no URL.
        if (author.getAuthorUrl() != null) {
            Glide.with(activity)
                    .load(author.getAuthorUrl())
                    .thumbnail(0.01f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.ic_no_author)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .signature(new ObjectKey(author.getAuthorUrl())))
                    .into(activity.authorImageView);

        }
        if (otherArticlesTitle != null)
            activity.articleTitleView.setText(otherArticlesTitle);

        if (otherArticles != null)
            activity.articleContentView.setText(otherArticles);




        // Dismisses the same dialog that showAuthorDialog shows, so the close button needs no
        // other reference.
        activity.closeDescriptionButton.setOnClickListener(v -> dialog.dismiss());


    }

    /**
     * Stores the inflated dialog's views on activity fields, where bindAuthorDialog expects them.
     * Calling it again for a new dialog replaces the previous references.
     */
    private void bindAuthorViews(View v) {

        activity.authorNameView=(v.findViewById(R.id.tv_author_name));
        activity.articleTitleView=(v.findViewById(R.id.tv_article));
        activity.articleContentView=(v.findViewById(R.id.tv_article_content));

        activity.authorDescriptionView=(v.findViewById(R.id.tv_author_description_mal));

        activity.authorImageView=(v.findViewById(R.id.profile_image));


        activity.closeDescriptionButton=(v.findViewById(R.id.iv_description_close));
    }

    /**
     * Stores a state and progress pair for the id. State 2 means in progress and 3 means
     * downloaded; progress holds 2 at start, a chunk count or 100 at the end.
     */
    private void saveProgress(String id, int state, int progress) {
        localStore.updateDownloadState(id,state,progress);


    }

    /**
     * With search text, results reach showResults only through the task's callback, on its
     * completion. A running task is cancelled with interruption before the new one starts, so the
     * latest search replaces an earlier one.
     */
    private void filterAndShow(LinkedHashMap<String, List<AudioItem>> data) {
        if (searchFilter.isEmpty()) {
            showResults(data);
        } else {
            if (loadTask == null) {

                loadTask = new AuthorSearchTask(data, searchFilter,this::showResults);
                loadTask.execute();
            }else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadTask = new AuthorSearchTask(data, searchFilter,this::showResults);
                loadTask.execute();
            } else
            {
                if (loadTask == null) return;
                loadTask.cancel(true);
                loadTask = new AuthorSearchTask(data, searchFilter,this::showResults);
                loadTask.execute();
            }
        }
    }

    /**
     * Changes only the full player's favourite button. The list item is updated through
     * activity.updateFavorite in updateFavorite.
     */
    private void setFavoriteIcon(boolean fav) {
        if (fav) {

            activity.binding.playerLayout.favoriteButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_player_fav_clicked));

        } else {

            activity.binding.playerLayout.favoriteButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_player_fav));

        }
    }

    /**
     * Scans running services and returns the foreground flag of the first one whose class name
     * matches. It returns false when none matches, which makes the callers start the service.
     */
    private static boolean isServiceForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return service.foreground;
            }
        }
        return false;
    }

    /**
     * Writes one chunk into "<audioBookRoot><username>/<audioId>_encrypted.<file_type>". It
     * returns false when no item is downloading, total_count is 0 or less, the folder cannot be
     * made, or the copy throws IOException. A missing total_count, offset or strlength header
     * throws NullPointerException, and a non-numeric one throws NumberFormatException, instead of
     * returning false.
     */
    private boolean writeResponseToFile(Response<ResponseBody> response) {
        if(downloadingItem==null){
            return false;
        }
        boolean writtenToDisk;
        // Only this read of the headers is null-checked. The lines below read them again without a
        // check.
        if(response.headers() != null) {
            fileType = response.headers().get("file_type");
        }
        String folder = StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername() ;
        String path = StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername()+ "/" + downloadingItem.getAudioId() + "_encrypted." + response.headers().get("file_type");
        int totalCount = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));
        int offset = Integer.parseInt(Objects.requireNonNull(response.headers().get("offset")));
        long strLength = Long.parseLong(Objects.requireNonNull(response.headers().get("strlength")));

        if (totalCount > 0) {
            InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();
            File folderFile = new File(folder);
            // The folder is used if it exists or mkdirs creates it. Otherwise nothing is written
            // and the chunk counts as failed.
            if (folderFile.exists() || folderFile.mkdirs()) {
                File file = new File(path);
                // The first chunk starts a fresh file
                if (localStore.getChunkIndex(downloadingItem.getAudioId()) == 1 && file.exists()) {
                    // Chunk index 1 means the first chunk, so an old file at the same path is
                    // removed before it.
                    file.delete();
                    file = new File(path);
                }
                // File length before this chunk is written. The catch trims the file back to it.
                long chunkStart = file.length();
                try {

                    // Opened in append mode, so each chunk lands after the previous ones. The
                    // delete above keeps a restarted download from stacking onto old bytes, and
                    // the catch below cuts a chunk that failed partway back to chunkStart, so
                    // resuming from that chunk does not stack it onto its own partial bytes.
                    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                    // Copies 1 KB at a time and updates the progress after each read, so the UI
                    // can move within a single chunk.
                    byte[] buffer = new byte[1024];
                    long bytesReceived = 0;
                    // Starts at -1 so the first eligible value passes. The UI is updated only when
                    // progress rises above the last shown value and exceeds 2, the value stored
                    // when the download starts. Example: values 1, 3, 3, 5 update the UI at 3 and
                    // 5.
                    int shownProgress = -1;
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, read);
                        bytesReceived += read;
                        // Progress is computed from the chunk offset, the chunk count, the bytes
                        // read so far in this chunk and the strlength header.
                        int progress = AppUtils.calcProgressPosition(offset, totalCount, bytesReceived, strLength);
                        if (shownProgress < progress && progress > 2) {
                            shownProgress = progress;
                            downloadingItem.setDownloadStatus(2);

                            activity.updateDownloadState(downloadingItem.getAudioId(), progress, 2);
                            activity.updateDownloadProgress(downloadingItem, progress);
                        }
                    }
                    // Set before close(). If close throws, the catch turns the result back to
                    // false and trims the file.
                    writtenToDisk = true;
                    fileOutputStream.close();
                } catch (IOException e) {
                    // The stream is not closed on this path. The trim restores the file length so
                    // the same chunk can be requested again.
                    e.printStackTrace();
                    writtenToDisk = false;
                    AppUtils.cutBack(file, chunkStart);
                }

            } else {
                writtenToDisk = false;
            }
        } else {
            writtenToDisk = false;
        }
        return writtenToDisk;
    }
    /**
     * Runs the full load again, with the same network check and the same disabling of touches as
     * the first load.
     */
    private void onRetry(View view) {
        loadData();
    }


    /**
     * Replaces groupedItems with the new map in every mode, but shows it only in modes 0 to 2.
     * Both the plain path and the search path end here.
     */
    private void showResults(LinkedHashMap<String, List<AudioItem>> data) {
        loadingFlag.set(false);
        activity.binding.contentLayout.loadingView.setVisibility(View.GONE);
            groupedItems = data;
            if(mode==0||mode==1||mode==2)
            {
                activity.showItems();
            }




    }

    /**
     * Sets the icons from the given flag. updatePlayIcon instead reads the state from the player.
     */
    private void setPlayPauseIcon(boolean playing) {
        if (playing) {
            activity.binding.playerLayout.playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
            activity.binding.playerLayout.miniPlayPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause_audio));
        } else {
            activity.binding.playerLayout.playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_play));
            activity.binding.playerLayout.miniPlayPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play_audio));
        }
    }
    /**
     * Each field is encrypted on its own. The service token joins the plain values in field order
     * with no separators, then is encrypted. Example: offset 3 appears as "3" in its own field and
     * inside the token. The stored download time is read twice, once for its field and once for
     * the token.
     */
    private AudioRequest buildRequest(String bookId, int offset) {
        AudioRequest obj = new AudioRequest();
        obj.setUserName(AesCrypto.encrypt(ReaderApp.getPreferences().getUsername()));
        obj.setPassword(AesCrypto.encrypt(ReaderApp.getPreferences().getPassword()));
        obj.setAppsCode(AesCrypto.encrypt("OVKWRAD3"));
        obj.setAudioId(AesCrypto.encrypt(bookId));
        obj.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
        obj.setOffset(AesCrypto.encrypt(String.valueOf(offset)));
        obj.setReqTime(AesCrypto.encrypt(localStore.getDownloadTime(bookId)));
        obj.setType(AesCrypto.encrypt("1"));
        // The token uses the fixed app code and the type "1" set above, so a change to either
        // field has to be mirrored here.
        obj.setServiceToken(ReaderApp.getPreferences().getUsername() + ReaderApp.getPreferences().getPassword() + "OVKWRAD3" + bookId + ReaderApp.getPreferences().getDeviceUuid() + offset +
                localStore.getDownloadTime(bookId) + "1");
        obj.setServiceToken(AesCrypto.encrypt(obj.getServiceToken()));
        return obj;
    }
    /**
     * Same start-and-bind steps as startPlayerService, but for the given item, not selectedItem.
     */
    private void playItem(AudioItem item) {
        Intent intent = new Intent(activity, PlayerForegroundService.class);
        intent.setAction("com.cyveto.oruVattomKoodi.utils.ACTION_START_FOREGROUND_SERVICE");
        intent.putExtra("audioItem", item);
        if (!isServiceForeground(activity, PlayerForegroundService.class)) {
            ContextCompat.startForegroundService(activity, intent);
        }
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends the next action with the current item. The service picks the next item, and
     * refreshAfterNext reads it back 500 ms later.
     */
    private void playNextItem(AudioItem item) {
        Intent intent = new Intent(activity, PlayerForegroundService.class);
        intent.setAction("com.cyveto.oruVattomKoodi.utils.start_next");
        intent.putExtra("audioItem", item);
        if (!isServiceForeground(activity, PlayerForegroundService.class)) {
            ContextCompat.startForegroundService(activity, intent);
        }
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Previous-item counterpart of playNextItem, read back by refreshAfterPrevious.
     */
    private void playPreviousItem(AudioItem item) {
        Intent intent = new Intent(activity, PlayerForegroundService.class);
        intent.setAction("com.cyveto.oruVattomKoodi.utils.start_previous");
        intent.putExtra("audioItem", item);
        if (!isServiceForeground(activity, PlayerForegroundService.class)) {
            ContextCompat.startForegroundService(activity, intent);
        }
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Stores queue state 2 when a cancel was pending, 0 otherwise, and consumes the flag. It resets
     * download status and download progress on the item and on selectedItem when the ids match,
     * then frees the download slot.
     */
    private void resetItemState(AudioItem item) {
        if (cancelPending) {
            localStore.setDownloadStatus(item.getAudioId(), 2);
        } else {
            localStore.setDownloadStatus(item.getAudioId(), 0);
        }
        cancelPending = false;
        item.setDownloadStatus(0);
        item.setDownloadProgress(0);
        if (selectedItem != null && selectedItem.getAudioId().equals(item.getAudioId())) {
            selectedItem.setDownloadStatus(0);
            selectedItem.setDownloadProgress(0);
        }
        activity.refreshItem(item, groupedItems);
        isDownloading = false;
        downloadingItem = null;
    }
    /**
     * Ids are compared by content, not by object identity. An empty queue leaves the index at -1,
     * so nothing is removed.
     */
    private void removeFromQueue(AudioItem item) {
        int index = -1;
        for (AudioItem queueItem : queue) {
            ++index;
            if (item.getAudioId().contentEquals(queueItem.getAudioId()))
                break;
        }
        if (index != -1 && index < queue.size()) {
            queue.remove(index);
        }
    }

    /**
     * With filters set, AudioFilterTask narrows categoryItems by class, year, topic and author
     * before filterAndShow applies the search text. Without filters, categoryItems goes straight
     * to the search step.
     */
    void loadCategories()
    {
        if (hasActiveFilters()) {
            AudioFilterTask simpleFilter = new AudioFilterTask(activity, categoryItems, selectedClasses,
                    selectedYears,selectedTopics,selectedAuthorId,this::filterAndShow);
            simpleFilter.execute();

        } else {
           filterAndShow(categoryItems);
        }
    }

    /**
     * Saves the position, calls togglePlayPause on the service, and marks the shown item as paused
     * with the play icon. The ids and icon change even when the service is not bound.
     */
    void pauseCurrent() {
        playingId=null;
        pausedId=selectedItem.getAudioId();
        if (isServiceBound) {
            // The position is saved before the toggle, so restoreProgress can later seek back to
            // where playback stopped.
            saveAudioPosition(shownAudioId.get(), (int) playerService.player.getCurrentPosition());
            playerService.togglePlayPause();
            // Removing before reposting leaves a single pending tick instead of two chains.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 300);
        }
        setPlayPauseIcon(false);
    }

    /**
     * If the service holds another item, or the very same object as selectedItem, the old player
     * is released and playback restarts 500 ms later. Otherwise togglePlayPause toggles the current
     * item. While unbound, it starts the service with selectedItem.
     */
    void playCurrent() {
        playingId=selectedItem.getAudioId();
        pausedId=null;
        if (isServiceBound) {
            if(playerService.currentAudio==selectedItem||!playerService.currentAudio.getAudioId().contentEquals(selectedItem.getAudioId())) {
                unbindPlayer();
                resetProgressViews();
                handler.removeCallbacks(progressRunnable);
                durationLoaded=false;
                handler.postDelayed(progressRunnable, 300);
                // The restart runs through a fresh Handler on the same thread. It comes 500 ms
                // after unbindPlayer, which stops and releases the old player and unbinds.
                new Handler().postDelayed(this::startPlayback, 500);
            }else{
                playerService.togglePlayPause();
            }
        } else {
            playItem(selectedItem);
        }
    }


    /**
     * Receives an item loaded by id, for example through fetchItem. It shows the item and loads
     * the playlist for its category.
     */
    @Override
    public void onAudio(AudioItem item) {
        showItem(item);
        loadPlaylistItems(item.getCategoryMal());
    }

    /**
     * Acts only on an item with download status 0, or when reQueue is true. restoreQueue passes
     * true to resume an item already marked as downloading.
     */
    void requestDownload(AudioItem item,Boolean reQueue) {
        localStore.setChunkIndex(item.getAudioId(), localStore.getChunkIndex(item.getAudioId()));
        if (item.getDownloadStatus() == 0 || reQueue) {
            // With the slot free, the download starts at once from the stored chunk index.
            // Otherwise the item waits in memory and in storage with state 1 until loadQueue picks
            // it up.
            if (!isDownloading) {
                item.setDownloadStatus(2);
                if (selectedItem != null && selectedItem.getAudioId().contentEquals(item.getAudioId())) {
                    selectedItem.setDownloadStatus(2);
                    selectedItem.setDownloadProgress(2);
                    activity.refreshPlayer(item);
                }
                saveProgress(item.getAudioId(), 2, 2);

                activity.updateDownloadState(item.getAudioId(), 2, 2);
                startDownload(localStore.getChunkIndex(item.getAudioId()), item);

            } else {
                // An item already in the queue is left alone, so repeated taps do not queue it
                // twice.
                if (!queue.contains(item)) {
                    if (selectedItem != null && selectedItem.getAudioId().contentEquals(item.getAudioId())) {
                        selectedItem.setDownloadStatus(1);
                        selectedItem.setDownloadProgress(0);
                        activity.refreshPlayer(item);
                    }
                    item.setDownloadStatus(1);
                    item.setDownloadProgress(0);
                    queue.add(item);
                    localStore.setDownloadStatus(item.getAudioId(), 1);
                    activity.refreshItem(item, groupedItems);
                }
            }
        }
    }
    /**
     * The player's icon changes only when the item is the one shown. A null item passes the first
     * check and then throws NullPointerException from requireNonNull, and a null shownAudioId
     * throws as well.
     */
    public void updateFavorite(AudioItem item, boolean value) {
        if(item!=null&&item.getAudioId().contentEquals(Objects.requireNonNull(shownAudioId.get()))) {
            setFavoriteIcon(value);
        }
        localStore.setFavorite(Objects.requireNonNull(item).getAudioId(),value);
        activity.updateFavorite(item,value);
    }
    /**
     * Saves the server's response time and lock status only for a logged-in user. It upserts
     * audios by id, stores authors, upserts ebooks and links their audios. It deletes the listed
     * audio and book ids that exist locally, then rebuilds everything from storage.
     */
    @Override
    public void onAudioListReceived(SyncResponse response){
        if (!TextUtils.isEmpty(ReaderApp.getPreferences().getUsername())) {
            ReaderApp.getPreferences().setRequestTime(response.getResponseTime());

            ReaderApp.getPreferences().setRedeemStatus(response.getLockStatus());
        }

        if (response.getData().getAudios() != null)
        {
            List<AudioItem> audios = response.getData().getAudios();
                for (AudioItem audio : audios) {
                    // Each synced audio is stamped with the current user name before it is stored.
                    audio.setUserId(ReaderApp.getPreferences().getUsername());
                    if (localStore.findAudio(audio.getAudioId()) != null) {
                        localStore.updateAudio(audio.getAudioId(), audio.getQrCode(), audio.getCategory(), audio.getCategoryMal(), audio.getTitle(), audio.getAuthor(), audio.getYear(), audio.getImageUrl(), audio.getClassName(), audio.getChapterNo(), audio.getPageNo(), audio.getChapterTitle(), audio.getDescription(), audio.getArticleNameMal(), audio.getChapterTitleMal(), audio.getDescriptionMal(), audio.getAuthorId(), audio.getFileSize());
                    } else {
                        localStore.insertAudio(audio);

                    }
                }

        }
        if (response.getData().getAuthorsAudio() != null)
        {
            List<Author> authors = response.getData().getAuthorsAudio();
                for (Author author : authors) {
                    localStore.insertAuthor(author);

                }
        }
        if (response.getData().getEbooks() != null)
        {
                for (Ebook ebook:response.getData().getEbooks()) {
                    if (catalogStore.findBook(ebook.getBookId()) != null) {
                        catalogStore.updateBookDetails(ebook.getFileType(), ebook.getUpdatedOn(), ebook.isFree(),
                                ebook.getImageUrl(), ebook.getLanguage(), ebook.getTitle(), ebook.getBookId());
                    } else {
                        catalogStore.insertBook(ebook);

                    }
                    // Each synced ebook must carry a non-null audio list, or this loop throws.
                    for(int i=0;i<ebook.getAudios().size();i++) {
                        localStore.addAudioToBook(ebook.getAudios().get(i),ebook.getBookId());
                    }
                }

        }
        if (response.getDeleteIds() != null) {
            List<String> audioIds = response.getDeleteIds();
            for (int i = 0; i < audioIds.size(); i++) {
                if (localStore.findAudio(audioIds.get(i)) != null) {
                    localStore.deleteAudio(audioIds.get(i));
                }
            }
        }
        if (response.getDeleteFileIds() != null) {
            List<String> bookIds = response.getDeleteFileIds();
            for (int i = 0; i < bookIds.size(); i++) {
                // A row id above 0 means the book exists locally, so only existing books are
                // deleted.
                if (catalogStore.getBookRowId(bookIds.get(i)) > 0) {
                    catalogStore.deleteBook(bookIds.get(i));
                }
            }
        }
        reloadAll();
    }
    public void attachActivity(AudioDashboardActivity act) {
        activity = act;
        isTablet=act.getResources().getBoolean(R.bool.isTab);
    }

    /**
     * Chunk handler. A failed write asks for no other chunk and ends the download like a failed
     * request (onDownloadFailed), which frees the slot for the next queued item. The chunk index
     * stays as it was, so a later requestDownload starts again from that chunk.
     * Once all chunks are written, the chunk index becomes -1, the state becomes 3, and one more
     * request goes out with offset -1.
     */
    @Override
    public void onDownloadProgress(Response<ResponseBody> response, AudioItem item) {
        // total_count must be present and numeric, or this throws before any write.
        int totalCount = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));

        // A single-chunk file is finished as soon as its one write succeeds, and it stores
        // progress 100.
        if (totalCount == 1) {

            boolean writeResult = writeResponseToFile(response);

            if (!writeResult) {
                onDownloadFailed(item);
                return;
            }

            localStore.setChunkIndex(item.getAudioId(), -1);
            saveProgress(item.getAudioId(), 3, 100);
            startDownload(-1, item);
            // fileType was filled from the response headers by writeResponseToFile and is cleared
            // again in onDownloadComplete.
            localStore.setFileType(fileType,item.getAudioId());
        } else {
            boolean writeResult = writeResponseToFile(response);

            if (!writeResult) {
                onDownloadFailed(item);
                return;
            }

            // Request the next chunk until the last one has been written
            if (localStore.getChunkIndex(item.getAudioId())  != totalCount) {
                localStore.setChunkIndex(item.getAudioId(), localStore.getChunkIndex(item.getAudioId())  + 1);
                saveProgress(item.getAudioId(), 2, localStore.getChunkIndex(item.getAudioId())  + 1);
                startDownload(localStore.getChunkIndex(item.getAudioId()), item);
            } else {
                localStore.setChunkIndex(item.getAudioId(), -1);
                saveProgress(item.getAudioId(), 3, totalCount);
                startDownload(-1, item);
                localStore.setFileType(fileType,item.getAudioId());
            }
        }
    }
    /**
     * Re-enables touches, which loadData disabled, then builds the list from the categoryItems
     * collected by onCategoryAudiosLoaded.
     */
    @Override
    public void onCategoryAudiosDone(String msg) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadCategories();
    }

    /**
     * Saves a position in milliseconds for the id. restoreProgress reads it back for the shown
     * item.
     */
    public void saveAudioPosition(String audioId, int position) {
        localStore.saveSeekBarProgress(audioId,position);
    }

    /**
     * Sets the author filter. A non-empty name makes hasActiveFilters true, and the id is what
     * AudioFilterTask receives.
     */
    void setAuthorFilter(String authorName,String  authorId) {
        selectedAuthorName=authorName;
        selectedAuthorId=authorId;

    }


    /**
     * Keys get a trailing space and empty categories are skipped. The LinkedHashMap keeps
     * categories in the order the store delivers them.
     */
    @Override
    public void onCategoryAudiosLoaded(String categoryName, List<AudioItem> items) {
        if (items.size() > 0) {
            categoryItems.put(categoryName + " ", items);
        }
    }

    /**
     * Stores the year list for the filter UI. The cast needs an ArrayList.
     */
    @Override
    public void onYearsLoaded(List<String> years) {
        yearList= (ArrayList<String>) years;
    }

    /**
     * Clears categoryItems before asking for each topic's audios, so results from an earlier load
     * cannot mix into this one.
     */
    @Override
    public void onCategoriesLoaded(List<String> topics,int type) {
        topicList= (ArrayList<String>) topics;
        categoryItems.clear();
       localStore.loadCategoryAudios(topics,type,this);
    }

    /**
     * Hands an expired session to the activity's stop handling.
     */
    @Override
    public void onSessionExpired() {
        activity.onPlaybackStopped();
    }

    /**
     * Marks a finished download: chunk index 999, state 3 with progress 100, download status 3 and
     * download progress 100. It plays at once only when the item is the one shown and
     * ReaderApp.playAfterDownload is set. It then frees the download slot and starts the next
     * queued item.
     */
    @Override
    public void onDownloadComplete(AudioItem item) {
        // The file type was saved with the last chunk, so it is cleared here before the next
        // download can set it.
        fileType="";
        loadPlaylistItems(item.getCategoryMal());
        // Chunk index 999 marks a finished file. resetItemProgress sets it back to 1 so a new
        // download starts over.
        localStore.setChunkIndex(item.getAudioId(),999);
        saveProgress(item.getAudioId(), 3, 100);
        if (selectedItem != null && selectedItem.getAudioId().contentEquals(item.getAudioId())) {
            selectedItem.setDownloadStatus(3);
            // Set by onPlayPauseClick when play was pressed on an undownloaded item, so that
            // request is carried out here.
            if(ReaderApp.playAfterDownload) {
                playCurrent();
            }
        }
        item.setDownloadProgress(100);
        item.setDownloadStatus(3);
        activity.refreshItem(item, groupedItems);
        // The slot is freed before loadQueue, which starts the next stored state-1 item unless
        // queueRequested is set.
        isDownloading = false;
        downloadingItem = null;
        loadQueue();
    }
    /**
     * Undoes the loading state from loadData and shows a 30-second "Network Error!" snackbar whose
     * RETRY runs loadData again. While it is visible the fab is lifted to 80 dp, and on dismiss it
     * drops back to 16 dp.
     */
    @Override
    public void onAudioListFailed(String message) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        activity.binding.contentLayout.loadingView.setVisibility(View.GONE);

        Snackbar snackbar = Snackbar
                .make(activity.binding.contentLayout.contentRoot, "Network Error!",
                        30000).setAction("RETRY", this::onRetry);
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.orange));
        snackbar.show();
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {

            @Override
            public void onShown(Snackbar transientBottomBar) {
                ((CoordinatorLayout.LayoutParams) (activity.binding.fab.getLayoutParams()))
                        .setMargins(0, 0, DimensionUtils.dpToPx(activity, 16), DimensionUtils.dpToPx(activity, 80));

            }


            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                ((CoordinatorLayout.LayoutParams) (activity.binding.fab.getLayoutParams()))
                        .setMargins(0, 0, DimensionUtils.dpToPx(activity, 16), DimensionUtils.dpToPx(activity, 16));

            }

        });
    }

    /**
     * Stores the duration for restoreProgress to apply to the seek bars and labels.
     */
    void setDuration(String durationText,int duration) {
        this.durationText = durationText;
        this.duration = duration;
    }

    /**
     * Stores the class names for the filter UI. The cast needs an ArrayList.
     */
    @Override
    public void onClassNamesLoaded(List<String> classNames) {
        classList= (ArrayList<String>) classNames;

    }

    /**
     * Resets the sync state of both stores, then syncs from the server or, with no network,
     * reloads from local storage. While syncing the window ignores touches; onCategoryAudiosDone
     * and onAudioListFailed clear that flag.
     */
    void loadData()
    {
        localStore.moveGuestAudiosToUser();
        catalogStore.moveGuestBooksToUser();
        // Without network, the server sync is skipped and the screen is rebuilt from local data
        // only.
        if(AppUtils.isNetworkConnected(activity)) {

            loadingFlag.set(true);
            // FLAG_NOT_TOUCHABLE blocks input on the whole window until onCategoryAudiosDone or
            // onAudioListFailed clears it.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            activity.binding.contentLayout.loadingView.setVisibility(View.VISIBLE);
            SessionRequest obj = new SessionRequest();
            obj.setUserName(AesCrypto.encrypt(ReaderApp.getPreferences().getUsername()));
            obj.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
            obj.setAppsCode(AesCrypto.encrypt("OVKWRAD3"));
            obj.setReqTime(AesCrypto.encrypt(ReaderApp.getPreferences().getRequestTime()));
            // Same token scheme as buildRequest: user name, device id, the fixed app code and the
            // stored request time joined with no separators, then encrypted.
            obj.setServiceToken(ReaderApp.getPreferences().getUsername() + ReaderApp.getPreferences().getDeviceUuid() + "OVKWRAD3" + ReaderApp.getPreferences().getRequestTime());
            obj.setServiceToken(AesCrypto.encrypt(obj.getServiceToken()));
            localStore.syncData(this, obj);
        }else{
            reloadAll();

        }
    }
    /**
     * Resets the item and frees the slot, then tries to start the next stored item.
     */
    @Override
    public void onDownloadFailed(AudioItem item) {
        resetItemState(item);
        loadQueue();
    }


    /**
     * Asks the store for one category's playlist, keyed by the category's display name. The result
     * comes back through this class's callbacks.
     */
    void loadPlaylistItems(String category) {

        localStore.loadPlaylist(category,this);

    }

    /**
     * Stores the author list for the filter UI. The cast needs an ArrayList.
     */
    @Override
    public void onAuthorsLoaded(List<Author> items) {
        authors= (ArrayList<Author>) items;
    }

    @Override
    public void onAudios(List<AudioItem> items) {

    }


    /**
     * Called when a load yields nothing, and shows a short toast.
     */
    @Override
    public void onEmpty() {
        Toast.makeText(activity, "No Data Available", Toast.LENGTH_SHORT).show();

    }

    /**
     * A logged-in user with redeem status 1, the lock status saved from the last sync, opens the
     * barcode scanner under request code 9001. Anyone else is logged out of activation, the
     * view-model factory instance is cleared, and the redeem screen replaces this one.
     */
    public void scanOrRedeem() {
        if (ReaderApp.getPreferences().isLoggedIn() && ReaderApp.getPreferences().getRedeemStatus() == 1) {
            Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            activity.startActivityForResult(intent, 9001);
        } else {
            ReaderApp.isActivated = false;
            AppViewModelFactory.clearInstance();
            Intent redeemIntent = new Intent(activity, RedeemActivity.class);
            activity.startActivity(redeemIntent);
            activity.finish();
        }
    }
    /**
     * Selecting the item already shown toggles playback, saving the position first, or starts the
     * service. Any other item fills the player views, and a downloaded item (download status 3)
     * starts the service if no player exists.
     */
    void showItem(AudioItem item) {

        selectedItem = item;
            // Updates the ids only when a player exists. With no player they are left as they
            // were.
            if(playerService != null&&playerService.player!=null) {
                if (playerService.player.getPlayWhenReady()) {
                    playingId=null;
                    pausedId = item.getAudioId();

                } else {
                    playingId = item.getAudioId();
                    pausedId = null;

                }
                activity.refreshPlayingState();
            }
            // Tapping the shown item again saves the position and toggles playback through
            // onPlayPauseClick, or starts or feeds the service when no player exists.
            if(Objects.equals(shownAudioId.get(), item.getAudioId())) {

                if (playerService != null && playerService.player != null) {
                    saveAudioPosition(shownAudioId.get(), (int) playerService.player.getCurrentPosition());
                    onPlayPauseClick();

                } else {
                    startOrBindPlayer();
                }

            }else{

                // The author info button shows only when the store has author details for the
                // item.
                if (!TextUtils.isEmpty(localStore.getAuthorDetails(item.getAuthorId()))) {
                    activity.binding.playerLayout.authorInfoButton.setVisibility(View.VISIBLE);
                } else {
                    activity.binding.playerLayout.authorInfoButton.setVisibility(View.GONE);
                }
                activity.binding.playerLayout.titleView.setGravity(Gravity.CENTER);
                shownAudioId.set(item.getAudioId());
                if (!TextUtils.isEmpty(item.getArticleNameMal())) {
                    articleNameText.set(item.getArticleNameMal() + " ");
                }
                if (!TextUtils.isEmpty(item.getDescriptionMal())) {
                    descriptionText.set(item.getDescriptionMal() + " ");
                }

                if (!TextUtils.isEmpty(localStore.getAuthorName(item.getAuthorId()))) {
                    authorText.set(localStore.getAuthorName(item.getAuthorId()) + " ");
                }

                // getImageUrl must be non-null, since equals is called on it. An empty URL shows
                // the default cover centred inside.
                if (!item.getImageUrl().equals("")) {
                    Glide.with(activity).load(item.getImageUrl())
                            .thumbnail(0.01f)
                            .apply(new RequestOptions()
                                    .error(R.drawable.no_audio_cover)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .centerCrop()
                                    .signature(new ObjectKey(item.getImageUrl())))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    return false;
                                }
                            })
                            .into(activity.binding.playerLayout.coverImage);
                } else {
                    activity.binding.playerLayout.coverImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_audio_cover));
                    activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                // A downloaded item with no player starts the service at once. An undownloaded
                // item shows the download button and placeholder times instead.
                if (item.getDownloadStatus() == 3) {
                    activity.binding.playerLayout.downloadButton.setVisibility(View.GONE);
                    activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
                    activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
                    if(playerService == null||playerService.player == null) {
                        startOrBindPlayer();
                    }

                } else {

                    activity.binding.playerLayout.downloadButton.setVisibility(View.VISIBLE);
                    activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
                    activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
                    resetProgressViews();
                }
                // Decides between the header-only view and the full sheet after the views are
                // filled, using the ids set above.
                showMiniPlayer();
                setFavoriteIcon(item.isFavorite());
                updatePlayIcon();
                activity.refreshPlayer(item);
            }
    }

    /**
     * Loads the item with this id from the store. The result arrives in this class's callbacks.
     */
    void fetchItem(String audioId) {
        localStore.loadAudio(audioId,this);

    }


    /**
     * Binds only to a service that is already foreground, and does not start one, so a screen
     * coming back reattaches to ongoing playback.
     */
    @SuppressLint("DefaultLocale")
    void rebindService() {

        if (isServiceForeground(activity, PlayerForegroundService.class)) {
            Intent intent = new Intent(activity, PlayerForegroundService.class);
            intent.setAction("com.cyveto.oruVattomKoodi.utils.ACTION_START_FOREGROUND_SERVICE");
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Fills the player for an item and expands the full sheet, but unlike showItem it does not
     * start or toggle playback.
     */
    void showItemDetails(AudioItem item) {
        selectedItem = item;
        shownAudioId.set(item.getAudioId());

        loadPlaylistItems(item.getCategoryMal());

            if (!TextUtils.isEmpty(localStore.getAuthorDetails(item.getAuthorId()))) {
                activity.binding.playerLayout.authorInfoButton.setVisibility(View.VISIBLE);
            } else {
                activity.binding.playerLayout.authorInfoButton.setVisibility(View.GONE);
            }

        activity.binding.playerLayout.titleView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(item.getArticleNameMal())) {
            articleNameText.set(item.getArticleNameMal() + " ");
        }
        if (!TextUtils.isEmpty(item.getDescriptionMal())) {
            descriptionText.set(item.getDescriptionMal() + " ");
        }

        if (!TextUtils.isEmpty(localStore.getAuthorName(item.getAuthorId()))) {
            authorText.set(localStore.getAuthorName(item.getAuthorId()) + " ");
        }

        if (!item.getImageUrl().equals("")) {
            Glide.with(activity).load(item.getImageUrl())
                    .thumbnail(0.01f)
                    .apply(new RequestOptions()
                            .error(R.drawable.no_audio_cover).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .signature(new ObjectKey(item.getImageUrl())))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            return false;
                        }
                    })
                    .into(activity.binding.playerLayout.coverImage);
        } else {
            activity.binding.playerLayout.coverImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_audio_cover));
            activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        setFavoriteIcon(item.isFavorite());

        // Pause icon when this item is the playing one, play icon when it is the paused one or
        // neither id is set. When another item holds an id, the icon keeps its state.
        if (playingId!=null&&item.getAudioId().contentEquals(playingId)) {
            setPlayPauseIcon(true);
        } else if ((pausedId!=null&&item.getAudioId().contentEquals(pausedId))||playingId==null&&pausedId==null) {
            setPlayPauseIcon(false);
        }


        // Download controls follow the item's own download status, not selectedItem's.
        updateDownloadIcon(item.getDownloadStatus());
        showPlayerPanel();
    }

    /**
     * Clears queueRequested so loading can resume. An item stored as in progress (state 2) is
     * resumed with reQueue so its status does not block it; otherwise the next stored state-1 item
     * starts.
     */
    void restoreQueue() {
        queueRequested = false;
        downloadingItem = localStore.getItemByDownloadStatus(2);
        if(downloadingItem!=null){
            requestDownload(downloadingItem,true);
        }else{
            loadQueue();
        }

    }

    /**
     * Hides the player when the item is what the service holds. It then stores state 0 with
     * progress 0, chunk index 1, download time "0" and position 0, so the next download starts
     * from the first chunk with a new request time.
     */
    void resetItemProgress(AudioItem item) {
        if(playerService!=null&&playerService.currentAudio!=null&& playerService.currentAudio.getAudioId().contentEquals(item.getAudioId())){
            hidePlayer();
        }
        localStore.updateDownloadState(item.getAudioId(), 0, 0);
        localStore.setChunkIndex(item.getAudioId(), 1);
        localStore.setDownloadTime(item.getAudioId(),  "0");
        localStore.saveSeekBarProgress(item.getAudioId(), 0);
    }

    /**
     * Flips the stored shuffle setting and its button icon. The service reads the setting when it
     * picks the next item.
     */
    public void toggleShuffle() {
        if (!playbackPrefs.isShuffle()) {
            playbackPrefs.setShuffle(true);
            activity.binding.playerLayout.shuffleButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_shuffle_clicked));
        } else {
            playbackPrefs.setShuffle(false);
            activity.binding.playerLayout.shuffleButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_shuffle));
        }
    }

    /**
     * Cancels in localStore and resets download status and download progress without touching queue
     * state.
     */
    void clearItemDownload(AudioItem item) {
        // localStore.cancelDownload runs first, then the in-memory item and a matching
        // selectedItem are reset and the list row is refreshed.
        localStore.cancelDownload(item.getAudioId());
        item.setDownloadStatus(0);
        item.setDownloadProgress(0);
        if (selectedItem != null && selectedItem.getAudioId().equals(item.getAudioId())) {
            selectedItem.setDownloadStatus(0);
            selectedItem.setDownloadProgress(0);
        }
        activity.refreshItem(item, groupedItems);
    }

    /**
     * While bound, the service moves back itself and the player refills from its new current item.
     * With no service yet, playCurrent starts one. With a service that is no longer bound, a
     * previous intent is sent and the views refresh 500 ms later.
     */
    public void skipToPrevious() {
        if (isServiceBound&&playerService!=null) {
            playerService.playPrevious();
            // selectedItem must be non-null here. Seek bar and duration stay hidden until the
            // progress loop shows them again.
            if (playerService != null && playerService.currentAudio != null && !playerService.currentAudio.getAudioId().contentEquals(selectedItem.getAudioId())) {
                activity.binding.playerLayout.seekBar.setVisibility(View.INVISIBLE);
                activity.binding.playerLayout.durationText.setVisibility(View.INVISIBLE);
            }
            assert playerService != null;
            showItem(playerService.currentAudio);

         } else if(playerService == null) {
                    // Reached only before any connection. playCurrent starts the service with
                    // selectedItem, not a previous item.
                    playCurrent();
            } else{
                playPreviousItem(selectedItem);
                handler.postDelayed(this::refreshAfterPrevious, 500);
            }
        }

    /**
     * Same flow as skipToPrevious with playNext and the next action.
     */
    public void skipToNext() {
        if (isServiceBound&&playerService!=null) {

            playerService.playNext();
            if (playerService != null && playerService.currentAudio != null && !playerService.currentAudio.getAudioId().contentEquals(selectedItem.getAudioId())) {
                activity.binding.playerLayout.seekBar.setVisibility(View.INVISIBLE);
                activity.binding.playerLayout.durationText.setVisibility(View.INVISIBLE);
            }
            assert playerService != null;
            showItem(playerService.currentAudio);

        } else if(playerService == null)
        {
                playCurrent();
        }else{
            playNextItem(selectedItem);
            handler.postDelayed(this::refreshAfterNext, 500);
        }
    }

    /**
     * Cancels in the store and marks the cancel as pending. When the download then fails,
     * resetItemState stores state 2, and loadQueue stays idle until restoreQueue runs.
     */
    void markDownloadPending(AudioItem item) {
        cancelPending = true;
        queueRequested = true;
        localStore.cancelDownload(item.getAudioId());
    }

    /**
     * Plays or toggles only a downloaded item (download status 3). Anything else gets a toast and a
     * blinking download button, and both play buttons stay unclickable until the blink ends.
     */
    public void onPlayPauseClick() {
        if (selectedItem != null) {
            if (selectedItem.getDownloadStatus() == 3) {

                // While bound, the service's item is marked downloaded and its play state flipped.
                // While unbound, the service is started with selectedItem. Both restart the
                // progress loop.
                if (isServiceBound) {
                    if (selectedItem.getDownloadStatus() == 3) {
                        handler.removeCallbacks(progressRunnable);
                        handler.postDelayed(progressRunnable, 300);
                        playerService.currentAudio.setDownloadStatus(3);
                        playerService.togglePlayPause();
                    }
                }else{
                    if (selectedItem.getDownloadStatus() == 3)
                    {
                        handler.removeCallbacks(progressRunnable);
                        handler.postDelayed(progressRunnable, 300);
                        startPlayerService();

                    }
                }


            } else {
                // The progress loop stops, since an undownloaded item has no times to show.
                handler.removeCallbacks(progressRunnable);
                // Play was asked for: onDownloadComplete plays the item once its download completes.
                ReaderApp.playAfterDownload = true;

                Toast.makeText(activity, "Please complete download", Toast.LENGTH_LONG).show();
                // Both download buttons share one animation and one listener, so the start and end
                // callbacks run once for the pair.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blink);
                activity.binding.playerLayout.downloadButton.startAnimation(animation);
                activity.binding.playerLayout.miniDownloadButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                        activity.binding.playerLayout.playPauseButton.setClickable(false);
                        activity.binding.playerLayout.miniPlayPauseButton.setClickable(false);
                        activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.GONE);
                        activity.binding.playerLayout.downloadProgress.setVisibility(View.GONE);
                        activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_highlighted_download));
                        activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_highlighted_download));
                        activity.binding.playerLayout.miniDownloadButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                        activity.binding.playerLayout.playPauseButton.setClickable(true);
                        activity.binding.playerLayout.miniPlayPauseButton.setClickable(true);
                        activity.refreshPlayer(selectedItem);
                        // When the item is still downloading after the blink, the progress bars
                        // come back in place of the highlighted button.
                        if (selectedItem.getDownloadStatus() == 2) {
                            activity.binding.playerLayout.miniDownloadProgress.setVisibility(View.VISIBLE);
                            activity.binding.playerLayout.downloadProgress.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }

            // Icons and controls are refreshed on both paths, so the play icon matches the player
            // even when nothing was started.
            updatePlayIcon();
            activity.refreshControls();
        }
    }

    /**
     * Unlike resetItemState, this always stores queue state 0 and leaves isDownloading and
     * downloadingItem as they are.
     */
    void cancelItem(AudioItem item) {

        localStore.setDownloadStatus(item.getAudioId(), 0);
        item.setDownloadStatus(0);
        item.setDownloadProgress(0);

        if (selectedItem != null && selectedItem.getAudioId().equals(item.getAudioId())) {
            selectedItem.setDownloadStatus(0);
            selectedItem.setDownloadProgress(0);
        }
        activity.refreshItem(item, groupedItems);
        // Removal is by id, so the in-memory copy goes even when it is a different object from
        // item.
        removeFromQueue(item);
    }

    /**
     * Asks the service to stop through a stop action sent with startForegroundService.
     */
    void stopPlayerService() {
        Intent intent = new Intent(activity, PlayerForegroundService.class);
        intent.setAction("com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE");
        ContextCompat.startForegroundService(activity, intent);
    }

    /**
     * Shows "00:00" for a downloaded item and "--:--" otherwise, and empties both seek bars.
     */
    @SuppressLint("SetTextI18n")
    void resetProgressViews() {
        if (selectedItem != null && selectedItem.getDownloadStatus() == 3) {
            activity.binding.playerLayout.currentTimeText.setText("00:00");
            activity.binding.playerLayout.miniCurrentTimeText.setText("00:00");
            activity.binding.playerLayout.durationText.setText("00:00");
            activity.binding.playerLayout.miniDurationText.setText("00:00");
        } else {
            activity.binding.playerLayout.currentTimeText.setText("--:--");
            activity.binding.playerLayout.miniCurrentTimeText.setText("--:--");
            activity.binding.playerLayout.durationText.setText("--:--");
            activity.binding.playerLayout.miniDurationText.setText("--:--");
        }
        activity.binding.playerLayout.seekBar.setProgress(0);
        activity.binding.playerLayout.miniSeekBar.setProgress(0);
    }

    /**
     * Acts only while bound. It adopts the service's current item as selectedItem and refills
     * every player view from it. Downloaded items keep the cloud icon, states 0 and 1 also get
     * placeholder times, and state 2 leaves the icon as it is.
     */
    void bindCurrentItem() {
        if(isServiceBound) {
            selectedItem=playerService.currentAudio;
            if (playerService.player != null && playerService.player.getPlayWhenReady()) {
                playingId = selectedItem.getAudioId();
                pausedId = null;
            }else{
                playingId = null;
                pausedId = selectedItem.getAudioId();

            }
            activity.refreshPlayingState();

            shownAudioId.set(selectedItem.getAudioId());
            if (!TextUtils.isEmpty(selectedItem.getArticleNameMal())) {
                articleNameText.set(selectedItem.getArticleNameMal() + " ");
            }
            if (!TextUtils.isEmpty(selectedItem.getDescriptionMal())) {
                descriptionText.set(selectedItem.getDescriptionMal() + " ");
            }

            if (!TextUtils.isEmpty(localStore.getAuthorName(selectedItem.getAuthorId()))) {
                authorText.set(localStore.getAuthorName(selectedItem.getAuthorId()) + " ");
            }

            if (playbackPrefs.isRepeat()) {
                activity.binding.playerLayout.repeatButton.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.ic_repeat_clicked));
            } else {
                activity.binding.playerLayout.repeatButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_repeat));
            }

            if (playbackPrefs.isShuffle()) {
                activity.binding.playerLayout.shuffleButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_shuffle_clicked));
            } else {
                activity.binding.playerLayout.shuffleButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_shuffle));
            }
            if (!selectedItem.getImageUrl().equals("")) {
                Glide.with(ReaderApp.appContext).load(selectedItem.getImageUrl())
                        .apply(new RequestOptions()
                                   .error(R.drawable.no_audio_cover)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                         .centerCrop()
                                .signature(new ObjectKey(selectedItem.getImageUrl())))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                return false;
                            }
                        })
                        .into(activity.binding.playerLayout.coverImage);
            }else {
                activity.binding.playerLayout.coverImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_audio_cover));
                activity.binding.playerLayout.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

                if (selectedItem.getDownloadStatus() == 3) {
                    activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_card_cloud_download));
                    activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_card_cloud_download));

                }else if (selectedItem.getDownloadStatus() == 0) {
                    activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pl_download));
                    activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pl_download));

                    resetProgressViews();
                } else if (selectedItem.getDownloadStatus() == 1) {
                    activity.binding.playerLayout.miniDownloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_queue_image));
                    activity.binding.playerLayout.downloadButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_queue_image));

                    resetProgressViews();
                }
            updatePlayIcon();
            activity.refreshPlayerViews();
            updatePeekMargins();

        }

    }
    /**
     * Acts only when bottomSheet.getState() is STATE_COLLAPSED or STATE_EXPANDED. It releases the player,
     * clears the selection and both ids, and moves the fab back to the bottom end corner.
     */
    public void hidePlayer() {
        if(bottomSheet.getState()==BottomSheetBehavior.STATE_COLLAPSED||bottomSheet.getState()==BottomSheetBehavior.STATE_EXPANDED) {
            if(playerService != null){
                unbindPlayer();
            }
            handler.removeCallbacks(progressRunnable);
            selectedItem = null;
            playingId=null;
            pausedId=null;
            activity.refreshPlayingState();
            shownAudioId.set("");
            activity.binding.playerLayout.playerRoot.setVisibility(View.INVISIBLE);

            ((CoordinatorLayout.LayoutParams)
                    (activity.binding.fab.getLayoutParams())).setMargins(0, 0, DimensionUtils.dpToPx(activity, 16), DimensionUtils.dpToPx(activity, 16));
            // Anchored to the bottom end with a 16 dp margin, since the sheet it sat on is gone.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                    activity.binding.fab.getLayoutParams();
            params.anchorGravity = Gravity.END | Gravity.BOTTOM;
            activity.binding.fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the flag on selectedItem, then saves it and updates the icon and list through
     * updateFavorite. Nothing happens with no selection.
     */
    public void toggleFavorite() {
        if (selectedItem!=null) {
                selectedItem.setFavorite(!selectedItem.isFavorite());
            updateFavorite(selectedItem, selectedItem.isFavorite());
        }
    }

    /**
     * Seeks only when a saved position above zero differs from player.getDuration(), so a zero or matching
     * position leaves the player where it is.
     */
    void restoreProgress() {

        if (isServiceBound) {
           if(playerService.player!=null) {
               int progress = localStore.getSeekBarProgress(shownAudioId.get());
               // Example: a saved 45000 ms with a 180000 ms duration seeks to 45000. A saved
               // 180000 equals the duration and does not seek, so a finished item is not moved to
               // its end.
               if (progress > 0) {
                   if (progress != playerService.player.getDuration()) {
                       playerService.seekTo(progress);

                   }
               }
               activity.binding.playerLayout.durationText.setText(durationText);
               activity.binding.playerLayout.miniDurationText.setText(durationText);
               // Restoring counts as resuming. The shown item becomes the playing one and the
               // progress loop restarts.
               isPaused = false;
               position = (int) playerService.player.getCurrentPosition();
               activity.binding.playerLayout.seekBar.setMax(duration);
               activity.binding.playerLayout.miniSeekBar.setMax(duration);
               activity.binding.playerLayout.seekBar.setProgress(position);
               activity.binding.playerLayout.miniSeekBar.setProgress(position);
               handler.postDelayed(progressRunnable, 300);
               pausedId = null;
               playingId=shownAudioId.get();
               // The full views refresh only before the duration is loaded. After that the
               // progress loop keeps them current.
               if(!durationLoaded) {
                   activity.refreshPlayerViews();
               }
               updatePlayIcon();
           }
        }
    }

    /**
     * Reloads the filter lists and the categories for the current mode. The category load leads
     * through onCategoriesLoaded and onCategoryAudiosDone to loadCategories.
     */
    void reloadAll() {
        loadFilterLists();
        localStore.loadCategories(mode,this);

    }

    /**
     * Selects the player's current item in the list and opens it. selectedItem must be non-null
     * for the activity calls.
     */
    public void openCurrentItem() {
        activity.selectItem(selectedItem);
        activity.openItem(selectedItem);
    }

    /**
     * Collapses the sheet to its peek height and shows the mini bar.
     */
    public void collapsePlayer() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        activity.binding.playerLayout.miniPlayerBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows pause icons only while bound with a player whose getPlayWhenReady() returns true, and play icons
     * otherwise.
     */
    void updatePlayIcon()
    {
        if (isServiceBound&&playerService.player != null&&playerService.player.getPlayWhenReady()) {
            activity.binding.playerLayout.playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
            activity.binding.playerLayout.miniPlayPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause_audio));

        } else {
            activity.binding.playerLayout.playPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play));
            activity.binding.playerLayout.miniPlayPauseButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play_audio));
      }
    }

    /**
     * playerService must be non-null. Callers check it or isServiceBound first. The position is
     * saved before the player is released so restoreProgress can resume there.
     */
    void unbindPlayer() {
        try {

            if (playerService.player != null) {
                saveAudioPosition(playerService.currentAudio.getAudioId(),(int) playerService.player.getCurrentPosition());
                playerService.player.stop();
                playerService.player.release();
                playerService.player = null;
            }

            if (playerService.playbackController != null)
            {
                playerService.playbackController.stop();
                playerService.playbackController=null;
            }
            // Unbinds and sends the stop action only while bound, then marks it unbound in both
            // cases.
            if (isServiceBound)
            {
                activity.unbindService(serviceConnection);
                stopPlayerService();
            }
            isServiceBound =false;
        } catch (IllegalStateException e) {
            // An IllegalStateException from the player or unbinding is logged, and that skips the
            // steps after it, including clearing isServiceBound.
            e.printStackTrace();
        }
    }

    /**
     * Pauses the player directly and saves the position. Ids and icons stay as they were.
     */
    void pausePlayback() {
        if (playerService != null && playerService.player != null) {
            isPaused = true;
            playerService.player.setPlayWhenReady(false);
            saveAudioPosition(shownAudioId.get(), (int) playerService.player.getCurrentPosition());
        }
    }

    /**
     * Flips the stored repeat setting and its button icon. bindCurrentItem shows the same setting
     * when it refills the player.
     */
    public void toggleRepeat() {
        if (!playbackPrefs.isRepeat()) {
            playbackPrefs.setRepeat(true);
            activity.binding.playerLayout.repeatButton.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.ic_repeat_clicked));
        } else {
            playbackPrefs.setRepeat(false);
            activity.binding.playerLayout.repeatButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_repeat));
        }
    }

    /**
     * Builds a full-screen dialog in the platform light theme. The views are bound into the
     * activity's fields and filled before the content is set and the dialog shown.
     */
    public void showAuthorDialog() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout parameters from the layout's root are not applied
        // until setContentView.
        View view = inflater.inflate(R.layout.author_description, null, false);
        bindAuthorViews(view);
        bindAuthorDialog(dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        assert window != null;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        window.setGravity(Gravity.CENTER);
        dialog.show();
    }
    /**
     * Detaches the connection while bound. The service keeps running, and isServiceBound is left
     * as it is.
     */
    void unbindService() {
        if (isServiceBound) {
            activity.unbindService(serviceConnection);
        }
    }

    /**
     * Counts classes, years, topics and the author name. The search text is left out because
     * filterAndShow applies it separately.
     */
    public boolean hasActiveFilters() {
       return (
                (selectedClasses.size() != 0) ||
                        (selectedYears.size() != 0) ||
                        (selectedTopics.size() != 0) || (!selectedAuthorName.isEmpty()) );
    }
}
