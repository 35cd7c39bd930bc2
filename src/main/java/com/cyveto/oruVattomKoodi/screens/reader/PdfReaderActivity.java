/*
 * Shows a stored, encrypted PDF book in a PDFView that swipes one page at a time, and keeps the
 * page in step across the viewer, the seek bar, the arrow buttons and the saved reading position.
 * Every page change, whatever its source, goes through goToPage. goToPage stores the page in the
 * view model, saves progress, stops any audio and picks the audio track for that page.
 * PdfReaderViewModel holds the shared state (currentPage, pageCount, currentTrack, playbackTask)
 * and calls back into this activity to update the download spinner, the play icon and the download
 * button. onCreate must load the book and build the toolbar before loadContent runs, because
 * loadContent reads bookUri and headerTitle.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.binding.PdfReaderBinding;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class PdfReaderActivity extends AppCompatActivity implements com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener,
        com.github.barteksc.pdfviewer.listener.OnPageChangeListener, com.github.barteksc.pdfviewer.listener.OnPageErrorListener {


    /**
     * setupToolbar takes these two views from the toolbar's custom layout. The button and the
     * progress bar swap visibility: the spinner shows while a track is downloading, the button
     * otherwise.
     */
    public ImageView audioDownloadButton;
    public ProgressBar audioProgressBar;
    private PdfReaderBinding binding;
    private PDFView pdfView;
    /**
     * Holds the 1-based page number, as text, of the page on screen. updateDownloadProgress
     * compares it with AudioItem.getPageNo. It stays "" until the first page change, so before
     * that no track matches.
     */
    private String currentTrackPage = "";
    private TextView headerTitle;
    private PdfReaderViewModel viewModel;

    /**
     * Scopes the view model to this activity, so ViewModelProviders returns the same instance to
     * this activity each time it is asked.
     */
    private static PdfReaderViewModel obtainViewModel(AppCompatActivity activity) {
        return ViewModelProviders.of(activity,
                AppViewModelFactory.getInstance(activity.getApplication(), "pdfReaderViewModel"))
                .get(PdfReaderViewModel.class);
    }


    /**
     * page is 0-based, while the label and the track page number are 1-based. For example, page 4
     * sets the label to "5 " and looks up the track for page "5". When the seek bar starts the
     * change it already shows the page, so the bar is only moved for other sources.
     */
    private void goToPage(final int page, boolean fromSeekBar) {
        viewModel.currentPage = page;
        viewModel.pageLabel.set(String.valueOf(page + 1) + " ");
        viewModel.saveProgress();
        // Stops the previous page's player before updateAudioState picks a new track.
        releaseAudio();
        String trackPage = String.valueOf(page + 1);
        currentTrackPage = trackPage;
        updateAudioState(trackPage);
        if (!fromSeekBar) binding.seekBar.setProgress(viewModel.currentPage);
    }


    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * pageCount holds the last page index, not the number of pages. With a 10-page PDF, pageCount
     * is 9: from page 8 this moves to page 9, and at page 9 it only dims the next arrow to 0.4.
     * Until onPageChanged sets pageCount, it stays 0, so this only dims the arrow.
     */
    private void onNextClick(View v) {
        binding.nextPageImage.setAlpha(1.0f);
        binding.prevPageImage.setAlpha(1.0f);
        if (viewModel.currentPage < viewModel.pageCount) {
            goToPage(viewModel.currentPage + 1, false);
            scrollToPage(viewModel.currentPage);
        } else binding.nextPageImage.setAlpha(0.4f);
    }

    /**
     * defaultPage reopens the book at the saved page. The three listeners route load, page-change
     * and page-error events back to this activity. With horizontal swiping and pageSnap on, each
     * swipe settles on a single page.
     */
    private void loadPdf(InputStream stream) {
        pdfView.fromStream(stream)
                .onLoad((com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener) this)
                .onPageChange((com.github.barteksc.pdfviewer.listener.OnPageChangeListener) this)
                .onPageError((com.github.barteksc.pdfviewer.listener.OnPageErrorListener) this)
                .defaultPage(viewModel.currentPage)
                .autoSpacing(true)
                .swipeHorizontal(true)
                .spacing(10)
                .pageFitPolicy(FitPolicy.WIDTH)
                .pageFling(true)
                .pageSnap(true)
                .load();
    }

    // Track status: 0 = not downloaded, 2 = downloading, 3 = downloaded
    private void updateAudioState(String trackPage) {
        // Finds the track for this page. The previous current track's download is cancelled if it
        // is still at status 2 and is not this page's track.
        boolean matchFound = false;
        for (int i = 0; i < viewModel.audioTracks.size(); i++) {
            if (trackPage.contentEquals(viewModel.audioTracks.get(i).getPageNo())) {
                matchFound = true;
                if (viewModel.currentTrack != null && viewModel.currentTrack != viewModel.audioTracks.get(i)
                        && viewModel.currentTrack.getDownloadStatus() == 2)
                    viewModel.cancelAudioDownload(viewModel.currentTrack);
                viewModel.currentTrack = viewModel.audioTracks.get(i);
                // Clears the previous page's playback. The next play click then goes to playTrack
                // for this track and does not reuse an old player.
                viewModel.playbackUrl = "";
                viewModel.playbackTask = null;
                // Status 0 shows the download icon, status 3 the play icon, and status 2 the
                // spinner. Any other status leaves both views as they were.
                if (viewModel.currentTrack.getDownloadStatus() == 0) {
                    audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_download));
                    audioDownloadButton.setVisibility(View.VISIBLE);
                    audioProgressBar.setVisibility(View.GONE);

                } else if (viewModel.currentTrack.getDownloadStatus() == 3) {
                    audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_play));
                    audioDownloadButton.setVisibility(View.VISIBLE);
                    audioProgressBar.setVisibility(View.GONE);
                } else if (viewModel.currentTrack.getDownloadStatus() == 2) {
                    audioDownloadButton.setVisibility(View.GONE);
                    audioProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            } else if (viewModel.currentTrack != null && viewModel.currentTrack.getDownloadStatus() == 2)
                viewModel.cancelAudioDownload(viewModel.currentTrack);
        }
        // A page with no track hides both audio views, so onAudioDownloadClick cannot run while
        // currentTrack is null.
        if (!matchFound) {
            viewModel.currentTrack = null;
            viewModel.playbackUrl = "";
            viewModel.playbackTask = null;
            audioDownloadButton.setVisibility(View.GONE);
            audioProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the bookmark tree depth first and adds one dash per level. Top entries print with "-"
     * and their children with "--".
     */
    private void logBookmarks(List<PdfDocument.Bookmark> tree, String prefix) {
        for (PdfDocument.Bookmark bookmark : tree) {
            Log.e("ORU VATTAM KOODI:: ", String.format("%s %s, p %d", prefix, bookmark.getTitle(), bookmark.getPageIdx()));
            if (bookmark.hasChildren()) logBookmarks(bookmark.getChildren(), prefix + "-");
        }
    }

    private void onPreviousClick(View v) {
        binding.nextPageImage.setAlpha(1.0f);
        binding.prevPageImage.setAlpha(1.0f);
        if (viewModel.currentPage > 0) {
            goToPage(viewModel.currentPage - 1, false);
            scrollToPage(viewModel.currentPage);
        } else binding.prevPageImage.setAlpha(0.4f);
    }

    private void onHomeClick(View v) {
        onBackPressed();
    }

    /**
     * Jumps to the page, but never past pageCount, the last index.
     */
    private void scrollToPage(int page) {
        if (viewModel.currentPage < viewModel.pageCount) pdfView.jumpTo(page);
        else pdfView.jumpTo(viewModel.pageCount);

    }

    /**
     * The arrows are reset to full opacity first, then dimmed at either end. For a one-page book,
     * pageCount is 0, so page 0 dims both arrows.
     */
    private void updateNavButtons(int page) {
        binding.nextPageImage.setAlpha(1.0f);
        binding.prevPageImage.setAlpha(1.0f);
        if (page >= viewModel.pageCount) binding.nextPageImage.setAlpha(0.4f);
        if (page <= 0) binding.prevPageImage.setAlpha(0.4f);
    }

    /**
     * Runs only while pageCount is still 0, and stores the last index. A 12-page book gives
     * pageCount 11 and seek-bar max 11, so bar positions 0..11 map straight to pages.
     */
    private void setPageCount(int pageCount) {
        if (viewModel.pageCount == 0) {
            viewModel.pageCount = pageCount - 1;
            binding.seekBar.setMax(viewModel.pageCount);
        }
    }

    /**
     * Must run before loadContent, which sets headerTitle, and before any page change, which uses
     * the audio views. requireNonNull throws if the theme gives the activity no action bar.
     */
    private void setupToolbar() {
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.tool_bar_pdf_reader);
        View customView = getSupportActionBar().getCustomView();
        // The custom view sits directly in the Toolbar. Zero padding and zero insets let the
        // custom layout fill the full width.
        Toolbar toolbar = (Toolbar) customView.getParent();
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        ImageView homeButton = customView.findViewById(R.id.iv_pdf_header_home);
        headerTitle = customView.findViewById(R.id.tv_pdf_header);
        audioDownloadButton = customView.findViewById(R.id.iv_pdf_audio_download);
        audioProgressBar = customView.findViewById(R.id.pb_pdf_audio);

        homeButton.setOnClickListener(v -> onHomeClick(v));
    }


    /**
     * The PDF is decrypted from its file path, with the book id as an argument. Without bookUri,
     * no PDF loads and the seek bar and arrows get no listeners, but the title is still set.
     */
    private void loadContent() {

        if (viewModel.bookUri != null) {
            loadPdf(AesCrypto.decryptFileStream(viewModel.book.getBookId(),
                    viewModel.bookUri.getPath(), "3"));
            setupSeekBar();
        }
        headerTitle.setText(viewModel.bookTitle);
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to max. On a first open,
     * pageCount may still be 0, so progress stays at 0 until setPageCount raises the max.
     */
    private void setupSeekBar() {
        binding.seekBar.setMax(viewModel.pageCount);
        binding.seekBar.setProgress(viewModel.currentPage);
        binding.seekBar.incrementProgressBy(1);
        setupListeners();
    }

    private void setupListeners() {
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("ORU VATTAM KOODI:: ", " PDF onProgressChanged progress " + progress + " fromUser " + fromUser);
                if (fromUser) goToPage(progress, true);
                else binding.seekBar.setProgress(viewModel.currentPage);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("ORU VATTAM KOODI:: ", " PDF onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While dragging, only the page state and the audio button follow the bar. The PDF
                // view jumps once, when the finger lifts.
                scrollToPage(viewModel.currentPage);
                Log.d("ORU VATTAM KOODI:: ", " PDF onStopTrackingTouch");
            }
        });
        binding.prevPageImage.setOnClickListener(v -> onPreviousClick(v));
        binding.nextPageImage.setOnClickListener(v -> onNextClick(v));
    }

    /**
     * Stops and releases the player, then cancels and drops its downloader, so the task cannot
     * restart playback. ReaderApp.isAudioActive is set to true whether or not a task existed.
     */
    private void releaseAudio() {
        if (viewModel.playbackTask != null && viewModel.playbackTask.mediaPlayer != null) {
            viewModel.playbackTask.mediaPlayer.stop();
            viewModel.playbackTask.mediaPlayer.release();
            viewModel.playbackTask.mediaPlayer = null;
            viewModel.playbackTask.downloader.cancel();
            viewModel.playbackTask.downloader = null;
            viewModel.playbackTask = null;
        }
        ReaderApp.isAudioActive = true;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        Log.d("ORU VATTAM KOODI:: ", " PDF onPageChanged page " + page + " pageCount " + pageCount);
        goToPage(page, false);
        setPageCount(pageCount);
        updateNavButtons(page);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.e("ORU VATTAM KOODI:: ", "Cannot load page " + page);
        t.printStackTrace();
    }

    /**
     * finished true hides the spinner and shows the play icon. Progress for a track not on screen
     * only hides the spinner.
     */
    public void updateDownloadProgress(AudioItem track, boolean finished, int progress) {
        // Tracks are matched by page number, not by object. The progress bar only shows a finished
        // value when progress is exactly 100; the completion call passes 0, so it leaves the bar
        // as it was.
        if (track.getPageNo().contentEquals(currentTrackPage)) {
            if (finished) {
                if (progress == 100)
                    audioProgressBar.setProgress(progress);
                audioProgressBar.setVisibility(View.GONE);
                audioDownloadButton.setVisibility(View.VISIBLE);
                audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_play));
            } else {
                audioDownloadButton.setVisibility(View.GONE);
                audioProgressBar.setVisibility(View.VISIBLE);
                audioProgressBar.setProgress(progress);
            }
        } else audioProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called with true when playback starts. The foreground playback service is told to stop
     * first, then the pause icon is shown.
     */
    public void updatePlayIcon(boolean playing) {
        if (playing) {
            stopPlaybackService();
            audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_pause));
        } else {
            audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_play));
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e("ORU VATTAM KOODI:: ", "title = " + meta.getTitle());
        Log.e("ORU VATTAM KOODI:: ", "author = " + meta.getAuthor());
        Log.e("ORU VATTAM KOODI:: ", "subject = " + meta.getSubject());
        Log.e("ORU VATTAM KOODI:: ", "keywords = " + meta.getKeywords());
        Log.e("ORU VATTAM KOODI:: ", "creator = " + meta.getCreator());
        Log.e("ORU VATTAM KOODI:: ", "producer = " + meta.getProducer());
        Log.e("ORU VATTAM KOODI:: ", "creationDate = " + meta.getCreationDate());
        Log.e("ORU VATTAM KOODI:: ", "modDate = " + meta.getModDate());

        logBookmarks(pdfView.getTableOfContents(), "-");
    }

    /**
     * Clears the shared audio flag and broadcasts the stop action. Whatever receives that action
     * is registered elsewhere.
     */
    public void stopPlaybackService() {
        ReaderApp.isAudioActive = false;
        sendBroadcast(new Intent("com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE"));
    }

    /**
     * The view model calls this from stopDownload when the stopped track is the one on screen, to
     * bring back the download icon.
     */
    public void resetDownloadUi() {
        audioProgressBar.setVisibility(View.GONE);
        audioDownloadButton.setVisibility(View.VISIBLE);
        audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_download));
    }

    public void onAudioDownloadCancelClick(View v) {
        Log.d("Down Audio ", "onAudioDownloadCancelClick  " + viewModel.currentTrack.getAudioId() +
                " Status " + viewModel.currentTrack.getDownloadStatus());
        // Only a download in progress (status 2) is cancelled. Other statuses are ignored.
        if (viewModel.currentTrack != null && viewModel.currentTrack.getDownloadStatus() == 2)
            viewModel.cancelAudioDownload(viewModel.currentTrack);
    }

    /**
     * Status 0 starts a download if the network is up, showing the spinner at 2% straight away;
     * with no network it shows a dialog instead. Status 3 toggles playback. Status 2 does nothing
     * here.
     */
    public void onAudioDownloadClick(View v) {
        Log.d("Down Audio ", "onAudioDownloadClick  " + viewModel.currentTrack.getAudioId() +
                " Status " + viewModel.currentTrack.getDownloadStatus());
        if (viewModel.currentTrack.getDownloadStatus() == 0) {
            if (AppUtils.isNetworkConnected(this)) {
                audioDownloadButton.setVisibility(View.GONE);
                audioProgressBar.setVisibility(View.VISIBLE);
                audioProgressBar.setProgress(2);
                viewModel.startDownload(viewModel.currentTrack, true);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("No Internet")
                        .setMessage("There is no internet access available. Please check your network settings and try again.")
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                        .show();
            }
        } else if (viewModel.currentTrack.getDownloadStatus() == 3) {
            // An existing task is toggled: a playing player is paused. Otherwise the foreground
            // service is stopped and the player resumes. If the task has no player yet, the click
            // does nothing.
            if (viewModel.playbackTask != null) {
                if (viewModel.playbackTask.mediaPlayer != null && viewModel.playbackTask.mediaPlayer.isPlaying()) {
                    viewModel.playbackTask.mediaPlayer.pause();
                    audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_play));
                } else {
                    if (viewModel.playbackTask.mediaPlayer == null) return;
                    stopPlaybackService();
                    viewModel.playbackTask.mediaPlayer.start();
                    audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_pause));
                }
            } else {
                // The first play after a page change builds a new task. The view model's
                // startPlayback starts it once the task reports completion.
                viewModel.playTrack(viewModel.currentTrack, viewModel.currentTrack.getFileType());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so audio also stops when the user leaves by the
        // toolbar home button, which calls onBackPressed.
        releaseAudio();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: attachContext must come before anything that can call back into this
        // activity, and loadBook must come before setupToolbar and loadContent, which read the
        // title and bookUri.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_reader);
        pdfView = findViewById(R.id.pdfView);
        viewModel = obtainViewModel(this);
        viewModel.attachContext(this);
        binding.setViewModel(viewModel);
        // The book to open is taken from the "bookId" intent extra.
        viewModel.loadBook(getIntent().getStringExtra("bookId"));
        setupToolbar();
        pdfView.setBackgroundColor(Color.GRAY);
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a download of the current track that is still running is cancelled when the screen
        // is destroyed.
        if (viewModel.currentTrack != null && viewModel.currentTrack.getDownloadStatus() == 2)
            viewModel.cancelAudioDownload(viewModel.currentTrack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio on leaving the screen and resets the icon to play, so on return the button
        // matches the stopped player.
        releaseAudio();
        audioDownloadButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reader_audio_play));
    }
}
