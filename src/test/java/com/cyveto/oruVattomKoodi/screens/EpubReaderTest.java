/*
 * Drives the EPUB reader end to end under Robolectric against a stub server. Before each test the
 * server starts and a user signs in, and book 101 is downloaded by tapping its shelf card. The
 * test waits until the stored download status reaches 4, then taps the card again and keeps the
 * intent the shelf starts. Tests build the reader from that intent and wait for its loading panel
 * to go. They then check the HTML handed to the WebView, the chapter labels, the rows saved
 * through the book DAO and the JavaScript the reader evaluates. The static helpers are
 * package-visible so other screen tests can reuse the sign-in, shelf download, network wait and
 * audio checks.
 */
package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.reader.EpubReaderActivity;
import com.cyveto.oruVattomKoodi.utils.RepositoryProvider;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.dcbooks.oruvattamkoodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;

import stubserver.StubServer;

/** The EPUB reader on the stub's 3-chapter book 101, downloaded through the shelf. */
@RunWith(RobolectricTestRunner.class)
public class EpubReaderTest {

    /**
     * A fresh stub server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The reader intent captured from the shelf; tests open the reader from it more than once, so
     * a second opening shows what the first one saved.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        server = startSignedIn();
        // Every test starts with book 101 already downloaded, so the reader is opened on a stored
        // book.
        intent = downloadThroughShelf("101");
    }

    @After
    public void tearDown() {
        // Stopping here ends the stub server even when a test fails.
        server.stop();
    }

    /** A signed-in fresh install: the app's storage paths are static and outlive Robolectric's per-test folders. */
    static StubServer startSignedIn() throws Exception {
        StubServer server = TestSupport.startServer();
        // Sign-in comes before any shelf is built, so the shelf lists the books of this signed-in
        // user.
        TestSupport.signIn(server, "reader@example.com", "reader123");
        return server;
    }

    /** Downloads a book with a tap on its shelf card, taps it again and returns the reader's intent. */
    static Intent downloadThroughShelf(String bookId) {
        BookDashboardActivity shelf = Robolectric.buildActivity(BookDashboardActivity.class).setup().get();
        // The grid fills asynchronously, and card returns null until a child with the stored
        // book's title is laid out.
        TestSupport.waitFor(() -> card(shelf, bookId) != null);
        card(shelf, bookId).performClick();
        // The first tap starts the download; polling the stored row ends once its status is 4.
        TestSupport.waitFor(() -> storedBook(bookId).getDownloadStatus() == 4);
        // A short idle after the status change and before the second tap, which is the one
        // expected to start the reader.
        TestSupport.idle(50);
        card(shelf, bookId).performClick();
        // The started activity is only recorded, not launched, so callers build the reader from
        // this intent themselves.
        return shadowOf(shelf).getNextStartedActivity();
    }

    /**
     * Matches a grid child by comparing its tv_des text with the stored book's title and returns
     * that child's clickable book_list view. It returns null while the grid is missing, the book
     * row is not yet stored, or no attached child matches. getChildCount counts only the views
     * currently laid out.
     */
    private static View card(BookDashboardActivity shelf, String bookId) {
        RecyclerView grid = shelf.findViewById(R.id.recycler_book);
        Ebook book = storedBook(bookId);
        for (int i = 0; grid != null && book != null && i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (((TextView) card.findViewById(R.id.tv_des)).getText().toString().equals(book.getTitle())) {
                return card.findViewById(R.id.book_list);
            }
        }
        return null;
    }

    /**
     * Reads the book row through the DAO; tests poll it for the download status and read the saved
     * chapter, page offset and text size from it.
     */
    static Ebook storedBook(String bookId) {
        return RepositoryProvider.provideBookDao(RuntimeEnvironment.getApplication()).findBook(bookId);
    }

    /** The first chunk's answer is handled a second later, so the next chunk is asked for in another second. */
    static void slowNetwork() throws InterruptedException {
        // 1100 ms is the one second from the note above plus a small margin.
        Thread.sleep(1100);
    }

    /** Robolectric's MediaPlayer plays only sources it has media info for. */
    static void allowPlayback() {
        // Every source is given a 3000 ms duration and no preparation delay, so prepare and start
        // succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The track was decrypted to a real WAV file and the audio-book player was told to stop. */
    static void assertDecryptedAudioAndPlayerStopped(Activity reader, String audioId) throws Exception {
        byte[] head = new byte[4];
        // The decrypted track is expected at cache/reader_audio/<audioId>.wav, and at least four
        // bytes must be read from it.
        try (FileInputStream in = new FileInputStream(new File(reader.getCacheDir(), "reader_audio/" + audioId + ".wav"))) {
            assertEquals(4, in.read(head));
        }
        // A WAV file begins with the RIFF tag, so these four bytes show real audio was written,
        // not the encrypted bytes.
        assertArrayEquals("RIFF".getBytes(), head);
        Application app = RuntimeEnvironment.getApplication();
        // Passes if any broadcast sent by the app carried the stop action, whenever it was sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                "com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE".equals(sent.getAction())));
    }

    static int icon(ImageView view) {
        // The drawable's source resource id lets tests compare the icon shown with R.drawable
        // constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static EpubReaderActivity open(Intent intent) {
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class, intent).setup().get();
        // The reader loads the chapter off the main flow; once the loading panel is GONE the
        // WebView content and labels are set.
        TestSupport.waitFor(() -> reader.findViewById(R.id.ll_epub_loading).getVisibility() == View.GONE);
        return reader;
    }

    private static String shownHtml(EpubReaderActivity reader) {
        // The chapter's HTML is the data of the last loadDataWithBaseURL call.
        return shadowOf((WebView) reader.findViewById(R.id.wv_epub_reader)).getLastLoadDataWithBaseURL().data;
    }

    private static String text(EpubReaderActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    /** The WebView reports the chapter loaded; the reader hands the page script its state. */
    private static String pageFinished(EpubReaderActivity reader) {
        WebView web = reader.findViewById(R.id.wv_epub_reader);
        ShadowWebView shadow = shadowOf(web);
        // Robolectric does not load pages, so the test calls the reader's client itself with the
        // base URL it used. The script evaluated in response carries the page state as JSON.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadDataWithBaseURL().baseUrl);
        return shadow.getLastEvaluatedJavascript();
    }

    private static void clickRow(EpubReaderActivity reader, int list, int row, int view) {
        RecyclerView rows = reader.findViewById(list);
        // Rows are bound asynchronously, so this waits until the wanted index exists before
        // clicking.
        TestSupport.waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).findViewById(view).performClick();
    }

    @Test
    public void opensDecryptedAtTheChapterLastReadAndSavesEveryMove() {
        EpubReaderActivity reader = open(intent);
        assertTrue(shownHtml(reader).contains("Mini found a brass lamp"));
        // The progress bar's maximum equals the book's three chapters.
        assertEquals(3, ((ProgressBar) reader.findViewById(R.id.pb_epub_loading)).getMax());
        assertEquals("Chapter 1 of 3, page 1 of 1", text(reader, R.id.tv_epub_page));
        assertEquals("1. The Lamp in the Window", text(reader, R.id.tv_epub_header));
        // Finishing the page load is what makes the reader load its script asset, checked just
        // below.
        pageFinished(reader);
        WebView web = reader.findViewById(R.id.wv_epub_reader);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("file:///android_asset/JsTools.js"));

        // Next, next, then previous: chapter 1 to 2 to 3 and back to 2.
        reader.findViewById(R.id.btn_epub_next).performClick();
        assertTrue(shownHtml(reader).contains("Oil for the Lamp"));
        reader.findViewById(R.id.btn_epub_next).performClick();
        reader.findViewById(R.id.btn_epub_prev).performClick();
        assertEquals("Chapter 2 of 3, page 1 of 1", text(reader, R.id.tv_epub_page));
        // The saved spine index is zero-based, so chapter 2 is stored as 1.
        assertEquals(1, storedBook("101").getLastReadSpine());
        assertEquals("the book stays downloaded", 4, storedBook("101").getDownloadStatus());

        reader.findViewById(R.id.iv_epub_header_home).performClick();
        assertTrue(reader.isFinishing());
        // Opening again from the same intent starts at the saved chapter 2, not at chapter 1.
        EpubReaderActivity again = open(intent);
        assertTrue(shownHtml(again).contains("Oil for the Lamp"));
        assertEquals("Chapter 2 of 3, page 1 of 1", text(again, R.id.tv_epub_page));
    }

    @Test
    public void notesAndBookmarksOpenTheirPlaceAndARemovedNoteLeavesListAndPage() {
        // Two notes on chapter 3 (spine index 2) with page tags n1 and n2. The text before " , "
        // is the note and the text after it is the chapter title.
        ReaderApp.getDatabase().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO EPubSelection (bookId, selectionNotes, selectionType, selectionTagId, opfId, spineIndex, page, pageTag, status, updated, serverId, isSelected) VALUES "
                + "('101', 'A lamp that dreams , The Lamp in the Window', 2, 0, 'chapter3', 2, 0, 'n1', 0, 0, 0, 0), ('101', 'Oil , Oil for the Lamp', 2, 0, 'chapter3', 2, 0, 'n2', 0, 0, 0, 0)");
        // A bookmark on spine 1 with page number 1 and font size 75.
        ReaderApp.getDatabase().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO BookmarkSelection (bookId, spineNo, chapterNo, pageNo, fontSize, displayText, updated, status, serverId) VALUES ('101', 1, 1, 1, 75, 'Oil', 0, 0, 0)");
        EpubReaderActivity reader = open(intent);

        reader.findViewById(R.id.tv_epub_notes).performClick();
        // Tapping the first note closes the notes panel and shows its chapter 3.
        clickRow(reader, R.id.rv_epub_notes, 0, R.id.ll_note_item);
        assertEquals(View.GONE, reader.findViewById(R.id.ll_epub_notes).getVisibility());
        assertTrue(shownHtml(reader).contains("A Light for the Lane"));
        String state = pageFinished(reader);
        // After loading, the state names n1 as the target and lists both notes for highlighting.
        assertTrue(state, state.contains("\"target\":\"n1\"") && state.contains("\"id\":\"n1\"") && state.contains("\"id\":\"n2\""));

        reader.findViewById(R.id.tv_epub_notes).performClick();
        // The row's close view deletes the note; the list drops to one row and n1 leaves the page
        // state.
        clickRow(reader, R.id.rv_epub_notes, 0, R.id.ll_note_item_close);
        RecyclerView notes = reader.findViewById(R.id.rv_epub_notes);
        TestSupport.waitFor(() -> notes.getChildCount() == 1);
        assertEquals("Oil", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_note_item_text)).getText().toString());
        state = pageFinished(reader);
        assertFalse(state, state.contains("\"id\":\"n1\""));
        assertTrue(state, state.contains("\"id\":\"n2\""));

        reader.findViewById(R.id.tv_epub_bookmarks).performClick();
        // Opening the bookmark shows chapter 2 at its second page. Page number 1 is zero-based and
        // is shown as "page 2 of 2".
        clickRow(reader, R.id.rv_epub_bookmarks, 0, R.id.bookmark_single);
        assertEquals("Oil", ((TextView) ((RecyclerView) reader.findViewById(R.id.rv_epub_bookmarks)).getChildAt(0)
                .findViewById(R.id.tv_bookmark_item_text)).getText().toString());
        assertEquals(View.GONE, reader.findViewById(R.id.ll_epub_bookmarks).getVisibility());
        assertTrue(shownHtml(reader).contains("Oil for the Lamp"));
        assertEquals("Chapter 2 of 3, page 2 of 2", text(reader, R.id.tv_epub_page));
        // The bookmark's place is saved as the last read position: spine 1, offset 1.
        assertEquals(1, storedBook("101").getLastReadSpine());
        assertEquals(1, storedBook("101").getLastReadOffset());
    }

    @Test
    public void aNoteSavedWithoutAChapterIsListed() {
        // Here nothing follows the comma and the note sits in chapter 1 (spine index 0).
        ReaderApp.getDatabase().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO EPubSelection (bookId, selectionNotes, selectionType, selectionTagId, opfId, spineIndex, page, pageTag, status, updated, serverId, isSelected) VALUES "
                + "('101', 'A lamp that dreams ,', 2, 0, 'chapter1', 0, 0, 'n1', 0, 0, 0, 0)");
        EpubReaderActivity reader = open(intent);

        reader.findViewById(R.id.tv_epub_notes).performClick();
        RecyclerView notes = reader.findViewById(R.id.rv_epub_notes);
        TestSupport.waitFor(() -> notes.getChildCount() == 1);
        // The shown text is the part before the comma, with no title.
        assertEquals("A lamp that dreams", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_note_item_text)).getText().toString());
    }

    @Test
    public void nightModeFontAndTextSizeReachThePageAndAreKept() {
        EpubReaderActivity reader = open(intent);
        WebView web = reader.findViewById(R.id.wv_epub_reader);
        reader.findViewById(R.id.tv_epub_settings).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_epub_day_mode).getVisibility());

        // Night mode is stored as font mode 1, the button then offers day mode, and the page is
        // told "night":true.
        reader.findViewById(R.id.btn_epub_night).performClick();
        assertEquals(1, ReaderApp.getPreferences().getFontMode());
        assertEquals("Day mode", text(reader, R.id.btn_epub_night));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"night\":true"));

        // One tap on the font button moves to Roboto Condensed, and the page is sent that font's
        // file.
        reader.findViewById(R.id.btn_epub_font).performClick();
        assertEquals("Font: Roboto Condensed", text(reader, R.id.btn_epub_font));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("RobotoCondensed-Regular_0.ttf"));

        // The larger text size goes both to the WebView zoom and to the stored book row.
        reader.findViewById(R.id.btn_epub_text_larger).performClick();
        assertEquals(85, web.getSettings().getTextZoom());
        assertEquals(85, storedBook("101").getLastReadTextSize());
        // Home is tapped twice, with the settings panel still open, before the reader is expected
        // to be finishing.
        reader.findViewById(R.id.iv_epub_header_home).performClick();
        reader.findViewById(R.id.iv_epub_header_home).performClick();
        assertTrue(reader.isFinishing());

        EpubReaderActivity again = open(intent);
        // The reopened reader takes its zoom from the stored row and gets the night flag again
        // when the page finishes.
        assertEquals(85, ((WebView) again.findViewById(R.id.wv_epub_reader)).getSettings().getTextZoom());
        assertTrue(pageFinished(again).contains("\"night\":true"));
    }

    @Test
    public void chapterAudioDownloadsPlaysAndPauses() throws Exception {
        EpubReaderActivity reader = open(intent);
        ImageView audioButton = reader.findViewById(R.id.iv_epub_audio);
        // Before any download the chapter's audio button shows the download icon.
        assertEquals(R.drawable.ic_reader_audio_download, icon(audioButton));

        audioButton.performClick();
        // A progress bar shows while the track downloads in chunks; the button is waited on until
        // it is visible again.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.pb_epub_audio).getVisibility());
        slowNetwork();
        TestSupport.waitFor(() -> audioButton.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_reader_audio_play, icon(audioButton));

        // Without media info the shadow player would not play.
        allowPlayback();
        audioButton.performClick();
        TestSupport.waitFor(() -> icon(audioButton) == R.drawable.ic_reader_audio_pause);
        // Playing chapter 1's track decrypts it to a WAV file in the cache and broadcasts the stop
        // action.
        assertDecryptedAudioAndPlayerStopped(reader, "1");
        audioButton.performClick();
        // A second tap pauses and brings back the play icon.
        assertEquals(R.drawable.ic_reader_audio_play, icon(audioButton));

        reader.findViewById(R.id.iv_epub_header_home).performClick();
        ImageView again = open(intent).findViewById(R.id.iv_epub_audio);
        // A new reader shows the play icon at once, since the downloaded track stays on disk.
        assertEquals("the download is kept", R.drawable.ic_reader_audio_play, icon(again));
    }

    @Test
    public void aChunkThatCannotBeSavedEndsTheDownload() throws Exception {
        // A folder stands where the track's file goes, so writing the chunk fails.
        assertTrue(new File(StoragePaths.audioBookRoot + "reader@example.com/1_encrypted.wav/x").mkdirs());
        EpubReaderActivity reader = open(intent);
        ImageView audioButton = reader.findViewById(R.id.iv_epub_audio);

        audioButton.performClick();
        slowNetwork();
        TestSupport.waitFor(() -> audioButton.getVisibility() == View.VISIBLE);
        // The download icon returns, so a failed chunk write leaves the track marked as not
        // downloaded.
        assertEquals(R.drawable.ic_reader_audio_download, icon(audioButton));
    }
}
