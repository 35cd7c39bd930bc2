/*
 * Tests the home dashboard against the stub server. Its version check shows up in the server log
 * as "POST checkapiversion". openHome waits until the n-th such request has been logged and the
 * progress bar is gone, so a test that opens the home screen twice passes 1 and then 2. The tests
 * cover the check's answers and dialogs, the two buttons disabling and re-enabling, an unreachable
 * or failing server, moving stored books into the signed-in user's folder, and the device key.
 */
package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.dcbooks.oruvattamkoodi.R;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The home screen: its version check against the stub server and its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Started before and stopped after each test; this test signs in only where it needs to.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home screen and waits until its version check (the n-th of the test) has ended. */
    private DashboardActivity openHome(int n) {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The request log grows across every home screen opened in a test, so the count tells this
        // check apart from earlier ones.
        TestSupport.waitFor(() -> server.getRequestLog().stream().filter(l -> l.startsWith("POST checkapiversion")).count() == n
                && home.findViewById(R.id.pb_api_update_progress).getVisibility() == View.GONE);
        return home;
    }

    @Test
    public void currentVersionShowsNothingAndEachButtonOpensItsDashboard() {
        DashboardActivity home = openHome(1);
        // A second home is needed because tapping one button disables the other on the same
        // screen.
        DashboardActivity other = openHome(2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The update code from the check's answer is kept in the session.
        assertEquals("SUB001", ReaderApp.getSession().getApiUpdateCode());

        home.findViewById(R.id.iv_ebooks).performClick();
        Intent books = shadowOf(home).getNextStartedActivity();
        assertEquals(BookDashboardActivity.class.getName(), books.getComponent().getClassName());
        // The ebooks button sets book mode, and the audio button clears it again further down.
        assertTrue(ReaderApp.isBookMode);
        assertFalse(home.findViewById(R.id.iv_audio_books).isEnabled());
        assertFalse(Robolectric.buildActivity(BookDashboardActivity.class, books).setup().get().isFinishing());

        other.findViewById(R.id.iv_audio_books).performClick();
        Intent audio = shadowOf(other).getNextStartedActivity();
        assertEquals(AudioDashboardActivity.class.getName(), audio.getComponent().getClassName());
        assertFalse(ReaderApp.isBookMode);
        assertFalse(Robolectric.buildActivity(AudioDashboardActivity.class, audio).setup().get().isFinishing());
    }

    @Test
    public void buttonsWorkAgainWhenTheUserComesBackFromTheScreenTheyOpened() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity home = controller.get();
        home.findViewById(R.id.iv_audio_books).performClick();
        assertFalse(home.findViewById(R.id.iv_ebooks).isEnabled());
        // Going away and coming back through the full lifecycle enables both buttons again.
        controller.pause().stop().restart().start().resume();
        assertTrue(home.findViewById(R.id.iv_ebooks).isEnabled());
        assertTrue(home.findViewById(R.id.iv_audio_books).isEnabled());
    }

    @Test
    public void outdatedVersionWarnsAndTooOldVersionForcesTheUpdate() {
        // With the stub's latest version at 1.2 the check gives a dismissable warning.
        server.setLatestVersion("1.2");
        openHome(1);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("Warning", shadowOf(warning).getTitle().toString());
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("A new version of the app is available"));
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(20);
        assertFalse(warning.isShowing());

        // With a minimum version of 1.2 the dialog cannot be cancelled, and its positive button
        // starts an ACTION_VIEW intent.
        server.setMinimumVersion("1.2");
        DashboardActivity home = openHome(2);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        assertEquals("Error", shadowOf(forced).getTitle().toString());
        assertTrue(shadowOf(forced).getMessage().toString().startsWith("This version of the app is no longer supported"));
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(20);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void serverDownOrFailingHidesTheProgressAndLeavesTheButtons() throws Exception {
        TestSupport.signIn(server, "reader@example.com", "reader123");
        // The port is kept so the restarted server answers at the same address as before.
        int port = server.getPort();
        server.stop();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The check starts (progress shown) in the same step that marks the layout prepared.
        TestSupport.waitFor(() -> ReaderApp.getPrefs().getOneTimeExecute1()
                && home.findViewById(R.id.pb_api_update_progress).getVisibility() == View.GONE);
        // An unreachable server shows no dialog and leaves the buttons enabled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(home.findViewById(R.id.iv_ebooks).isEnabled());

        server.start(port);
        // The next version check gets a 500 with no body; it too shows no dialog and disables
        // nothing.
        server.replyNext("checkapiversion", 500, null);
        assertTrue(openHome(1).findViewById(R.id.iv_ebooks).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storedBooksMoveToTheUsersFolderAfterALoginAndAFolderThatFailsToCopyStays() throws Exception {
        // The book under old-id should move; the one under other-id should stay, because a plain
        // file already sits where its folder would be copied.
        File moved = new File(StoragePaths.eBookDir + "old-id/b1/book.epub");
        File kept = new File(StoragePaths.eBookDir + "other-id/b2/book.epub");
        FileUtils.writeStringToFile(moved, "first", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(kept, "second", StandardCharsets.UTF_8);
        // The user's folder already holds a file where the second book's folder would go.
        FileUtils.writeStringToFile(new File(StoragePaths.eBookDir + "reader@example.com/b2"), "", StandardCharsets.UTF_8);
        // The first home opening comes before sign-in; the move is checked after the second,
        // signed-in opening.
        openHome(1);
        TestSupport.signIn(server, "reader@example.com", "reader123");
        openHome(2);
        File target = new File(StoragePaths.eBookDir + "reader@example.com/b1/book.epub");
        assertEquals("first", FileUtils.readFileToString(target, StandardCharsets.UTF_8));
        // After a successful copy the old folder is removed entirely.
        assertFalse(new File(StoragePaths.eBookDir + "old-id").exists());
        assertTrue(kept.exists());
    }

    @Test
    public void aDeviceWithoutBluetoothStillGetsADeviceKey() {
        // Without Bluetooth but with phone-state permission, the stored device key must still be
        // something other than "0".
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        openHome(1);
        assertNotEquals("0", ReaderApp.getPrefs().getDeviceUuid());
    }
}
