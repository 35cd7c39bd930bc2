/*
 * Runs the push-message service and the login screen under Robolectric against a stub server that
 * setUp starts and tearDown stops, so each test gets a fresh server. The first test feeds the
 * service a data-only message and then one with a notification part, and reads what the shadow
 * notification manager received. The second hands the service a token before any login, logs in
 * through the real screen, waits until the stub holds that token under the device id, then scans
 * the analytics events for the login record.
 */
package com.cyveto.oruVattomKoodi.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.dcbooks.oruvattamkoodi.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndAnalyticsTest {

    private StubServer server;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Read through its Robolectric shadow, which keeps every notification posted to it during
        // the test.
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPushMessageShowsItsNotificationThatOpensTheBookDashboard() {
        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("kind", "silent").build());
        assertTrue("a message without a notification part shows none", shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage.Builder("app").setNotification("News", "A new book is on the shelf").build());
        // Index 0 is this message's notification, because the silent message before it was shown
        // to post none.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("A new book is on the shelf", shown.extras.getString(Notification.EXTRA_TEXT));
        // The shown title is the app name, not the message's own title "News".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(0, shown.getSmallIcon().getResId());
        assertEquals(BookDashboardActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenReachesTheServerAtLoginAndTheLoginIsRecorded() {
        // The device id is set first so the stub files the pushed token under the same id that
        // getPushKey is asked for below.
        ReaderApp.getPreferences().setDeviceUuid(TestSupport.DEVICE);
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onNewToken("token-42");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.idle(100);
        ((EditText) login.findViewById(R.id.et_login_email)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("reader123");
        login.findViewById(R.id.btn_login).performClick();

        TestSupport.waitFor(() -> "token-42".equals(server.getPushKey(TestSupport.DEVICE)));
        // The flag is OR-ed over every logged event, so one Login event carrying this e-mail under
        // EmailID is enough, whatever else was logged.
        boolean loginRecorded = false;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(login).getLoggedEvents()) {
            loginRecorded |= "Login".equals(event.getName())
                    && "reader@example.com".equals(event.getParams().getString("EmailID"));
        }
        assertTrue(loginRecorded);
    }
}
