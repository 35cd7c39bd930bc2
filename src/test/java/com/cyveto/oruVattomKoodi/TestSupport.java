/*
 * Helpers shared by the app's Robolectric tests. resetSingletons clears the app's cached
 * instances. startServer builds on it to give a fresh app state plus a stub server, and signIn
 * then stores a user's login and opens that user's session on the server. waitFor, idle and
 * waitForNext run the main looper with short sleeps, so posted and background work can finish
 * before the assertions.
 */
package com.cyveto.oruVattomKoodi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.OperationResult;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What every test needs: a fresh app state, the stub server, a signed-in user, waiting for work. */
public final class TestSupport {

    public static final String DEVICE = "test-device";

    /**
     * Class names relative to the app's base package. Each one must exist, or Class.forName throws
     * and the reset fails.
     */
    private static final String[] SINGLETONS = {
            "data.local.ReaderDataBase", "data.local.ReaderLocalRepository", "data.local.ReaderRepositoryImpl",
            "data.local.SelectionDataSource", "data.local.ReaderDataRepository", "data.local.PlayerSettingsRepository",
            "data.remote.ApiClient", "data.remote.AudioDataRepository", "data.remote.DownloadRepository",
            "data.remote.UserRepository", "data.remote.ForgotPasswordRepository", "data.remote.PasswordRepository",
            "data.remote.VersionCheckRepository",
            "data.repository.AudioRepository", "data.repository.BookDao", "data.repository.PageDao",
            "data.repository.DatabaseHelper", "data.repository.PlayerDataRepository", "data.repository.LoginRepository",
            "data.repository.RecoverPasswordRepository", "data.repository.ChangePasswordRepository",
            "data.repository.DashboardRepository", "utils.AppViewModelFactory"};

    private TestSupport() {
    }

    /** Robolectric gives each test a new application; the app's singletons are dropped with it. */
    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName("com.cyveto.oruVattomKoodi." + name);
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final fields whose declared type is the class itself are
                // cleared; these are the instance holders. A field typed as an interface or as
                // another class is left as it is.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    // setAccessible lets private holders be written.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * A fresh app state and a stub server on 127.0.0.1 that the app's server setting points at.
     * The app's storage paths are fixed for the whole run, so an earlier test's files are removed.
     */
    public static StubServer startServer() throws Exception {
        resetSingletons();
        ReaderApp.isBookMode = false;
        ReaderApp.playAfterDownload = false;
        ReaderApp.isAudioActive = false;
        ReaderApp.isActivated = true;
        ReaderApp.loginRequested = false;
        ReaderApp.redeemRequested = false;
        // Commons IO deleteDirectory returns without error when the folder is not there.
        FileUtils.deleteDirectory(new File(StoragePaths.appDataDir));
        StubServer server = new StubServer();
        System.setProperty("api.base.url", server.start(0));
        return server;
    }

    /** Signs a registered stub user in on this device, as a login leaves the app. */
    public static void signIn(StubServer server, String email, String password) {
        ReaderApp.getPreferences().setDeviceUuid(DEVICE);
        ReaderApp.getPreferences().setCredentials(email, password);
        ReaderApp.getPreferences().setEmail(email);
        ReaderApp.getPreferences().setLoggedIn(true);
        // A settings row for the user, so player settings can be read and written from the start.
        ReaderApp.getDatabase().getPlayerSettingsDao().insert(new OperationResult(email, false, false));
        server.openSession(email, DEVICE);
    }

    /** Runs the main looper, giving background threads and the server time, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        // 3000 rounds, each with a sleep of at least 10 ms, give a timeout of 30 s or more.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idleBriefly();
        }
        // Checked once more, so a condition met during the last round still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Starts the activity as the system does and lets its first posted work run. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 20 ms is two idle rounds.
        idle(20);
        return activity;
    }

    /** Waits until a screen is started, checks that it is the expected one and returns its intent. */
    public static Intent waitForNext(Activity activity, Class<?> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued and get removes it, so a following call waits for the next
        // start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper for a while, for work that shows no end condition. */
    public static void idle(int millis) {
        // Integer division: idle(25) runs two rounds and idle(5) runs none.
        for (int i = 0; i < millis / 10; i++) {
            idleBriefly();
        }
    }

    private static void idleBriefly() {
        // Runs every task queued on the main looper at this point. The sleep then gives other
        // threads time before the next round.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
