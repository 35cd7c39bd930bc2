package com.cyveto.oruVattomKoodi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.screens.store.StoreActivity;
import com.dcbooks.oruvattamkoodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Redeeming a code and the store screen, through the redeem screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    private static final String EMAIL = "listener@example.com";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A signed-in user on the redeem screen, its code dialog open and filled in. */
    private RedeemActivity openRedeemDialog(String phone, String code) {
        TestSupport.signIn(server, EMAIL, "listen456");
        RedeemActivity redeem = TestSupport.start(RedeemActivity.class, null);
        redeem.findViewById(R.id.btn_redeem_code).performClick();
        TestSupport.idle(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (phone != null) {
            ((EditText) dialog.findViewById(R.id.et_phone_number)).setText(phone);
        }
        ((EditText) dialog.findViewById(R.id.et_redeem_code)).setText(code);
        return redeem;
    }

    private static String apply(RedeemActivity redeem) {
        redeem.applyButton.performClick();
        TestSupport.idle(20);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aCodeTheServerKnowsActivatesTheUserAndOpensTheDashboard() {
        server.addRedeemCode("OVK-2024-TEST");
        // The phone as registration stores it fills the dialog's picker and number.
        ReaderApp.getPrefs().setPhone("+91 9876500002");
        RedeemActivity redeem = openRedeemDialog(null, "OVK-2024-TEST");
        assertEquals("+91", redeem.countryCodePicker.getTextView_selectedCountry().getText().toString());
        assertEquals("9876500002", redeem.phoneNumberField.getText().toString());
        redeem.applyButton.performClick();
        Intent dashboard = TestSupport.waitForNext(redeem, AudioDashboardActivity.class);
        assertTrue(redeem.isFinishing());
        assertFalse(redeem.redeemDialog.isShowing());
        assertFalse(ReaderApp.getPrefs().isRedeemClicked());
        assertTrue(server.isSubscribed(EMAIL));

        TestSupport.start(AudioDashboardActivity.class, dashboard);
        TestSupport.waitFor(() -> ReaderApp.getPrefs().getRedeemStatus() == 1);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void emptyFieldsAnUnknownCodeAndNoServerAreRefusedAndBackLeaves() {
        RedeemActivity redeem = openRedeemDialog("", "OVK-2024-TEST");
        assertEquals("Please enter your phone number.", apply(redeem));
        redeem.phoneNumberField.setText("9876500002");
        redeem.redeemCodeField.setText("");
        assertEquals("Please enter the redeem code.", apply(redeem));

        redeem.redeemCodeField.setText("OVK-2024-TEST");
        redeem.applyButton.performClick();
        TestSupport.waitFor(() -> "Invalid redeem code.".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(redeem.redeemDialog.isShowing());

        server.stop();
        redeem.applyButton.performClick();
        TestSupport.waitFor(() -> (redeem.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        assertFalse(redeem.isFinishing());
        assertFalse(server.isSubscribed(EMAIL));

        redeem.cancelButton.performClick();
        TestSupport.idle(20);
        assertFalse(redeem.redeemDialog.isShowing());
        assertFalse(ReaderApp.getPrefs().isRedeemClicked());
        redeem.findViewById(R.id.iv_redeem_back).performClick();
        TestSupport.waitForNext(redeem, AudioDashboardActivity.class);
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void buyNowLogsInFirstThenOpensTheShopPage() {
        ReaderApp.isBookMode = true;
        RedeemActivity redeem = TestSupport.start(RedeemActivity.class, null);
        redeem.findViewById(R.id.btn_redeem_buy).performClick();
        LoginActivity login = TestSupport.start(LoginActivity.class, TestSupport.waitForNext(redeem, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("listen456");
        login.findViewById(R.id.btn_login).performClick();

        RedeemActivity afterLogin = TestSupport.start(RedeemActivity.class, TestSupport.waitForNext(login, RedeemActivity.class));
        StoreActivity store = TestSupport.start(StoreActivity.class, TestSupport.waitForNext(afterLogin, StoreActivity.class));
        assertTrue(afterLogin.isFinishing());
        WebView page = store.findViewById(R.id.wv_store);
        assertEquals("http://shop.example", shadowOf(page).getLastLoadedUrl());

        shadowOf(store).clickMenuItem(android.R.id.home);
        TestSupport.waitForNext(store, BookDashboardActivity.class);
        assertTrue(store.isFinishing());
        assertFalse(server.isSubscribed(EMAIL));
    }
}
