/*
 * Declares typed view references for the audio player sheet and a view-model slot. A subclass
 * finds each view, passes it to the constructor in parameter order, and implements setViewModel.
 * The collapsed bar and the full player each have their own play, download, progress, seek, time
 * and text views, held as separate fields.
 */
package com.cyveto.oruVattomKoodi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;

/**
 * Base for the collapse_audio_player layout binding: the bottom sheet with the mini player bar on
 * top and the full player below it. AudioDashboardViewModel reaches these views through
 * activity.binding.playerLayout, so the field names are the ones it uses.
 */
public abstract class AudioDashboardBindingBase extends ViewDataBinding {

    /** The sheet root, which carries the BottomSheetBehavior. */
    public final FrameLayout playerRoot;
    /** collapsed_view: the bar shown while the sheet is collapsed. */
    public final LinearLayout miniPlayerBar;
    /** expanded_view: the full player. */
    public final LinearLayout playerHeader;
    public final ImageView coverImage;
    public final ImageView authorInfoButton;
    public final ImageView closeButton;
    public final ImageView collapseButton;
    /** iv_download_audio: the full player's download state icon; the activity handles its clicks. */
    public final ImageView downloadButton;
    public final ImageView favoriteButton;
    /**
     * The mini* fields are the collapsed bar's own views, distinct from the full player's views of
     * the same role declared beside them; for example, miniPlayPauseButton sits beside
     * playPauseButton.
     */
    public final ImageView miniCloseButton;
    public final ImageView miniDownloadButton;
    public final ImageView miniPlayPauseButton;
    public final ImageView nextButton;
    public final ImageView playPauseButton;
    public final ImageView previousButton;
    public final ImageView repeatButton;
    public final ImageView shuffleButton;
    /**
     * Three progress bars of one type: loadingProgress, then the full player's download progress
     * and the mini bar's. They differ only by name, so pick them by field, not by type.
     */
    public final ProgressBar loadingProgress;
    public final ProgressBar downloadProgress;
    public final ProgressBar miniDownloadProgress;
    /**
     * Two seek bars, one per panel; this class does nothing to keep their positions in step.
     */
    public final AppCompatSeekBar seekBar;
    public final AppCompatSeekBar miniSeekBar;
    /**
     * The text views split the same way: the mini* ones belong to the collapsed bar and the rest
     * to the full player.
     */
    public final TextView authorText;
    public final TextView descriptionText;
    public final TextView miniCurrentTimeText;
    public final TextView durationText;
    public final TextView currentTimeText;
    public final TextView miniDurationText;
    public final TextView miniDescriptionText;
    public final TextView miniTitleText;
    public final TextView titleView;
    /**
     * Storage for the model passed to setViewModel; the base class itself never reads it.
     */
    protected AudioDashboardViewModel viewModel;

    /**
     * Thirty views follow the root and localFieldCount, and many share a type. A subclass that
     * passes two ImageViews or TextViews in swapped order still compiles but wires the wrong view
     * to a field, so keep the argument order identical to this parameter list.
     */
    protected AudioDashboardBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , FrameLayout playerRoot
            , LinearLayout miniPlayerBar
            , LinearLayout playerHeader
            , ImageView coverImage
            , ImageView authorInfoButton
            , ImageView closeButton
            , ImageView collapseButton
            , ImageView downloadButton
            , ImageView favoriteButton
            , ImageView miniCloseButton
            , ImageView miniDownloadButton
            , ImageView miniPlayPauseButton
            , ImageView nextButton
            , ImageView playPauseButton
            , ImageView previousButton
            , ImageView repeatButton
            , ImageView shuffleButton
            , ProgressBar loadingProgress
            , ProgressBar downloadProgress
            , ProgressBar miniDownloadProgress
            , AppCompatSeekBar seekBar
            , AppCompatSeekBar miniSeekBar
            , TextView authorText
            , TextView descriptionText
            , TextView miniCurrentTimeText
            , TextView durationText
            , TextView currentTimeText
            , TextView miniDurationText
            , TextView miniDescriptionText
            , TextView miniTitleText
            , TextView titleView) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass watches.
        super(bindingComponent, root, localFieldCount);
        this.playerRoot = playerRoot;
        this.miniPlayerBar = miniPlayerBar;
        this.playerHeader = playerHeader;
        this.coverImage = coverImage;
        this.authorInfoButton = authorInfoButton;
        this.closeButton = closeButton;
        this.collapseButton = collapseButton;
        this.downloadButton = downloadButton;
        this.favoriteButton = favoriteButton;
        this.miniCloseButton = miniCloseButton;
        this.miniDownloadButton = miniDownloadButton;
        this.miniPlayPauseButton = miniPlayPauseButton;
        this.nextButton = nextButton;
        this.playPauseButton = playPauseButton;
        this.previousButton = previousButton;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.loadingProgress = loadingProgress;
        this.downloadProgress = downloadProgress;
        this.miniDownloadProgress = miniDownloadProgress;
        this.seekBar = seekBar;
        this.miniSeekBar = miniSeekBar;
        this.authorText = authorText;
        this.descriptionText = descriptionText;
        this.miniCurrentTimeText = miniCurrentTimeText;
        this.durationText = durationText;
        this.currentTimeText = currentTimeText;
        this.miniDurationText = miniDurationText;
        this.miniDescriptionText = miniDescriptionText;
        this.miniTitleText = miniTitleText;
        this.titleView = titleView;
    }

    /**
     * The only abstract member; a concrete binding must implement it to accept the sheet's view
     * model.
     */
    public abstract void setViewModel(AudioDashboardViewModel viewModel);
}
