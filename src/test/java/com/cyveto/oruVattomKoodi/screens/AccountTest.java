/*
 * Drives the account screens the way a user would: it fills fields, clicks buttons and follows the
 * intents each screen starts, against a stub server started fresh for every test. Outcomes are
 * read from three places: the alert text that clickAndWaitForAlert returns as title and message,
 * the stored preferences, and the stub's records of passwords, sessions, requests and recovery
 * mails. Failure paths follow one pattern: local field checks first, then a refusal from the
 * server, then the replies queued by assertBadRepliesFail, and last the server stopped, which each
 * screen must report without logging in or changing anything.
 */
package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.forgotpassword.ForgotPasswordActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.screens.registration.RegistrationActivity;
import com.dcbooks.oruvattamkoodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** Log in, register, forgot password, change password and log out, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Credentials of an account the stub already holds; the registration test checks that its
     * password is still this one after every refused attempt.
     */
    private static final String EMAIL = "reader@example.com";
    private static final String PASSWORD = "reader123";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen that a click on the given view of the login screen starts. */
    private static <T extends Activity> T fromLogin(int id, Class<T> type) {
        // The login screen's click starts the next screen through an intent; passing that recorded
        // intent on gives the new screen exactly the extras the login screen sent.
        LoginActivity login = TestSupport.start(LoginActivity.class, null);
        login.findViewById(id).performClick();
        return TestSupport.start(type, shadowOf(login).getNextStartedActivity());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for a new alert dialog; returns its "title: message". */
    private static String clickAndWaitForAlert(Activity activity, int id) {
        // Taken before the click so an alert left over from an earlier step cannot satisfy the
        // wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(id).performClick();
        // A progress dialog is itself an AlertDialog and shows while a request is out, so it is
        // skipped; only a showing, non-progress dialog newer than the one taken before counts.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joined as "title: message", which is why the expected texts read like "Warning: ..." or
        // "Failed: ...".
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /** An error status, then a reply that is not a list, each show the failure alert. */
    private void assertBadRepliesFail(Activity form, String endpoint, int button) {
        // replyNext overrides only the next reply for that endpoint: first a 500, then a 200 whose
        // body is an object instead of the list the screens read; both must end in the same
        // generic failure alert.
        server.replyNext(endpoint, 500, null);
        assertEquals("Failed: Something went wrong. Please try again.", clickAndWaitForAlert(form, button));
        server.replyNext(endpoint, 200, "{}");
        assertEquals("Failed: Something went wrong. Please try again.", clickAndWaitForAlert(form, button));
    }

    /**
     * Only fills the fields; callers click the login button themselves so they can queue stub
     * replies or wait for alerts first.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = TestSupport.start(LoginActivity.class, null);
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        return login;
    }

    @Test
    public void logInStoresTheSessionAndRoutesByTheSubscription() {
        // Granted so the login flow can store a device id; on a fresh install the stored id stays
        // "0" until this permission is given, as the registration test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = logIn(EMAIL, PASSWORD);
        // An answer to the push key registration that is not a list is passed over.
        server.replyNext("pushnotification", 200, "{}");
        login.findViewById(R.id.btn_login).performClick();
        // An account without a subscription is routed to the redeem screen, with redeem status 0.
        TestSupport.waitForNext(login, RedeemActivity.class);
        // Waits for the push key request to finish, so the queued "{}" reply has been consumed
        // before the session checks.
        TestSupport.waitFor(() -> server.getRequestLog().contains("POST pushnotification -> 200"));
        TestSupport.idle(100);
        assertTrue(login.isFinishing());
        String device = ReaderApp.getPrefs().getDeviceUuid();
        assertFalse(device.equals("0"));
        assertTrue(server.hasSession(EMAIL, device));
        assertTrue(ReaderApp.getPrefs().isLoggedIn());
        assertEquals(EMAIL, ReaderApp.getPrefs().getUsername());
        assertEquals(PASSWORD, ReaderApp.getPrefs().getPassword());
        assertEquals("Anu Reader", ReaderApp.getPrefs().getName());
        assertEquals(0, ReaderApp.getPrefs().getRedeemStatus());
        // Login also leaves a player-settings row for this user, so the shuffle lookup returns a
        // value.
        assertNotNull(ReaderApp.getDatabase().getPlayerSettingsDao().getShuffleOn(EMAIL));

        // Second round: with the stub marking the account subscribed and book mode on, the same
        // login goes to the book dashboard and stores redeem status 1.
        server.setSubscribed(EMAIL);
        ReaderApp.isBookMode = true;
        LoginActivity again = logIn(EMAIL, PASSWORD);
        again.findViewById(R.id.btn_login).performClick();
        TestSupport.waitForNext(again, BookDashboardActivity.class);
        assertEquals(1, ReaderApp.getPrefs().getRedeemStatus());
    }

    /**
     * Runs with the sw600dp resource qualifier, so resources provided for that width are the ones
     * under test.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void logInRefusesEmptyFieldsWrongPasswordAndNoServer() {
        LoginActivity login = logIn(EMAIL, "");
        assertEquals("Warning: Please enter your e-mail and password.", clickAndWaitForAlert(login, R.id.btn_login));

        // A wrong password is refused with its own message, and the password field is emptied for
        // the next try.
        type(login, R.id.et_login_password, "wrong1");
        assertEquals("Failed: Incorrect password.", clickAndWaitForAlert(login, R.id.btn_login));
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());

        type(login, R.id.et_login_password, PASSWORD);
        // A 200 reply holding an empty list counts as a failed login, with the same text as the
        // unreachable server below.
        server.replyNext("login", 200, "[]");
        assertEquals("Login failed: Something went wrong. Please try again.", clickAndWaitForAlert(login, R.id.btn_login));
        server.stop();
        type(login, R.id.et_login_password, PASSWORD);
        assertEquals("Login failed: Something went wrong. Please try again.", clickAndWaitForAlert(login, R.id.btn_login));
        // None of the four refusals may leave the app logged in.
        assertFalse(ReaderApp.getPrefs().isLoggedIn());
    }

    /**
     * The phone is always the same ten digits; the stored phone later reads "+91 " in front of
     * them.
     */
    private static void fillRegistration(Activity form, String name, String email, String password, String confirm) {
        type(form, R.id.et_registration_name, name);
        type(form, R.id.et_registration_email, email);
        type(form, R.id.et_registration_phone, "9876500003");
        type(form, R.id.et_registration_password, password);
        type(form, R.id.et_registration_confirm_password, confirm);
    }

    @Test
    public void registerOnAFreshInstallAfterTheLauncherAsksForThePhonePermission() {
        // Building the launcher on a fresh install requests READ_PHONE_STATE, and until it is
        // granted the stored device id stays "0".
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));
        assertEquals("0", ReaderApp.getPrefs().getDeviceUuid());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric records the permission request but does not answer it, so the test grants
        // the permission and calls the result callback itself with the recorded request code; only
        // then is a device id stored.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED});
        String device = ReaderApp.getPrefs().getDeviceUuid();
        assertFalse(device.equals("0"));
        shadowOf(home).getNextStartedActivity(); // the permission dialog

        RegistrationActivity form = fromLogin(R.id.btn_login_register, RegistrationActivity.class);
        fillRegistration(form, "New Reader", "new@example.com", "secret7", "secret7");
        form.findViewById(R.id.btn_registration_submit).performClick();
        // A successful registration logs the new user in and opens the audio dashboard; the stub
        // then holds the password and a session under the device id stored above.
        TestSupport.waitForNext(form, AudioDashboardActivity.class);
        assertTrue(server.checkPassword("new@example.com", "secret7"));
        assertTrue(server.hasSession("new@example.com", device));
        assertTrue(ReaderApp.getPrefs().isLoggedIn());
        assertEquals("new@example.com", ReaderApp.getPrefs().getUsername());
        assertEquals("New Reader", ReaderApp.getPrefs().getName());
        assertEquals("+91 9876500003", ReaderApp.getPrefs().getPhone());
        assertNotNull(ReaderApp.getDatabase().getPlayerSettingsDao().getShuffleOn("new@example.com"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void registerRefusesBadFieldsAKnownEMailAndNoServer() {
        RegistrationActivity form = fromLogin(R.id.btn_login_register, RegistrationActivity.class);
        // The name label carries the required-field mark.
        assertEquals("Name *", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        fillRegistration(form, "Anu", "reader@example.com", "secret7", "secret7");
        // Every field is valid but no device id is stored yet, so the app_validation warning comes
        // first; storing the id next lets the field checks be reached.
        assertEquals("Warning: " + form.getString(R.string.app_validation), clickAndWaitForAlert(form, R.id.btn_registration_submit));

        ReaderApp.getPrefs().setDeviceUuid(TestSupport.DEVICE);
        // A name of one space counts as empty.
        type(form, R.id.et_registration_name, " ");
        assertEquals("Warning: Please enter your name.", clickAndWaitForAlert(form, R.id.btn_registration_submit));
        fillRegistration(form, "Anu", "reader@example", "secret7", "secret7");
        assertEquals("Warning: Please enter a valid e-mail address.", clickAndWaitForAlert(form, R.id.btn_registration_submit));
        // "secret" is refused by the password rule while "secret7" passes it.
        fillRegistration(form, "Anu", "reader@example.com", "secret", "secret");
        assertEquals("Warning: " + form.getString(R.string.password_validation), clickAndWaitForAlert(form, R.id.btn_registration_submit));
        fillRegistration(form, "Anu", "reader@example.com", "secret7", "secret8");
        assertEquals("Warning: The passwords do not match.", clickAndWaitForAlert(form, R.id.btn_registration_submit));

        fillRegistration(form, "Anu", "reader@example.com", "secret7", "secret7");
        // Fields that pass every local check are refused by the stub because this e-mail belongs
        // to the existing account.
        assertEquals("Warning: This e-mail is already registered.", clickAndWaitForAlert(form, R.id.btn_registration_submit));
        assertBadRepliesFail(form, "registration", R.id.btn_registration_submit);
        server.stop();
        assertEquals("Failed: Something went wrong. Please try again.", clickAndWaitForAlert(form, R.id.btn_registration_submit));
        assertFalse(ReaderApp.getPrefs().isLoggedIn());
        // The existing account's password is unchanged after all the refused attempts.
        assertTrue(server.checkPassword(EMAIL, PASSWORD));
    }

    @Test
    public void forgotPasswordSendsTheMailAndShowsTheServersMessage() {
        ReaderApp.getPrefs().setDeviceUuid(TestSupport.DEVICE);
        ForgotPasswordActivity form = fromLogin(R.id.tv_login_forgot_password, ForgotPasswordActivity.class);
        type(form, R.id.et_forgot_email, EMAIL);
        form.findViewById(R.id.btn_forgot_send).performClick();
        // Success closes the screen; the wait ends once it is finishing, and the toast then
        // carries the server's message.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("Password reset instructions have been sent to your e-mail.", ShadowToast.getTextOfLatestToast());
        // The stub recorded exactly one recovery mail, for this account.
        assertEquals(Arrays.asList(EMAIL), server.getRecoveryMails());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void forgotPasswordRefusesBadMailsAnUnknownOneAndNoServer() {
        ReaderApp.getPrefs().setDeviceUuid(TestSupport.DEVICE);
        ForgotPasswordActivity form = fromLogin(R.id.tv_login_forgot_password, ForgotPasswordActivity.class);
        View progress = form.findViewById(R.id.pb_password_recover);
        // Empty, then malformed: both are refused with alerts of different titles.
        assertEquals("Warning: Please enter your e-mail address.", clickAndWaitForAlert(form, R.id.btn_forgot_send));
        type(form, R.id.et_forgot_email, "nobody@example");
        assertEquals("Invalid e-mail: Please enter a valid e-mail address.", clickAndWaitForAlert(form, R.id.btn_forgot_send));

        type(form, R.id.et_forgot_email, "nobody@example.com");
        form.findViewById(R.id.btn_forgot_send).performClick();
        // Checked right after the click: the progress bar shows while the request is pending and
        // is hidden again once the unknown-address toast arrives, and the screen stays open.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account is registered with this e-mail.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(form.isFinishing());

        assertBadRepliesFail(form, "recoverpassword", R.id.btn_forgot_send);
        server.stop();
        assertEquals("Failed: Something went wrong. Please try again.", clickAndWaitForAlert(form, R.id.btn_forgot_send));
        assertEquals(View.GONE, progress.getVisibility());
        // No refused or failed request may record a recovery mail.
        assertTrue(server.getRecoveryMails().isEmpty());
    }

    /** Signs in with the given stored password, opens the book dashboard and its change-password item. */
    private ChangePasswordActivity changePasswordForm(String storedPassword) {
        TestSupport.signIn(server, EMAIL, storedPassword);
        ReaderApp.isBookMode = true;
        BookDashboardActivity books = TestSupport.start(BookDashboardActivity.class, null);
        // Fires the drawer item without opening the drawer; the intent it starts is passed on to
        // the change-password screen.
        books.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_change_password, 0);
        return TestSupport.start(ChangePasswordActivity.class, shadowOf(books).getNextStartedActivity());
    }

    private static void fillChange(Activity form, String current, String changed, String confirm) {
        type(form, R.id.et_change_current_password, current);
        type(form, R.id.et_change_new_password, changed);
        type(form, R.id.et_change_confirm_password, confirm);
    }

    @Test
    public void changePasswordFromTheDrawerChangesItOnTheServer() {
        ChangePasswordActivity form = changePasswordForm(PASSWORD);
        fillChange(form, PASSWORD, "newpass1", "newpass1");
        // Success shows an alert, closes the form and updates both the stub's password and the
        // stored one.
        assertEquals("Success: Password Changed Successful.", clickAndWaitForAlert(form, R.id.btn_change_submit));
        assertTrue(form.isFinishing());
        assertTrue(server.checkPassword(EMAIL, "newpass1"));
        assertEquals("newpass1", ReaderApp.getPrefs().getPassword());
    }

    @Test
    public void changePasswordRefusesBadFieldsAWrongPasswordAndNoServer() {
        // Stored password "stale123", server password PASSWORD: the two disagree on purpose.
        ChangePasswordActivity form = changePasswordForm("stale123");
        // With every field empty, the new password is the first thing reported.
        assertEquals("Alert: Please enter the new password.", clickAndWaitForAlert(form, R.id.btn_change_submit));
        // The current password left empty: the form refuses it as a wrong one.
        type(form, R.id.et_change_new_password, "newpass1");
        type(form, R.id.et_change_confirm_password, "newpass1");
        assertEquals("Alert: " + form.getString(R.string.incorrect_alert), clickAndWaitForAlert(form, R.id.btn_change_submit));
        fillChange(form, PASSWORD, "newpass1", "newpass1");
        // The server's real password is refused as well, so the current password is compared with
        // the stored one, not the server's.
        assertEquals("Alert: " + form.getString(R.string.incorrect_alert), clickAndWaitForAlert(form, R.id.btn_change_submit));
        fillChange(form, "stale123", "newpass1", "newpass2");
        assertEquals("Alert: The new passwords do not match.", clickAndWaitForAlert(form, R.id.btn_change_submit));

        // The stored password is stale: the server refuses the old one and the screen stays open.
        fillChange(form, "stale123", "newpass1", "newpass1");
        form.findViewById(R.id.btn_change_submit).performClick();
        // The stub answers 200 with its ER0005 code, as the request log records; idling then lets
        // the screen handle that reply.
        TestSupport.waitFor(() -> server.getRequestLog().contains("POST changepassword -> 200 ER0005"));
        TestSupport.idle(100);
        assertFalse(form.isFinishing());
        // Neither the stub's password nor, at the end, the stored one has changed.
        assertTrue(server.checkPassword(EMAIL, PASSWORD));

        assertBadRepliesFail(form, "changepassword", R.id.btn_change_submit);
        server.stop();
        assertEquals("Failed: Something went wrong. Please try again.", clickAndWaitForAlert(form, R.id.btn_change_submit));
        assertEquals("stale123", ReaderApp.getPrefs().getPassword());
    }

    @Test
    public void logOutFromTheDrawerOrOnA404ClearsTheSessionAndReturnsHome() {
        // The logout icon sits in the drawer header and asks for confirmation before anything is
        // cleared.
        TestSupport.signIn(server, EMAIL, PASSWORD);
        ReaderApp.isBookMode = true;
        BookDashboardActivity books = TestSupport.start(BookDashboardActivity.class, null);
        books.binding.navigationView.getHeaderView(0).findViewById(R.id.iv_user_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(20);
        // Logout opens the launcher dashboard, closes the book screen and resets the stored
        // username to "0".
        assertEquals(DashboardActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());
        assertTrue(books.isFinishing());
        assertFalse(ReaderApp.getPrefs().isLoggedIn());
        assertEquals("0", ReaderApp.getPrefs().getUsername());

        TestSupport.signIn(server, EMAIL, PASSWORD);
        BookDashboardActivity again = TestSupport.start(BookDashboardActivity.class, null);
        RecyclerView shelf = again.findViewById(R.id.recycler_book);
        // Waits until the four books are laid out, so the loop below can find the row by its
        // title.
        TestSupport.waitFor(() -> shelf.getChildCount() == 4);
        // Ending the stub session makes the next request for this device fail with 404, which must
        // log the reader out just as the drawer did.
        server.endSession(EMAIL, TestSupport.DEVICE);
        for (int i = 0; i < shelf.getChildCount(); i++) {
            // Book 101, a free EPUB: tapping it downloads it, and the server answers 404.
            if (((TextView) shelf.getChildAt(i).findViewById(R.id.tv_des)).getText().toString().equals("ചെറിയ വിളക്ക്")) {
                shelf.getChildAt(i).findViewById(R.id.book_list).performClick();
            }
        }
        TestSupport.waitForNext(again, DashboardActivity.class);
        assertTrue(again.isFinishing());
        assertFalse(ReaderApp.getPrefs().isLoggedIn());
        assertEquals("0", ReaderApp.getPrefs().getUsername());
    }
}
