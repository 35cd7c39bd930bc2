/*
 * Runs the reading screen around an activity-scoped EpubReaderViewModel that keeps the book data,
 * the position and the reading settings, so a recreated activity reuses them instead of parsing
 * again. onCreate either starts BookLoadTask or, when parsed data is already held, goes straight
 * back to the saved chapter and page. Every move goes through goToChapter or the next and previous
 * handlers, which clamp the position, load the chapter's HTML into ReaderWebView and save progress
 * through onPageChanged. When a chapter finishes loading, onChapterLoaded gives the page script a
 * JSON readerState and loads the view model's two scripts; later setting changes resend that
 * state.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.BookLoader;
import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;
import com.cyveto.oruVattomKoodi.data.model.Page;
import com.cyveto.oruVattomKoodi.service.AudioPlaybackTask;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EPUB reader: BookLoadTask decrypts and parses the book, each chapter (spine item) is shown in
 * the WebView, a page is one screen of the chapter. The chapter, the page and the text size are
 * saved on every move. The audio item of the chapter (AudioItem.getPageNo() = 1-based chapter
 * number) is downloaded through the view model and played with AudioPlaybackTask.
 */
public class EpubReaderActivity extends AppCompatActivity implements BookLoadTask.BookLoadListener,
        LoadingTask.LoadingListener {

    /**
     * Shared with NoteAdapter and BookmarkAdapter as well, so the position and settings live here
     * rather than in activity fields.
     */
    EpubReaderViewModel viewModel;
    /**
     * The chapter's audio item, set again by updateAudioState on every goToChapter; null when the
     * chapter has no track or the audio list is not loaded.
     */
    AudioItem currentAudio;
    ImageView playButton;
    ProgressBar progressBar;
    /**
     * Only one of these three panels is visible at a time: togglePanel hides all of them before
     * showing one, and back closes any open one first.
     */
    View noteListLayout;
    View bookmarkListLayout;
    View dayModeLayout;

    private String bookId;
    private ReaderWebView webView;
    private View loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingProgress;
    private TextView headerTitle;
    private TextView pageLabel;
    private SeekBar chapterSeekBar;
    private Button nightButton;
    private Button fontButton;
    private RecyclerView noteList;
    private RecyclerView bookmarkList;
    /**
     * Non-null from playAudio until the task reports an error or a non-zero state, or releaseAudio
     * clears it; onAudioClick treats null as nothing started yet for this chapter.
     */
    private AudioPlaybackTask playbackTask;
    /** Element id to move to once the chapter is loaded (a note's pageTag), or null. */
    private String pendingTarget;
    /** Fonts offered: {CSS family name, file URL or "" for a family without a file}. */
    private final List<String[]> fonts = new ArrayList<>();

    /**
     * Scoped to the activity, so a configuration change gets the same instance; the factory gets
     * the Application and a repository key.
     */
    private static EpubReaderViewModel obtainViewModel(AppCompatActivity activity) {
        return ViewModelProviders.of(activity,
                AppViewModelFactory.getInstance(activity.getApplication(), "bookmarkrepository"))
                .get(EpubReaderViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_reader);
        webView = findViewById(R.id.wv_epub_reader);
        playButton = findViewById(R.id.iv_epub_audio);
        progressBar = findViewById(R.id.pb_epub_audio);
        noteListLayout = findViewById(R.id.ll_epub_notes);
        bookmarkListLayout = findViewById(R.id.ll_epub_bookmarks);
        dayModeLayout = findViewById(R.id.ll_epub_day_mode);
        loadingLayout = findViewById(R.id.ll_epub_loading);
        loadingText = findViewById(R.id.tv_epub_loading);
        loadingProgress = findViewById(R.id.pb_epub_loading);
        headerTitle = findViewById(R.id.tv_epub_header);
        pageLabel = findViewById(R.id.tv_epub_page);
        chapterSeekBar = findViewById(R.id.seek_bar_epub);
        nightButton = findViewById(R.id.btn_epub_night);
        fontButton = findViewById(R.id.btn_epub_font);
        noteList = findViewById(R.id.rv_epub_notes);
        bookmarkList = findViewById(R.id.rv_epub_bookmarks);
        noteList.setLayoutManager(new LinearLayoutManager(this));
        bookmarkList.setLayoutManager(new LinearLayoutManager(this));

        // Every database lookup below, for notes, bookmarks and chapter selections, is keyed on
        // this id.
        bookId = getIntent().getStringExtra("bookId");
        viewModel = obtainViewModel(this);
        // The view model outlives a recreated activity, so it is pointed at this one every time.
        viewModel.setReaderActivity(this);
        viewModel.readerWebView = webView;
        viewModel.bottomBar = findViewById(R.id.ll_epub_bottom_bar);
        // Fetched only once; after recreation the held info keeps the folder name set by
        // setEntryName and any text-size change.
        if (viewModel.bookInfo == null) viewModel.bookInfo = viewModel.getBookInfo(bookId);
        viewModel.loadAudioList(bookId);
        // Font mode 1 means night, matching what setNightMode writes.
        viewModel.isNightMode = ReaderApp.getPreferences().getFontMode() == 1;
        // setupFonts reads the book's language, so it needs bookInfo to be set first.
        setupFonts();
        setupListeners();
        headerTitle.setText(viewModel.bookInfo.getTitle());

        new LoadingTask(this).execute();
        // Parsing runs only when the view model holds no book data; otherwise the saved chapter
        // and page are shown again at once.
        if (viewModel.bookData == null) {
            // Stays true until BookLoadTask reports through setLoaded.
            viewModel.isLoading = true;
            new BookLoadTask(this, viewModel.bookInfo, viewModel.bookData, this).execute();
        } else {
            goToChapter(viewModel.currentChapter, viewModel.lastPageIndex, null);
        }
    }

    /**
     * Builds the list that nextFont cycles through and fontUrl searches. Entry 0 is the view
     * model's current font name with no file, then a bundled condensed face, then one extra face
     * for Malayalam or Hindi books. Any other language gets just the first two.
     */
    private void setupFonts() {
        fonts.add(new String[]{viewModel.fontName, ""});
        fonts.add(new String[]{"Roboto Condensed", "file:///android_asset/" + StoragePaths.fontPath});
        String language = viewModel.bookInfo.getLanguage();
        if ("MALAYALAM".equals(language)) {
            fonts.add(new String[]{"ML-TTIndulekha", "file:///android_asset/fonts/ML-TTIndulekha.TTF"});
        } else if ("HINDI".equals(language)) {
            fonts.add(new String[]{"Chank", "file:///android_asset/fonts/chank__.otf"});
        }
        fontButton.setText(getString(R.string.reader_font, viewModel.fontName));
    }

    private void setupListeners() {
        findViewById(R.id.iv_epub_header_home).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_epub_next).setOnClickListener(v -> onNextClick());
        findViewById(R.id.btn_epub_prev).setOnClickListener(v -> onPreviousClick());
        findViewById(R.id.tv_epub_notes).setOnClickListener(v -> showNotes());
        findViewById(R.id.tv_epub_bookmarks).setOnClickListener(v -> showBookmarks());
        findViewById(R.id.tv_epub_settings).setOnClickListener(v -> togglePanel(dayModeLayout));
        findViewById(R.id.tv_epub_notes_close).setOnClickListener(v -> noteListLayout.setVisibility(View.GONE));
        findViewById(R.id.tv_epub_bookmarks_close).setOnClickListener(v -> bookmarkListLayout.setVisibility(View.GONE));
        nightButton.setOnClickListener(v -> setNightMode(!viewModel.isNightMode));
        findViewById(R.id.btn_epub_text_smaller).setOnClickListener(v -> changeTextSize(-10));
        findViewById(R.id.btn_epub_text_larger).setOnClickListener(v -> changeTextSize(10));
        fontButton.setOnClickListener(v -> nextFont());
        playButton.setOnClickListener(v -> onAudioClick());
        // A tap on the progress bar cancels a running download (status 2); at any other status it
        // does nothing.
        progressBar.setOnClickListener(v -> {
            if (currentAudio != null && currentAudio.getDownloadStatus() == 2)
                viewModel.cancelAudioDownload(currentAudio);
        });
        // The seek bar counts chapters, not pages; goToChapter sets its max to the chapter count
        // minus one. isSeeking only marks a drag in progress. The move happens on release, and
        // only to a different chapter, which opens at its first page.
        chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                viewModel.isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                viewModel.isSeeking = false;
                if (seekBar.getProgress() != viewModel.currentChapter)
                    goToChapter(seekBar.getProgress(), 0, null);
            }
        });
    }

    /**
     * Each Page is one spine item. The list is empty until BookLoadTask delivers the book data, so
     * callers check isEmpty before indexing.
     */
    private List<Page> pages() {
        return viewModel.bookData == null ? Collections.<Page>emptyList() : viewModel.bookData.getPages();
    }

    // ---- moving through the book ----

    /**
     * Shows chapter {@code chapter} at {@code page}, or at the element {@code target} when it is
     * not null, and saves the position. Changing chapter stops the previous chapter's audio.
     */
    private void goToChapter(int chapter, int page, String target) {
        List<Page> pages = pages();
        if (pages.isEmpty()) {
            pageLabel.setText(R.string.no_book_content);
            return;
        }
        // Clamps to a real chapter: with 12 chapters a request for 15 becomes 11 and -1 becomes 0.
        // The page is only kept at 0 or above, because the new chapter's page count is not known
        // until it lays out.
        chapter = Math.max(0, Math.min(chapter, pages.size() - 1));
        // Comparing before currentChapter is assigned is what detects a real change. Reopening the
        // same chapter, for example a bookmark in it or a rotation, keeps its audio.
        if (chapter != viewModel.currentChapter) {
            releaseAudio();
            if (currentAudio != null && currentAudio.getDownloadStatus() == 2)
                viewModel.cancelAudioDownload(currentAudio);
        }
        viewModel.currentChapter = chapter;
        viewModel.lastPageIndex = Math.max(0, page);
        // readerState sends the target when the page finishes loading, and onChapterLoaded then
        // clears it.
        pendingTarget = target;
        // The max is set before the progress so the SeekBar does not clamp a new chapter index to
        // the old max.
        chapterSeekBar.setMax(pages.size() - 1);
        chapterSeekBar.setProgress(chapter);
        loadCurrentChapter();
        // Has to run after currentChapter is assigned, since the audio lookup uses currentChapter
        // + 1.
        updateAudioState();
        onPageChanged();
    }

    /**
     * The base URL is pageUrl, the source URI from BookLoadTask, plus the chapter's own URL, so
     * relative CSS and image links in the HTML resolve next to the chapter. When loading finishes,
     * onPageFinished calls onChapterLoaded.
     */
    private void loadCurrentChapter() {
        Page page = pages().get(viewModel.currentChapter);
        viewModel.pageTitle = page.getName();
        // An unnamed chapter shows the book title in the header.
        headerTitle.setText(page.getName() == null || page.getName().isEmpty()
                ? viewModel.bookInfo.getTitle() : page.getName());
        webView.loadDataWithBaseURL(viewModel.pageUrl + page.getUrl(), page.getHtml(), "text/html", "UTF-8", null);
    }

    /** Shows the chapter on screen again, e.g. after a note was removed. */
    void reloadCurrentPage() {
        if (pages().isEmpty()) return;
        // Reads the scroll position first, so the reload reopens at the page being read;
        // readerState passes it on as page.
        syncPageFromScroll();
        loadCurrentChapter();
    }

    /** Opens a note's place: the chapter {@code spineIndex}, at the element {@code pageTag}. */
    void openAtPage(int spineIndex, String pageTag) {
        goToChapter(spineIndex, 0, pageTag);
    }

    /** Opens a bookmark: page {@code pageNo} of chapter {@code spineNo}. */
    void openAtOffset(int spineNo, int pageNo, String className) {
        goToChapter(spineNo, pageNo, null);
    }

    /**
     * Turns a page inside the chapter while pages remain, and otherwise opens the next chapter at
     * page 0. On the last page of the last chapter nothing happens. Example: at index 2 of a
     * 3-page chapter, 3 < 3 fails, so the next chapter opens.
     */
    private void onNextClick() {
        if (pages().isEmpty()) return;
        // Syncing first counts any swipe made since the last button press.
        syncPageFromScroll();
        if (viewModel.lastPageIndex + 1 < webView.getPageCount()) {
            viewModel.lastPageIndex++;
            webView.scrollToPage(viewModel.lastPageIndex);
            onPageChanged();
        } else if (viewModel.currentChapter + 1 < pages().size()) {
            goToChapter(viewModel.currentChapter + 1, 0, null);
        }
    }

    /**
     * Steps back a page only when the chapter is laid out. Otherwise, or at page 0, it opens the
     * previous chapter at page 0, not at its last page.
     */
    private void onPreviousClick() {
        if (pages().isEmpty()) return;
        syncPageFromScroll();
        if (viewModel.lastPageIndex > 0 && webView.isRendered()) {
            viewModel.lastPageIndex--;
            webView.scrollToPage(viewModel.lastPageIndex);
            onPageChanged();
        } else if (viewModel.currentChapter > 0) {
            goToChapter(viewModel.currentChapter - 1, 0, null);
        }
    }

    /** The page shown may have moved by a swipe or a jump in the page script. */
    private void syncPageFromScroll() {
        int shown = webView.getShownPage();
        // While the view is not laid out it returns -1, which leaves the stored page alone, so a
        // restored page survives until the layout exists.
        if (shown >= 0) viewModel.lastPageIndex = shown;
    }

    /**
     * The label gets the chapter number, the chapter count, the page number and the page count.
     * The count is raised to at least the current page, so an unlaid chapter (count 1) restored at
     * index 4 shows page 5 of 5. Each call also saves the position with the current text zoom.
     */
    private void onPageChanged() {
        pageLabel.setText(getString(R.string.reader_page_label, viewModel.currentChapter + 1, pages().size(),
                viewModel.lastPageIndex + 1, Math.max(webView.getPageCount(), viewModel.lastPageIndex + 1)));
        viewModel.saveProgress(viewModel.currentChapter, viewModel.lastPageIndex, viewModel.bookInfo.getLastReadTextSize());
    }

    // ---- what the page script gets ----

    private String readerState() {
        JSONObject state = new JSONObject();
        try {
            state.put("night", viewModel.isNightMode);
            state.put("font", viewModel.fontName);
            state.put("fontUrl", fontUrl(viewModel.fontName));
            state.put("page", viewModel.lastPageIndex);
            state.put("target", pendingTarget == null ? JSONObject.NULL : pendingTarget);
            JSONArray marks = new JSONArray();
            // Selections are keyed by the chapter's file name, not by its index.
            String opfId = pages().get(viewModel.currentChapter).getFileName();
            for (ChapterInfo note : viewModel.getChapterSelections(bookId, opfId)) {
                JSONObject mark = new JSONObject();
                mark.put("id", note.getPageTag());
                mark.put("color", note.getSelectionColor() == null || note.getSelectionColor().isEmpty()
                        ? viewModel.highlightColor : note.getSelectionColor());
                marks.put(mark);
            }
            state.put("marks", marks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state.toString();
    }

    /**
     * Used after a setting changes on a chapter that is already loaded. It replaces
     * window.readerState and calls applyReaderLook only if an injected script has defined it;
     * before that, the state is only stored.
     */
    private void sendReaderState() {
        webView.evaluateJavascript("window.readerState=" + readerState() + ";"
                + "if(window.applyReaderLook)applyReaderLook();", null);
    }

    /**
     * readerState is set before the two scripts are loaded so it is in place when they run.
     * pendingTarget is cleared after it has been sent, so a later reload does not jump back to the
     * note. onPageChanged runs again because the page count may now be known.
     */
    private void onChapterLoaded(WebView view) {
        view.evaluateJavascript("window.readerState=" + readerState() + ";", null);
        view.loadUrl(viewModel.injectWebContentScript);
        view.loadUrl(viewModel.injectJsToolsScript);
        pendingTarget = null;
        onPageChanged();
    }

    // ---- reading settings ----

    private void setNightMode(boolean night) {
        viewModel.isNightMode = night;
        // Saved as font mode 1 or 0, which onCreate reads back.
        ReaderApp.getPreferences().setFontMode(night ? 1 : 0);
        applyNightMode();
        // With no chapter loaded, only the background and the button change.
        if (!pages().isEmpty()) sendReaderState();
    }

    private void applyNightMode() {
        webView.setBackgroundColor(ContextCompat.getColor(this,
                viewModel.isNightMode ? R.color.reader_night_background : R.color.reader_day_background));
        nightButton.setText(viewModel.isNightMode ? R.string.reader_day_mode : R.string.reader_night_mode);
    }

    /** The text size is the WebView's text zoom in percent, kept in the book's lastReadTextSize. */
    private void changeTextSize(int step) {
        // Kept between 50 and 200 percent; the buttons step by 10, so 195 + 10 gives 200 and 55 -
        // 10 gives 50.
        int zoom = Math.max(50, Math.min(200, viewModel.bookInfo.getLastReadTextSize() + step));
        viewModel.bookInfo.setLastReadTextSize(zoom);
        webView.getSettings().setTextZoom(zoom);
        // onPageChanged saves the new zoom; the page count changes once the text reflows.
        if (!pages().isEmpty()) onPageChanged();
    }

    private String fontUrl(String name) {
        for (String[] font : fonts) {
            if (font[0].equals(name)) return font[1];
        }
        // An unknown name gives the same empty URL as a family without a file.
        return "";
    }

    /**
     * Takes the last entry matching the current name (index stays 0 when none match) and moves to
     * the next, wrapping round: with three fonts, index 2 goes to (2 + 1) % 3 = 0.
     */
    private void nextFont() {
        int index = 0;
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i)[0].equals(viewModel.fontName)) index = i;
        }
        viewModel.fontName = fonts.get((index + 1) % fonts.size())[0];
        fontButton.setText(getString(R.string.reader_font, viewModel.fontName));
        if (!pages().isEmpty()) sendReaderState();
    }

    // ---- notes, bookmarks and the settings panel ----

    private void togglePanel(View panel) {
        // Visibility is read before hidePanels runs; otherwise a second tap on an open panel would
        // open it again instead of closing it.
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (show) panel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether any panel was open, which lets onBackPressed use up a back press on closing
     * it.
     */
    private boolean hidePanels() {
        boolean shown = noteListLayout.getVisibility() == View.VISIBLE
                || bookmarkListLayout.getVisibility() == View.VISIBLE || dayModeLayout.getVisibility() == View.VISIBLE;
        noteListLayout.setVisibility(View.GONE);
        bookmarkListLayout.setVisibility(View.GONE);
        dayModeLayout.setVisibility(View.GONE);
        return shown;
    }

    private void showNotes() {
        // The adapter is rebuilt on every tap so the list shows what is stored now.
        noteList.setAdapter(new NoteAdapter(this, viewModel.getSelections(bookId, 2), bookId, viewModel));
        togglePanel(noteListLayout);
    }

    private void showBookmarks() {
        String language = viewModel.bookInfo.getLanguage();
        bookmarkList.setAdapter(new BookmarkAdapter(this,
                ReaderApp.getDatabase().getBookmarkSelectionDao().getByBookId(bookId),
                language == null ? "" : language, bookId, viewModel));
        togglePanel(bookmarkListLayout);
    }

    // ---- the chapter's audio ----

    /** AudioItem.getDownloadStatus: 0 not downloaded, 2 downloading, 3 downloaded. */
    private void updateAudioState() {
        // Tracks are matched by the 1-based chapter number as text, so chapter index 0 looks for
        // "1"; the first match wins.
        String track = String.valueOf(viewModel.currentChapter + 1);
        currentAudio = null;
        if (viewModel.audioList != null) {
            for (AudioItem item : viewModel.audioList) {
                if (track.equals(item.getPageNo())) {
                    currentAudio = item;
                    break;
                }
            }
        }
        // No track hides both controls. Downloading shows only the progress bar. Otherwise the
        // button shows play when the file is downloaded and download when it is not.
        if (currentAudio == null) {
            playButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else if (currentAudio.getDownloadStatus() == 2) {
            playButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            playButton.setImageDrawable(ContextCompat.getDrawable(this, currentAudio.getDownloadStatus() == 3
                    ? R.drawable.ic_reader_audio_play : R.drawable.ic_reader_audio_download));
            playButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 starts a download when online and otherwise shows an alert. Status 3 first creates
     * the playback task, then toggles pause and resume on its player. Taps while the player is
     * still being prepared (mediaPlayer null) do nothing.
     */
    private void onAudioClick() {
        if (currentAudio == null) return;
        if (currentAudio.getDownloadStatus() == 0) {
            if (AppUtils.isNetworkConnected(this)) {
                playButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(2);
                viewModel.startDownload(currentAudio, true);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.wifi_connection_title)
                        .setMessage(R.string.message_download_alert)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        } else if (currentAudio.getDownloadStatus() == 3) {
            if (playbackTask == null) {
                playAudio(currentAudio);
            } else if (playbackTask.mediaPlayer != null) {
                if (playbackTask.mediaPlayer.isPlaying()) {
                    playbackTask.mediaPlayer.pause();
                    setPlayIcon(false);
                } else {
                    // Resuming stops the audio-book player first, so both do not play at once.
                    stopPlaybackService();
                    playbackTask.mediaPlayer.start();
                    setPlayIcon(true);
                }
            }
        }
    }

    /**
     * When the task completes, the callback stops the audio-book player and starts this one. A
     * non-zero state or an error drops the task, so the next tap creates a new one. The null check
     * in onComplete covers a task that releaseAudio cleared before it finished.
     */
    private void playAudio(AudioItem audio) {
        playbackTask = new AudioPlaybackTask(this, audio, audio.getFileType(), new AudioPlaybackTask.DownloadCallback() {
            @Override
            public void onComplete(String result, long sizeInKB) {
                if (playbackTask == null || playbackTask.mediaPlayer == null) return;
                stopPlaybackService();
                playbackTask.mediaPlayer.start();
                setPlayIcon(true);
            }

            @Override
            public void onStatusChanged(int status, int state) {
                if (state != 0) {
                    playbackTask = null;
                    setPlayIcon(false);
                }
            }

            @Override
            public void onError(String message) {
                playbackTask = null;
                setPlayIcon(false);
            }
        });
        playbackTask.execute();
    }

    private void setPlayIcon(boolean playing) {
        playButton.setImageDrawable(ContextCompat.getDrawable(this,
                playing ? R.drawable.ic_reader_audio_pause : R.drawable.ic_reader_audio_play));
    }

    /** Page audio stops the audio-book player. */
    private void stopPlaybackService() {
        ReaderApp.isAudioActive = false;
        sendBroadcast(new Intent("com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE"));
    }

    /**
     * Stops and releases the player and cancels any pending downloader, then clears the task, so
     * the next play tap starts over from playAudio.
     */
    private void releaseAudio() {
        if (playbackTask != null) {
            if (playbackTask.mediaPlayer != null) {
                playbackTask.mediaPlayer.stop();
                playbackTask.mediaPlayer.release();
                playbackTask.mediaPlayer = null;
            }
            if (playbackTask.downloader != null) playbackTask.downloader.cancel();
            playbackTask.downloader = null;
            playbackTask = null;
            setPlayIcon(false);
        }
        ReaderApp.isAudioActive = true;
    }

    // ---- LoadingTask.LoadingListener ----

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onLoadStarted() {
        // Enables JavaScript for the injected scripts, applies the saved text zoom and night
        // colours, and installs the client that ends every chapter load in onChapterLoaded.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The chapter's CSS and images and the reader's scripts and fonts are files.
        settings.setAllowFileAccess(true);
        settings.setTextZoom(viewModel.bookInfo.getLastReadTextSize());
        applyNightMode();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The about:blank load from clearContent also finishes here. Skipping it avoids
                // building a readerState when no chapter is shown.
                if (url != null && url.startsWith("about:")) return;
                onChapterLoaded(view);
            }
        });
    }

    /** Removes decrypted audio an earlier session left in the cache. */
    @Override
    public void onLoadInBackground() {
        // listFiles returns null when the folder does not exist, so there is nothing to remove.
        // Failed deletes are ignored.
        File[] files = new File(getCacheDir(), "reader_audio").listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    // ---- BookLoadTask.BookLoadListener ----

    @Override
    public void setLoaded(boolean loaded) {
        viewModel.isLoading = !loaded;
    }

    @Override
    public void setVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    @Override
    public void setBookData(BookLoader bookData) {
        viewModel.bookData = bookData;
    }

    @Override
    public void setSourceUri(String sourceUri) {
        // Becomes the base of every chapter URL in loadCurrentChapter.
        viewModel.pageUrl = sourceUri;
    }

    /** The book's folder under resources/; every path of the book depends on it. */
    @Override
    public void setEntryName(String entryName) {
        viewModel.bookInfo.setFolderName(entryName);
    }

    @Override
    public void setChapter(int chapter) {
        // Uses lastPageIndex as it stands, so the saved page is restored only if setSavedPage ran
        // before this.
        goToChapter(chapter, viewModel.lastPageIndex, null);
    }

    @Override
    public void setSavedPage(Integer page) {
        // page must be non-null, because it is unboxed here.
        viewModel.lastPageIndex = page;
    }

    @Override
    public void clearContent() {
        webView.loadUrl("about:blank");
    }

    @Override
    public void setLoadProgress(int progress) {
        loadingProgress.setProgress(progress);
    }

    @Override
    public void setMax(int max) {
        loadingProgress.setMax(max);
    }

    // ---- lifecycle ----

    @Override
    public void onBackPressed() {
        // An open panel is closed first.
        if (hidePanels()) return;
        // Audio is released after the default back handling has finished the screen.
        super.onBackPressed();
        releaseAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page audio stops when the screen leaves the foreground. The position is saved after
        // syncing, so swipes are kept.
        releaseAudio();
        if (!pages().isEmpty()) {
            syncPageFromScroll();
            viewModel.saveProgress(viewModel.currentChapter, viewModel.lastPageIndex, viewModel.bookInfo.getLastReadTextSize());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An unfinished download for the shown chapter is cancelled once the screen is destroyed.
        if (currentAudio != null && currentAudio.getDownloadStatus() == 2)
            viewModel.cancelAudioDownload(currentAudio);
    }
}
