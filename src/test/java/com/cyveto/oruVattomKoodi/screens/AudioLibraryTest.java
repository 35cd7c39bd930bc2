/*
 * Opens the audio dashboard the way a user does, through the home screen's audio button, and
 * checks what it shows against a stub server restarted for every test. The class qualifier makes
 * the window very tall so whole rows are laid out and counted as shown. Views are found by the
 * text a user sees: shown collects visible texts by id, within finds a control inside the smallest
 * group showing a label, and tap and drawer idle the main looper so posted work settles.
 * assertCards waits on the set of card headers, and count reads the app's database with raw SQL.
 */
package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.binding.AudioDashboardBindingBase;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.dcbooks.oruvattamkoodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer;

/** The audio library, used through its screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AudioLibraryTest {

    // Card headers of the stub's audios 1-7 (chapter_title_mal). Rows show two cards until expanded.
    static final String LAMP = "ജനലിലെ വിളക്ക്", OIL = "വിളക്കിന് എണ്ണ", FIRST_RAIN = "ആദ്യ മഴ", RIVER = "പുഴയോരം",
            SALT = "കാറ്റിലെ ഉപ്പ്", STARS = "നക്ഷത്രങ്ങൾ", MORNING = "പ്രഭാതഗാനം";
    /**
     * ALL is the collapsed catalogue: seven audios but only six headers, since the row holding
     * RIVER shows two cards until See more expands it.
     */
    static final String[] ALL = {LAMP, OIL, FIRST_RAIN, STARS, MORNING, SALT};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A signed-in reader opens the audio dashboard, which shows the synced catalogue. */
    private AudioDashboardActivity openSignedIn() {
        TestSupport.signIn(server, "reader@example.com", "reader123");
        AudioDashboardActivity audio = open();
        // Waits for the first sync to fill the shelf, so callers start from the full collapsed
        // view.
        assertCards(audio, ALL);
        return audio;
    }

    /** The home screen's audio button opens the audio dashboard. */
    static AudioDashboardActivity open() {
        return launch().get();
    }

    /**
     * Returns the controller rather than the activity so a test can recreate the screen as a
     * rotation would.
     */
    static ActivityController<AudioDashboardActivity> launch() {
        AppViewModelFactory.clearInstance();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(home.findViewById(R.id.iv_audio_books));
        // The dashboard is built from the intent the home screen started, so it receives the same
        // extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AudioDashboardActivity.class, next).setup();
    }

    /** Trimmed texts of the shown text views with this id. */
    static List<String> shown(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getId() == id && root.isShown() && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString().trim());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    static List<String> shown(Activity activity, int id) {
        // Only the activity window is searched; a dialog has its own window, so dialog texts are
        // read from that window's decor view instead.
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** Waits until exactly these cards are shown (any order). */
    static void assertCards(Activity activity, String... headers) {
        // Compared as sets, so order is ignored and a header shown twice counts once; passing no
        // headers waits for an empty shelf.
        TreeSet<String> expected = new TreeSet<>(Arrays.asList(headers));
        try {
            TestSupport.waitFor(() -> expected.equals(new TreeSet<>(shown(activity, R.id.tv_header))));
        } catch (AssertionError timedOut) {
            // A timed-out waitFor throws AssertionError; repeating the check with assertEquals
            // replaces it with a message listing the expected and shown headers.
            assertEquals(expected, new TreeSet<>(shown(activity, R.id.tv_header)));
        }
    }

    /** The view with this id in the innermost view group (a card, a row) that shows this text. */
    static View within(View root, String text, int id) {
        // A group qualifies only if it both shows the text and holds a view with the id; children
        // are tried first, so the innermost such group answers. For example, the See more link
        // found near a category name is that row's own link, not the first one on the screen.
        if (!(root instanceof ViewGroup) || !containsText(root, text) || root.findViewById(id) == null) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View inner = within(((ViewGroup) root).getChildAt(i), text, id);
            if (inner != null) {
                return inner;
            }
        }
        // When this group holds several views with the id, findViewById returns the first of them.
        return root.findViewById(id);
    }

    private static boolean containsText(View root, String text) {
        // Matches the whole trimmed text, not a part of it.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (containsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void click(Activity activity, String text, int id) {
        click(activity.getWindow().getDecorView(), text, id);
    }

    static void click(View root, String text, int id) {
        View view = within(root, text, id);
        // Fails with the id and label instead of a NullPointerException when nothing matches.
        assertNotNull("a view " + id + " near " + text, view);
        tap(view);
    }

    static void tap(View view) {
        view.performClick();
        // Lets work posted by the click run before the caller checks the screen.
        TestSupport.idle(100);
    }

    static AudioDashboardBindingBase player(Activity activity) {
        // The player frame's root view carries its own data binding, which exposes the player's
        // buttons and title.
        return DataBindingUtil.getBinding(activity.findViewById(R.id.fl_audio_player));
    }

    static int count(String query) {
        // Only the number of rows is returned; try-with-resources closes the cursor even when the
        // query fails.
        try (Cursor cursor = ReaderApp.getDatabase().getOpenHelper().getReadableDatabase().query(query)) {
            return cursor.getCount();
        }
    }

    static void drawer(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        TestSupport.idle(200);
    }

    @Test
    public void syncFillsOneRowPerCategoryAndSeeMoreShowsTheWholeRow() {
        AudioDashboardActivity audio = openSignedIn();
        // Four category rows and seven audios stored for this user, with only one row long enough
        // to need See more, the one expanded below.
        assertEquals(new TreeSet<>(Arrays.asList("കഥ", "കവിത", "ഗാനം", "പാഠം")), new TreeSet<>(shown(audio, R.id.tv_category)));
        assertEquals(7, count("SELECT * FROM Audio WHERE userId = 'reader@example.com'"));
        assertFalse("the loading view is gone", audio.findViewById(R.id.pb_audio_list).isShown());
        assertEquals(Arrays.asList("See more"), shown(audio, R.id.tv_see_more));

        click(audio, "കവിത", R.id.tv_see_more);
        assertCards(audio, LAMP, OIL, FIRST_RAIN, RIVER, STARS, MORNING, SALT);
        assertEquals(Arrays.asList("See less"), shown(audio, R.id.tv_see_more));
        click(audio, "കവിത", R.id.tv_see_more);
        assertCards(audio, ALL);

        // Withdrawing audio 7 on the stub and reopening makes the next sync drop it locally:
        // MORNING disappears and the Audio table falls to six rows.
        server.withdrawAudio("7");
        assertCards(open(), LAMP, OIL, FIRST_RAIN, STARS, SALT);
        assertEquals(6, count("SELECT * FROM Audio"));
        assertEquals(2, count("SELECT * FROM AuthorAudio"));
        assertEquals(4, count("SELECT * FROM Book"));
    }

    @Test
    public void offlineShowsTheStoredCatalogueAndAFailedSyncOffersRetry() throws Exception {
        openSignedIn();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the reopened screen shows the stored catalogue and sends no
        // request, which the unchanged log size proves.
        shadowOf(network).setActiveNetworkInfo(null);
        int requests = server.getRequestLog().size();
        assertCards(open(), ALL);
        assertEquals(requests, server.getRequestLog().size());

        shadowOf(network).setActiveNetworkInfo(online);
        // The port is kept so the server can come back where the app already sends its requests.
        int port = server.getPort();
        server.stop();
        AudioDashboardActivity audio = open();
        TestSupport.waitFor(() -> shown(audio, R.id.snackbar_text).contains("Network Error!"));
        // After a failed sync no cards are shown until RETRY succeeds.
        assertCards(audio);
        server.start(port);
        click(audio, "RETRY", R.id.snackbar_action);
        assertCards(audio, ALL);

        // A reply with an empty list is treated like an unreachable server.
        server.replyNext("audiolist", 200, "[]");
        AudioDashboardActivity empty = open();
        TestSupport.waitFor(() -> shown(empty, R.id.snackbar_text).contains("Network Error!"));
    }

    @Test
    public void filtersShowOnlyMatchingAudiosAsChipsAndClosingAChipOrClearRestoresTheRest() {
        AudioDashboardActivity audio = openSignedIn();
        View dialog = openFilter(audio);
        // Year, category and class together leave a single audio; the chips read "STD-7" for the
        // option labelled "Class 7".
        click(dialog, "2021", R.id.cv_main);
        click(dialog, "കവിത", R.id.cv_main);
        click(dialog, "Class 7", R.id.cv_main);
        tap(dialog.findViewById(R.id.btn_apply));
        assertCards(audio, STARS);
        assertEquals(Arrays.asList("2021", "STD-7", "കവിത"), shown(audio, R.id.tv_item));
        // Closing two chips leaves only the category filter, which matches two audios.
        click(audio, "STD-7", R.id.iv_close_small);
        click(audio, "2021", R.id.iv_close_small);
        assertCards(audio, FIRST_RAIN, STARS);
        assertEquals(Arrays.asList("കവിത"), shown(audio, R.id.tv_item));

        dialog = openFilter(audio);
        tap(dialog.findViewById(R.id.tv_clear));
        // The author field is tapped before text is typed into it; the Latin query "kurian" then
        // selects the author shown under a Malayalam name.
        tap(dialog.findViewById(R.id.et_select_author));
        ((EditText) dialog.findViewById(R.id.et_select_author)).setText("kurian");
        click(dialog, "തോമസ് കുര്യൻ", R.id.tv_author_name);
        tap(dialog.findViewById(R.id.btn_apply));
        assertCards(audio, FIRST_RAIN, STARS, SALT);
        assertEquals(Arrays.asList("തോമസ് കുര്യൻ"), shown(audio, R.id.tv_item));
        dialog = openFilter(audio);
        tap(dialog.findViewById(R.id.tv_clear));
        click(dialog, "2019", R.id.cv_main);
        tap(dialog.findViewById(R.id.btn_apply));
        // Clear resets the earlier choices, so only the year 2019 applies.
        assertCards(audio, LAMP, OIL);
        dialog = openFilter(audio);
        tap(dialog.findViewById(R.id.tv_clear));
        tap(dialog.findViewById(R.id.btn_apply));
        assertCards(audio, ALL);
        // Clearing and applying with nothing chosen restores every card and removes all chips.
        assertEquals(Arrays.asList(), shown(audio, R.id.tv_item));
    }

    @Test
    public void anAuthorFilterLeavesOutAnAudioStoredWithoutAnAuthor() {
        openSignedIn();
        // Audio 7 loses its author in the database; the network is cut next so no sync can restore
        // it when the screen reopens.
        ReaderApp.getDatabase().getOpenHelper().getWritableDatabase().execSQL("UPDATE Audio SET authorId = NULL WHERE audioId = '7'");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        View dialog = openFilter(audio);
        tap(dialog.findViewById(R.id.et_select_author));
        ((EditText) dialog.findViewById(R.id.et_select_author)).setText("anjali");
        click(dialog, "അഞ്ജലി രാമൻ", R.id.tv_author_name);
        tap(dialog.findViewById(R.id.btn_apply));
        // Only audios linked to the chosen author remain; audio 7, now without an author, is not
        // among them.
        assertCards(audio, LAMP, OIL);
    }

    @Test
    public void theShelfAndAnOpenFilterDialogWorkOnAfterARotation() {
        TestSupport.signIn(server, "reader@example.com", "reader123");
        ActivityController<AudioDashboardActivity> screen = launch();
        assertCards(screen.get(), ALL);
        openFilter(screen.get());
        // recreate runs the activity through a configuration change; the filter dialog fragment is
        // restored under its tag and must still apply its choices.
        screen.recreate();
        AudioDashboardActivity audio = screen.get();
        assertCards(audio, ALL);
        DialogFragment filter = (DialogFragment) audio.getSupportFragmentManager().findFragmentByTag("filter");
        View dialog = filter.getDialog().getWindow().getDecorView();
        click(dialog, "2019", R.id.cv_main);
        tap(dialog.findViewById(R.id.btn_apply));
        assertCards(audio, LAMP, OIL);
    }

    private static View openFilter(AudioDashboardActivity audio) {
        tap(audio.findViewById(R.id.iv_filter));
        // The filter is a DialogFragment tagged "filter"; its dialog window's decor view is
        // returned so lookups search the dialog, not the activity.
        DialogFragment filter = (DialogFragment) audio.getSupportFragmentManager().findFragmentByTag("filter");
        return filter.getDialog().getWindow().getDecorView();
    }

    @Test
    public void searchFindsAudiosByTheirTextsAndSaysWhenNoneMatch() {
        AudioDashboardActivity audio = openSignedIn();
        EditText search = audio.findViewById(R.id.et_search_audio);
        // The search reaches a card that the collapsed row hides, so a match is listed whether or
        // not its row is expanded.
        search.setText("RIVER");
        assertCards(audio, RIVER);
        search.setText("no such words");
        assertCards(audio);
        // No match empties the shelf and shows the empty-result text instead.
        assertEquals(Arrays.asList("No audio found"), shown(audio, R.id.tv_no_audio));
        search.setText("");
        assertCards(audio, ALL);
    }

    @Test
    public void favouritesMarkedOnCardsOrInThePlayerFormTheFavouritesShelf() {
        AudioDashboardActivity audio = openSignedIn();
        // One favourite is marked on a card, another from the player opened by tapping a card;
        // both are stored as favouriteStatus 1.
        click(audio, OIL, R.id.iv_card_fav);
        click(audio, MORNING, R.id.card_item);
        tap(player(audio).favoriteButton);
        assertEquals(2, count("SELECT * FROM Audio WHERE favouriteStatus = 1"));

        drawer(audio, R.id.nav_favourite);
        assertCards(audio, OIL, MORNING);
        // Unmarking a card on the favourites shelf removes it from that shelf at once.
        click(audio, OIL, R.id.iv_card_fav);
        assertCards(audio, MORNING);
        drawer(audio, R.id.nav_download);
        assertCards(audio);
        drawer(audio, R.id.nav_home);
        assertCards(audio, ALL);
    }

    @Test
    public void theAuthorDialogShowsTheAuthorOfTheAudioInThePlayer() {
        AudioDashboardActivity audio = openSignedIn();
        click(audio, LAMP, R.id.card_item);
        // Tapping the card loads that audio into the player, whose title differs from the card
        // header.
        assertEquals("ചെറിയ വിളക്ക്", player(audio).titleView.getText().toString().trim());
        tap(player(audio).authorInfoButton);
        // The author dialog is a plain Dialog, so its views are searched in its own window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View author = dialog.getWindow().getDecorView();
        assertEquals(Arrays.asList("അഞ്ജലി രാമൻ"), shown(author, R.id.tv_author_name));
        assertEquals(Arrays.asList("കുട്ടികൾക്കായി ചെറുകഥകൾ എഴുതുന്നു."), shown(author, R.id.tv_author_description_mal));
        assertEquals(Arrays.asList("മറ്റു കഥകൾ"), shown(author, R.id.tv_article));
        assertEquals(Arrays.asList("കടലാസ് തോണി"), shown(author, R.id.tv_article_content));
        tap(author.findViewById(R.id.iv_description_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDrawerShowsAboutOpensChangePasswordAndLogsOut() {
        AudioDashboardActivity audio = openSignedIn();
        drawer(audio, R.id.nav_about_us);
        // About replaces the shelf with one about text; back returns to the cards.
        assertEquals(1, shown(audio, R.id.tv_about_us_content).size());
        assertCards(audio);
        audio.onBackPressed();
        assertCards(audio, ALL);
        drawer(audio, R.id.nav_change_password);
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());

        tap(audio.findViewById(R.id.iv_user_logout));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        // Confirming the logout clears the session, opens the launcher dashboard and closes this
        // screen.
        assertFalse(ReaderApp.getPreferences().isLoggedIn());
        assertEquals(DashboardActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        assertTrue(audio.isFinishing());
    }

    @Test
    public void loggedOutTheDrawerOffersLoginInsteadOfTheAccountItems() {
        // Without a sign-in the catalogue still loads, but the account items are hidden and the
        // header name offers login.
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        assertFalse(((NavigationView) audio.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_change_password).isVisible());
        assertFalse(audio.findViewById(R.id.iv_user_logout).isShown());
        click(audio, "User Login/Register", R.id.tv_user_name);
        assertEquals(LoginActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
    }
}
