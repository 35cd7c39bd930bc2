/*
 * Runs the e-book shelf screen end to end under Robolectric against the stub server. It covers
 * catalogue sync, search, chunked download with cancel and queue, the favourites and downloads
 * shelves, deletion, offline behaviour, refusal of paid books, and the drawer and toolbar. Most
 * tests sign in first; the logged-out test skips this to check the redeem and login redirects. The
 * shelf fills asynchronously, so helpers wait on the grid's visible titles. The BookDao from
 * RepositoryProvider is read directly to check download status, chunk count and stored paths, and
 * cards are found by their displayed title.
 */
package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.screens.about.AboutUsFragment;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.screens.reader.EpubReaderActivity;
import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderActivity;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.utils.RepositoryProvider;
import com.dcbooks.oruvattamkoodi.R;

import net.lingala.zip4j.core.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The e-book shelf, run through BookDashboardActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

    private static final String LAMP = "ചെറിയ വിളക്ക്";     // 101, free EPUB
    private static final String RAIN = "മഴപ്പാട്ടുകൾ";      // 102, free PDF
    private static final String SEA = "കടൽപ്പാഠം";         // 103, paid EPUB
    private static final String STARS = "നക്ഷത്രഭൂപടം";     // 104, paid PDF

    private StubServer server;
    /**
     * The same DAO the app writes through, read to follow download state without going through the
     * UI.
     */
    private BookDao books;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        books = RepositoryProvider.provideBookDao(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn() {
        TestSupport.signIn(server, "reader@example.com", "reader123");
    }

    /**
     * A null intent builds the default screen. The helper waits until at least one card is
     * visible, since the grid fills only after the catalogue loads.
     */
    private static BookDashboardActivity open(Intent intent) {
        BookDashboardActivity activity = Robolectric.buildActivity(BookDashboardActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !titles(activity).isEmpty());
        return activity;
    }

    /**
     * Online sets a connected Wi-Fi network as the active one; offline leaves no active network at
     * all.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Titles of the grid's current child views, sorted so comparisons ignore display order. The
     * list is empty when the grid is missing or not visible.
     */
    private static List<String> titles(BookDashboardActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = activity.findViewById(R.id.recycler_book);
        for (int i = 0; grid != null && grid.getVisibility() == View.VISIBLE && i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_des)).getText().toString());
        }
        titles.sort(null);
        return titles;
    }

    /**
     * Returns the first child card whose title matches exactly; fails the test with an
     * AssertionError when none does.
     */
    private static View card(BookDashboardActivity activity, String title) {
        RecyclerView grid = activity.findViewById(R.id.recycler_book);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (((TextView) card.findViewById(R.id.tv_des)).getText().toString().equals(title)) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Runs the drawer menu action as a tap would, then idles 400 ms for the shelf to switch.
     */
    private static void nav(BookDashboardActivity activity, int item) {
        activity.binding.navigationView.getMenu().performIdentifierAction(item, 0);
        TestSupport.idle(400);
    }

    /**
     * Taps the card and waits for download status 4, the state after which the next tap opens a
     * reader. It then idles briefly so the card updates before the row is read again.
     */
    private Ebook download(BookDashboardActivity activity, String id, String title) {
        card(activity, title).findViewById(R.id.book_list).performClick();
        TestSupport.waitFor(() -> books.findBook(id).getDownloadStatus() == 4);
        TestSupport.idle(50);
        return books.findBook(id);
    }

    /**
     * Sorted copy to compare against titles.
     */
    private static List<String> sorted(String... titles) {
        List<String> list = new ArrayList<>(Arrays.asList(titles));
        list.sort(null);
        return list;
    }

    /**
     * The home screen's e-books button starts the shelf, which must show all four books, store
     * four rows, and hide its progress layout. After sign-in the redeem status reads 0.
     */
    @Test
    public void eBooksButtonSyncsTheCatalogueIntoTheHomeShelf() {
        signIn();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.iv_ebooks).performClick();
        BookDashboardActivity activity = open(shadowOf(home).getNextStartedActivity());

        assertEquals(sorted(LAMP, RAIN, SEA, STARS), titles(activity));
        assertEquals(4, books.getBookCount());
        assertEquals(0, ReaderApp.getPreferences().getRedeemStatus());
        assertEquals(View.GONE, activity.binding.contentBinding.progressLayout.getVisibility());
    }

    /**
     * "rain" matches RAIN only, and the Malayalam fragment matches SEA only; clearing the field
     * brings back all four.
     */
    @Test
    public void searchNarrowsTheShelfByTitleOrEnglishTitle() {
        signIn();
        BookDashboardActivity activity = open(null);
        EditText search = activity.findViewById(R.id.et_search_book);

        search.setText("rain");
        TestSupport.waitFor(() -> titles(activity).equals(sorted(RAIN)));
        search.setText("കടൽ");
        TestSupport.waitFor(() -> titles(activity).equals(sorted(SEA)));
        search.setText("");
        TestSupport.waitFor(() -> titles(activity).size() == 4);
    }

    /**
     * The EPUB is stored re-zipped and unencrypted, with a container.xml entry and a non-empty
     * resources folder; its card swaps the progress bar for a trash icon. A second tap opens the
     * matching reader with the book id: EpubReaderActivity for 101, PdfReaderActivity for 102.
     */
    @Test
    public void tappingAFreeBookDownloadsItAndTheNextTapOpensItsReader() throws Exception {
        signIn();
        // Ten parts or more: "10.epub" is merged after "9.epub".
        server.setChunkCount(12);
        BookDashboardActivity activity = open(null);

        Ebook epub = download(activity, "101", LAMP);
        View card = card(activity, LAMP);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_delete_book).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.pb_prograss).getVisibility());
        ZipFile rezipped = new ZipFile(epub.getEpubFilePath());
        assertFalse(rezipped.isEncrypted());
        assertTrue(rezipped.getFileHeader("META-INF/container.xml") != null);
        assertFalse(new File(epub.getResourcesPath()).list().length == 0);
        card.findViewById(R.id.book_list).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpubReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("101", reader.getStringExtra("bookId"));

        Ebook pdf = download(activity, "102", RAIN);
        assertTrue(new File(pdf.getPdfFilePath()).length() > 0);
        card(activity, RAIN).findViewById(R.id.book_list).performClick();
        reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("102", reader.getStringExtra("bookId"));
    }

    /**
     * The first tap sets status 2 at once, and after the main looper idles the progress bar is
     * visible. A second tap cancels with a toast, leaving status 0 and the bar hidden.
     */
    @Test
    public void tappingADownloadingBookCancelsIt() {
        signIn();
        server.setChunkCount(9);
        BookDashboardActivity activity = open(null);

        card(activity, LAMP).findViewById(R.id.book_list).performClick();
        assertEquals(2, books.findBook("101").getDownloadStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card(activity, LAMP).findViewById(R.id.pb_prograss).getVisibility());
        card(activity, LAMP).findViewById(R.id.book_list).performClick();

        assertEquals(activity.getString(R.string.download_cancelled), ShadowToast.getTextOfLatestToast());
        TestSupport.idle(500);
        assertEquals(0, books.findBook("101").getDownloadStatus());
        assertEquals(View.GONE, card(activity, LAMP).findViewById(R.id.pb_prograss).getVisibility());
    }

    /**
     * With LAMP downloading, tapping RAIN puts it at status 1 and a second tap drops it to 0. It
     * stays 0 after LAMP reaches 4, so the queue never starts it.
     */
    @Test
    public void cancellingAQueuedBookKeepsItFromStarting() {
        signIn();
        server.setChunkCount(9);
        BookDashboardActivity activity = open(null);

        card(activity, LAMP).findViewById(R.id.book_list).performClick();
        card(activity, RAIN).findViewById(R.id.book_list).performClick();
        assertEquals(1, books.findBook("102").getDownloadStatus());
        card(activity, RAIN).findViewById(R.id.book_list).performClick();

        assertEquals(0, books.findBook("102").getDownloadStatus());
        TestSupport.waitFor(() -> books.findBook("101").getDownloadStatus() == 4);
        assertEquals(0, books.findBook("102").getDownloadStatus());
    }

    /**
     * After the heart tap, the favourites shelf lists only RAIN and the header shows the
     * favourites title.
     */
    @Test
    public void heartPutsABookOnTheFavouritesShelf() {
        signIn();
        BookDashboardActivity activity = open(null);

        card(activity, RAIN).findViewById(R.id.iv_card_favorite).performClick();
        nav(activity, R.id.nav_favourite);

        TestSupport.waitFor(() -> titles(activity).equals(sorted(RAIN)));
        assertEquals(activity.getString(R.string.favorites), ((TextView) activity.findViewById(R.id.tv_about_us)).getText().toString());
    }

    /**
     * Once RAIN is unhearted on the favourites shelf, searching that shelf for "rain" must find
     * nothing, so the search follows the current favourites.
     */
    @Test
    public void unfavouritingOnTheFavouritesShelfDropsTheBookFromItsSearch() {
        signIn();
        BookDashboardActivity activity = open(null);
        card(activity, LAMP).findViewById(R.id.iv_card_favorite).performClick();
        card(activity, RAIN).findViewById(R.id.iv_card_favorite).performClick();
        nav(activity, R.id.nav_favourite);
        TestSupport.waitFor(() -> titles(activity).equals(sorted(LAMP, RAIN)));

        card(activity, RAIN).findViewById(R.id.iv_card_favorite).performClick();
        TestSupport.idle(300);
        ((EditText) activity.findViewById(R.id.et_search_book)).setText("rain");
        TestSupport.waitFor(() -> titles(activity).isEmpty());
    }

    /**
     * Going back from About restores the previous shelf's title, here the downloads one, and shows
     * the filter item again.
     */
    @Test
    public void backFromAboutShowsTheShelfTitleAndFilterAgain() {
        signIn();
        BookDashboardActivity activity = open(null);
        nav(activity, R.id.nav_download);
        nav(activity, R.id.nav_about_us);
        activity.onBackPressed();

        assertEquals(activity.getString(R.string.downloads), ((TextView) activity.findViewById(R.id.tv_about_us)).getText().toString());
        assertTrue(((Toolbar) activity.findViewById(R.id.tb_nav)).getMenu().findItem(R.id.action_filter).isVisible());
    }

    /**
     * Recreates the screen after the home, favourites and downloads shelves were each shown, and
     * each time waits until four cards are visible.
     */
    @Test
    public void eachShelfComesBackWhenTheScreenIsRecreated() {
        signIn();
        ActivityController<BookDashboardActivity> screen = Robolectric.buildActivity(BookDashboardActivity.class).setup();
        TestSupport.waitFor(() -> titles(screen.get()).size() == 4);
        for (int shelf : new int[]{R.id.nav_favourite, R.id.nav_download}) {
            screen.recreate();
            TestSupport.waitFor(() -> titles(screen.get()).size() == 4);
            nav(screen.get(), shelf);
        }
        screen.recreate();
        TestSupport.waitFor(() -> titles(screen.get()).size() == 4);
    }

    /**
     * Confirming the trash dialog removes the book's folder, resets its status to 0 and its chunk
     * to 1, and empties the downloads shelf. Back on home, the card shows no trash icon.
     */
    @Test
    public void trashOnTheDownloadsShelfDeletesTheBookAndResetsIt() {
        signIn();
        BookDashboardActivity activity = open(null);
        Ebook pdf = download(activity, "102", RAIN);
        nav(activity, R.id.nav_download);
        TestSupport.waitFor(() -> titles(activity).equals(sorted(RAIN)));

        card(activity, RAIN).findViewById(R.id.iv_delete_book).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(200);

        assertFalse(new File(pdf.getBookFolderPath()).exists());
        assertEquals(0, books.findBook("102").getDownloadStatus());
        assertEquals(1, books.getChunk("102"));
        assertTrue(titles(activity).isEmpty());
        nav(activity, R.id.nav_home);
        TestSupport.waitFor(() -> titles(activity).size() == 4);
        assertEquals(View.GONE, card(activity, RAIN).findViewById(R.id.iv_delete_book).getVisibility());
    }

    /**
     * The first open stores the catalogue; opening again with no network must show the same four
     * books from storage.
     */
    @Test
    public void offlineShowsTheStoredBooks() {
        signIn();
        open(null);
        setOnline(false);
        BookDashboardActivity activity = open(null);
        assertEquals(4, titles(activity).size());
    }

    /**
     * With no network and nothing stored, the screen shows the Wi-Fi alert. Once online again, its
     * OK button reloads the catalogue and the four books appear.
     */
    @Test
    public void offlineWithNothingStoredAlertsAndOkRetries() {
        signIn();
        setOnline(false);
        BookDashboardActivity activity = Robolectric.buildActivity(BookDashboardActivity.class).setup().get();
        TestSupport.idle(200);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.wifi_connection_title), shadowOf(alert).getTitle().toString());
        setOnline(true);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> titles(activity).size() == 4);
    }

    /**
     * STARS (104) is refused for this user: its status returns to 0, the no-content toast shows,
     * and no PDF is written.
     */
    @Test
    public void aPaidBookIsRefusedWithoutASubscription() {
        signIn();
        BookDashboardActivity activity = open(null);

        card(activity, STARS).findViewById(R.id.book_list).performClick();
        TestSupport.waitFor(() -> books.findBook("104").getDownloadStatus() == 0);
        assertEquals(activity.getString(R.string.no_book_content), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(books.findBook("104").getPdfFilePath()).exists());
    }

    /**
     * Without a sign-in the header offers login and the redeem status reads 2. A book tap and both
     * the favourites and downloads shelves start RedeemActivity, and the header starts
     * LoginActivity.
     */
    @Test
    public void loggedOutTheHeaderOffersLoginAndBooksAndShelvesGoToRedeem() {
        BookDashboardActivity activity = open(null);
        TextView header = activity.binding.navigationView.getHeaderView(0).findViewById(R.id.tv_user_name);
        assertEquals("User Login/Register", header.getText().toString());
        assertEquals(2, ReaderApp.getPreferences().getRedeemStatus());

        card(activity, LAMP).findViewById(R.id.book_list).performClick();
        assertEquals(RedeemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nav(activity, R.id.nav_favourite);
        assertEquals(RedeemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nav(activity, R.id.nav_download);
        assertEquals(RedeemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        header.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signed in, the header shows the user. Feedback opens a chooser wrapping a send intent,
     * credits opens a dialog that closes from its own button, About replaces the shelf until back
     * is pressed, and the toolbar filter starts DashboardActivity.
     */
    @Test
    public void drawerAndToolbarItemsWhenLoggedIn() {
        signIn();
        BookDashboardActivity activity = open(null);
        View headerView = activity.binding.navigationView.getHeaderView(0);
        assertEquals("reader@example.com", ((TextView) headerView.findViewById(R.id.tv_user_name)).getText().toString());

        nav(activity, R.id.nav_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        nav(activity, R.id.nav_credits);
        Dialog credits = ShadowDialog.getLatestDialog();
        // The credit title is the resource string followed by one space.
        assertEquals(activity.getString(R.string.credit_mal) + " ", ((TextView) credits.findViewById(R.id.tv_credit_title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) credits.findViewById(R.id.wv_credits)).getLastLoadData().data.contains("Oru Vattam Koodi"));
        credits.findViewById(R.id.iv_credit_close).performClick();
        assertFalse(credits.isShowing());

        nav(activity, R.id.nav_about_us);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_book_container) instanceof AboutUsFragment);
        activity.onBackPressed();
        TestSupport.waitFor(() -> titles(activity).size() == 4);

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
