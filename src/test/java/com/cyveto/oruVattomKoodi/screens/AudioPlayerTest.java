/*
 * Drives the audio dashboard end to end under Robolectric against the stub server. It covers
 * chunked download, the one-at-a-time download queue, deletion, playback through the foreground
 * player service, and QR-code lookup. Each test signs in again, starts from an empty audio folder,
 * and reaches screens through helpers statically imported from AudioLibraryTest, such as open,
 * launch, click, tap, player and assertCards. Downloads run off the main thread, so tests either
 * poll the database with TestSupport.waitFor or step the main looper one task at a time. Playback
 * is checked on the single service instance built in setUp: the app binds to it, and start
 * commands are fed into it by hand.
 */
package com.cyveto.oruVattomKoodi.screens;

import static com.cyveto.oruVattomKoodi.screens.AudioLibraryTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.barcodereader.BarcodeCaptureActivity;
import com.cyveto.oruVattomKoodi.binding.AudioDashboardBinding;
import com.cyveto.oruVattomKoodi.binding.AudioDashboardBindingBase;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.service.PlayerForegroundService;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;
import com.dcbooks.oruvattamkoodi.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Audio download and playback, used through the audio dashboard against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AudioPlayerTest {

    /**
     * Account used both to sign in and to build the per-user folder that encrypted audio files are
     * written under.
     */
    private static final String USER = "reader@example.com";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Built once per test; its binder is handed to the app in setUp, so the instance the app
     * controls is the same one the assertions read through service.get().
     */
    private ServiceController<PlayerForegroundService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, USER, "reader123");
        // Clears files left by earlier tests, so no audio looks already stored before its download
        // runs.
        FileUtils.deleteDirectory(new File(StoragePaths.audioBookRoot));
        // Android's part: the player service the app starts and binds.
        service = Robolectric.buildService(PlayerForegroundService.class).create();
        // Robolectric only records service starts and binds; this makes the app's bindService
        // calls for the player service connect to the instance built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerForegroundService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * True when exactly one Audio row for this id has downloadStatus 3, the state every test waits
     * for before treating an audio as stored.
     */
    static boolean downloaded(String audioId) {
        return count("SELECT * FROM Audio WHERE downloadStatus = 3 AND audioId = '" + audioId + "'") == 1;
    }

    /**
     * The encrypted copy sits under the audio root, then the user, then the id with an
     * _encrypted.wav suffix; for id "1" that is <root><user>/1_encrypted.wav.
     */
    static File encrypted(String audioId) {
        return new File(StoragePaths.audioBookRoot + USER + "/" + audioId + "_encrypted.wav");
    }

    /**
     * Bytes the server serves for this audio, the reference that decrypted and playback copies are
     * compared against.
     */
    private byte[] content(String audioId) throws IOException {
        return Files.readAllBytes(server.getContentPath(audioId, false));
    }

    /**
     * Shows the audio of this card in the player and taps the player's download button, without
     * waiting: the answers of a download already running are not handled yet.
     */
    static void download(AudioDashboardActivity audio, String header) {
        within(audio.getWindow().getDecorView(), header, R.id.card_item).performClick();
        player(audio).downloadButton.performClick();
    }

    /**
     * Resource id the view's current drawable was created from, which lets tests tell the
     * download, queue, play and pause icons apart.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only the audio-data requests from the server's log, in arrival order, each line carrying the
     * chunk or result code the server answered.
     */
    private List<String> audioData() {
        return server.getRequestLog().stream().filter(line -> line.startsWith("POST audiodata")).collect(Collectors.toList());
    }

    /**
     * With nine chunks the download is long enough for partial progress to show on both the card
     * and the player. Tapping play first only gives a toast, since nothing is stored yet; that
     * request is honoured once the download completes.
     */
    @Test
    public void aChunkedDownloadShowsItsProgressAndStoresTheEncryptedAudio() throws Exception {
        server.setChunkCount(9);
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        click(audio, LAMP, R.id.card_item);
        tap(player(audio).playPauseButton);
        assertEquals("Please complete download", ShadowToast.getTextOfLatestToast());
        later(3000);

        List<Integer> progress = new ArrayList<>();
        // The loop below runs until the database reports the download finished or ten seconds
        // pass. While the main looper is idle it sleeps 5 ms, so the download thread can post its
        // next update. Progress is recorded only while both bars are visible, and every value must
        // lie strictly between 0 and 100.
        player(audio).downloadButton.performClick();
        // One main-looper task at a time, so the progress between two chunks is seen.
        for (long end = System.currentTimeMillis() + 10000; !downloaded("1") && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            ProgressBar card = (ProgressBar) within(audio.getWindow().getDecorView(), LAMP, R.id.pb_prograss);
            if (card.isShown() && player(audio).downloadProgress.isShown()) {
                progress.add(card.getProgress());
                progress.add(player(audio).downloadProgress.getProgress());
            }
        }
        assertFalse(progress.isEmpty());
        assertTrue(progress.toString(), progress.stream().allMatch(p -> p > 0 && p < 100));
        // Nine chunk requests plus the closing request give the 10 lines waited for here.
        TestSupport.waitFor(() -> audioData().size() == 10);
        // Decrypting the stored file must give back exactly what the server served.
        assertArrayEquals(content("1"), IOUtils.toByteArray(AesCrypto.decryptFileStream("1", encrypted("1").getPath(), "1")));
        TestSupport.waitFor(() -> within(audio.getWindow().getDecorView(), LAMP, R.id.iv_delete_audio).isShown());
        // Switches to the downloads shelf, which must now list only this audio.
        drawer(audio, R.id.nav_download);
        assertCards(audio, LAMP);
        // Play was asked for before the download: the app now asks the player service to play it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("1", start.<AudioItem>getParcelableExtra("audioItem").getAudioId());
    }

    /**
     * The first LAMP download is cancelled by a second tap and then started again. OIL joins the
     * queue behind it, and STARS is queued and then removed. Only ids 1 and 2 may finish, and
     * their requests must not interleave.
     */
    @Test
    public void downloadsRunOneAtATimeFromAQueueAndCanBeCancelled() {
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        download(audio, LAMP);
        tap(player(audio).downloadButton);
        TestSupport.idle(300);
        assertEquals(R.drawable.ic_pl_download, icon(player(audio).downloadButton));
        assertFalse(downloaded("1") || encrypted("1").exists());
        // The cancelled download may have sent its first chunk request before the cancel.
        int before = audioData().size();

        // The player still shows LAMP, so this starts its download again; the OIL tap that follows
        // then gets the queue icon because LAMP is busy.
        player(audio).downloadButton.performClick();
        download(audio, OIL);
        assertEquals(R.drawable.ic_queue_image, icon(player(audio).downloadButton));
        download(audio, STARS);
        // A second tap on a queued audio takes it back out of the queue and restores the download
        // icon.
        tap(player(audio).downloadButton);
        assertEquals(R.drawable.ic_pl_download, icon(player(audio).downloadButton));
        TestSupport.waitFor(() -> downloaded("1") && downloaded("2"));
        TestSupport.idle(300);
        assertFalse(downloaded("6"));
        // Each download here makes four requests: three chunk answers, then the SUB001 answer. Two
        // downloads run strictly one after the other give these four lines twice, in order.
        List<String> chunks = Arrays.asList("POST audiodata -> 200 chunk 1/3", "POST audiodata -> 200 chunk 2/3",
                "POST audiodata -> 200 chunk 3/3", "POST audiodata -> 200 SUB001");
        List<String> both = new ArrayList<>(chunks);
        both.addAll(chunks);
        // Only lines after the cancelled attempt are compared, so a request it sent before the
        // cancel cannot disturb the check.
        assertEquals(both, audioData().subList(before, audioData().size()));
    }

    /**
     * The blocked LAMP download must fail without stalling OIL behind it, and afterwards LAMP's
     * player button offers download again.
     */
    @Test
    public void aDownloadThatCannotBeStoredGivesWayToTheNextInTheQueue() {
        // The storage refuses the first audio's file: a folder stands where it goes.
        assertTrue(new File(encrypted("1"), "in-the-way").mkdirs());
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        download(audio, LAMP);
        download(audio, OIL);
        TestSupport.waitFor(() -> downloaded("2"));
        assertFalse(downloaded("1"));
        click(audio, LAMP, R.id.card_item);
        assertEquals(R.drawable.ic_pl_download, icon(player(audio).downloadButton));
    }

    /**
     * Destroys the first screen while two audios are queued and neither has finished, then checks
     * that a fresh screen completes both.
     */
    @Test
    public void aQueueLeftAtRestartResumes() {
        ActivityController<AudioDashboardActivity> first = launch();
        assertCards(first.get(), ALL);
        download(first.get(), LAMP);
        download(first.get(), OIL);
        first.get().finish();
        first.pause().stop().destroy();
        TestSupport.idle(300);
        // Guards the premise: had either finished before the screen closed, the resume below would
        // prove nothing.
        assertFalse(downloaded("1") || downloaded("2"));
        open();
        TestSupport.waitFor(() -> downloaded("1") && downloaded("2"));
    }

    /**
     * The negative button must keep the file. Confirming removes the file and the downloaded row,
     * and hides the card's trash icon.
     */
    @Test
    public void aDownloadedAudioIsDeletedAfterConfirmation() {
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        download(audio, LAMP);
        TestSupport.waitFor(() -> downloaded("1") && within(audio.getWindow().getDecorView(), LAMP, R.id.iv_delete_audio).isShown());
        click(audio, LAMP, R.id.iv_delete_audio);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(encrypted("1").exists());
        click(audio, LAMP, R.id.iv_delete_audio);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertFalse(encrypted("1").exists());
        assertFalse(downloaded("1"));
        assertFalse(within(audio.getWindow().getDecorView(), LAMP, R.id.iv_delete_audio).isShown());
    }

    /** Downloads the first two stories and plays the first through the player service. */
    private AudioDashboardActivity playLamp() {
        return playLamp(launch());
    }

    /**
     * Takes an already built screen, so callers such as the notification and call tests can
     * destroy or recreate it later.
     */
    private AudioDashboardActivity playLamp(ActivityController<AudioDashboardActivity> screen) {
        AudioDashboardActivity audio = screen.get();
        assertCards(audio, ALL);
        download(audio, LAMP);
        download(audio, OIL);
        TestSupport.waitFor(() -> downloaded("1") && downloaded("2"));
        // Registers a 3000 ms length for the playback copies in the cache's playback folder, one
        // per audio. That length makes the player show 00:03 and lets playback end within
        // later(3500).
        for (String id : new String[]{"1", "2"}) {
            String copy = new File(app.getCacheDir(), "playback/" + id + ".wav").getPath();
            // MediaInfo gets the 3000 ms length and a zero preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        click(audio, LAMP, R.id.card_item);
        deliverStart();
        return audio;
    }

    /** Android's part: hands the service the start command the app sent (Robolectric may record it more than once). */
    private void deliverStart() {
        Intent start = null;
        // Drains every recorded start and keeps only the last, so a duplicate recording is not
        // delivered twice.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            start = next;
        }
        // Runs onStartCommand on the bound instance with that intent; until this runs, the service
        // has received no start command.
        service.withIntent(start).startCommand(0, 1);
        TestSupport.idle(300);
    }

    /**
     * Asserts the service's current audio is this id and that its player is set to play; returns
     * the service for further checks.
     */
    private PlayerForegroundService playing(String audioId) {
        PlayerForegroundService playerService = service.get();
        assertEquals(audioId, playerService.currentAudio.getAudioId());
        assertTrue(playerService.player.getPlayWhenReady());
        return playerService;
    }

    /**
     * Advances the paused main looper's clock, running every task due within that time; the tests
     * read playback position and timed UI updates against this clock.
     */
    private static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Covers the notification, the time display and seeking, pause and resume from the button and
     * from a broadcast, next and previous from buttons and a broadcast, the mini player, and
     * closing.
     */
    @Test
    public void aDownloadedAudioPlaysThroughTheForegroundServiceWithThePlayersControls() throws Exception {
        AudioDashboardActivity audio = playLamp();
        AudioDashboardBindingBase player = player(audio);
        PlayerForegroundService playerService = playing("1");
        // The copy in the cache that playback reads is the decrypted audio, byte for byte the
        // server's content.
        assertArrayEquals(content("1"), Files.readAllBytes(new File(app.getCacheDir(), "playback/1.wav").toPath()));
        Notification notification = shadowOf(playerService).getLastForegroundNotification();
        assertEquals(501, shadowOf(playerService).getLastForegroundNotificationId());
        assertEquals(AudioDashboardActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(R.drawable.ic_pause, icon(player.playPauseButton));
        assertEquals("മിനി ഒരു പഴയ വിളക്ക് കണ്ടെത്തുന്നു.", player.descriptionText.getText().toString().trim());
        // At 1200 ms into the 3000 ms audio the labels read 00:01 and 00:03, and the seek bar,
        // counted in milliseconds, sits at 1200.
        later(1200);
        assertEquals("00:01", player.currentTimeText.getText());
        assertEquals("00:03", player.durationText.getText());
        assertEquals(1200, player.seekBar.getProgress());
        player.seekBar.setProgress(2500);
        // setProgress alone does not reach the app's seek handler, so the release the handler
        // reacts to is called directly; the service's player must then stand at 2500 ms.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        TestSupport.idle(100);
        assertEquals(2500, playerService.player.getCurrentPosition());

        tap(player.playPauseButton);
        assertFalse(playerService.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play, icon(player.playPauseButton));
        // This broadcast toggles the paused audio back to playing, just as the button did.
        app.sendBroadcast(new Intent("com.cyveto.oruVattomKoodi.utils.small_play_pause"));
        TestSupport.idle(300);
        playing("1");
        assertEquals(R.drawable.ic_pause, icon(player.playPauseButton));

        tap(player.nextButton);
        playing("2");
        assertEquals("മിനി അയൽക്കാരോട് എണ്ണ ചോദിക്കുന്നു.", player.descriptionText.getText().toString().trim());
        tap(player.previousButton);
        playing("1");
        assertEquals("മിനി ഒരു പഴയ വിളക്ക് കണ്ടെത്തുന്നു.", player.descriptionText.getText().toString().trim());
        // A next broadcast moves playback from 1 to 2, as the next button did.
        app.sendBroadcast(new Intent("com.cyveto.oruVattomKoodi.utils.audio_play_next"));
        TestSupport.idle(300);
        playing("2");
        assertEquals("മിനി അയൽക്കാരോട് എണ്ണ ചോദിക്കുന്നു.", player.descriptionText.getText().toString().trim());

        // Collapsing shows the mini player bar, and tapping the bar expands the full player again;
        // later(500) runs the delayed work between the two states.
        tap(player.collapseButton);
        later(500);
        assertTrue(player.miniPlayerBar.isShown());
        tap(player.miniPlayerBar);
        later(500);
        assertFalse(player.miniPlayerBar.isShown());
        // Closing releases the service's player, hides the player, and starts the service with a
        // stop-foreground action.
        tap(player.closeButton);
        assertEquals(null, playerService.player);
        assertFalse(player.playerRoot.isShown());
        assertEquals("com.cyveto.oruVattomKoodi.utils.ACTION_STOP_FOREGROUND_SERVICE", shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * The first screen is destroyed while audio 1 plays. The notification's saved intent then
     * builds a new screen, which must find the running service and show the mini player on the
     * same audio.
     */
    @Test
    public void theNotificationReopensTheDashboardOnTheAudioPlayingInTheService() {
        ActivityController<AudioDashboardActivity> first = launch();
        playLamp(first);
        first.get().finish();
        first.pause().stop().destroy();
        playing("1");
        // The activity manager shadow reports only the services set on it, so the player service
        // is listed as running in the foreground for the new screen to find.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayerForegroundService.class);
        running.foreground = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));

        Intent tap = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        AudioDashboardActivity audio = Robolectric.buildActivity(AudioDashboardActivity.class, tap).setup().get();
        later(1500);
        assertTrue(player(audio).miniPlayerBar.isShown());
        assertEquals("മിനി ഒരു പഴയ വിളക്ക് കണ്ടെത്തുന്നു.", player(audio).miniDescriptionText.getText().toString().trim());
        assertEquals("00:01", player(audio).miniCurrentTimeText.getText());
        playing("1");
    }

    /**
     * Both toggles must switch their icons and be stored in the player settings for this user.
     * With repeat on, the end of audio 1 leads into audio 2; with repeat off, the next end
     * releases the player.
     */
    @Test
    public void repeatPlaysOnToTheNextAudioAndShuffleAndRepeatAreStoredForTheUser() {
        AudioDashboardActivity audio = playLamp();
        tap(player(audio).shuffleButton);
        tap(player(audio).repeatButton);
        assertEquals(R.drawable.ic_shuffle_clicked, icon(player(audio).shuffleButton));
        assertEquals(R.drawable.ic_repeat_clicked, icon(player(audio).repeatButton));
        assertTrue(ReaderApp.getDatabase().getPlayerSettingsDao().getShuffleOn(USER));
        assertTrue(ReaderApp.getDatabase().getPlayerSettingsDao().getRepeatOn(USER));
        later(3500);
        playing("2");

        tap(player(audio).repeatButton);
        assertFalse(ReaderApp.getDatabase().getPlayerSettingsDao().getRepeatOn(USER));
        later(3500);
        assertEquals(null, service.get().player);
    }

    /**
     * After audio 1 ends with repeat off, the service has no player; tapping another card must
     * start a new one on audio 2.
     */
    @Test
    public void anotherDownloadedAudioPlaysAfterTheLastOneEnded() {
        AudioDashboardActivity audio = playLamp();
        later(3500);
        assertEquals(null, service.get().player);
        click(audio, OIL, R.id.card_item);
        playing("2");
    }

    /**
     * Ringing pauses playback and shows the play icon, returning to idle resumes audio 1, and
     * destroying the screen must leave the phone shadow with no events listened for.
     */
    @Test
    public void aCallPausesPlaybackWhichGoesOnWhenTheCallEnds() {
        ActivityController<AudioDashboardActivity> screen = launch();
        AudioDashboardActivity audio = playLamp(screen);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TestSupport.idle(100);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        TestSupport.idle(100);
        assertFalse(service.get().player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play, icon(player(audio).playPauseButton));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        TestSupport.idle(100);
        playing("1");

        // Leaving the screen lets go of its call listener.
        screen.pause().stop().destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }

    /**
     * The server refuses SALT (id 5) with ER0009 as the first audio-data answer, leaving no stored
     * row and the download icon. After the server ends the session, the next download shows the
     * session toast, clears the login and starts DashboardActivity.
     */
    @Test
    public void aPaidAudioIsRefusedWithoutASubscriptionAndAnEndedSessionLogsOut() {
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        download(audio, SALT);
        TestSupport.idle(500);
        assertFalse(downloaded("5"));
        assertEquals(R.drawable.ic_pl_download, icon(player(audio).downloadButton));
        assertEquals("POST audiodata -> 200 ER0009", audioData().get(0));

        server.endSession(USER, TestSupport.DEVICE);
        download(audio, LAMP);
        TestSupport.idle(500);
        assertEquals("Your session has ended. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertFalse(ReaderApp.getPreferences().isLoggedIn());
        assertEquals(DashboardActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without a subscription the scan button opens RedeemActivity and finishes the dashboard.
     * Redeeming a code added to the server leads to a new dashboard, where the same button scans.
     * A known code fills the player with its audio's title and description; an unknown one gives a
     * toast.
     */
    @Test
    public void aScannedQrCodeOpensItsAudioAndAnUnknownCodeSaysSo() throws Exception {
        AudioDashboardActivity audio = open();
        assertCards(audio, ALL);
        tap(fab(audio));
        Intent redeem = shadowOf(audio).getNextStartedActivity();
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        assertTrue(audio.isFinishing());

        server.addRedeemCode("TEST-CODE-1");
        RedeemActivity redeemScreen = Robolectric.buildActivity(RedeemActivity.class, redeem).setup().get();
        tap(redeemScreen.findViewById(R.id.btn_redeem_code));
        ((EditText) redeemScreen.redeemDialog.findViewById(R.id.et_phone_number)).setText("9876543210");
        ((EditText) redeemScreen.redeemDialog.findViewById(R.id.et_redeem_code)).setText("TEST-CODE-1");
        // Submits the phone number and code typed above; waitForNext then yields the dashboard
        // intent the redeem screen starts next.
        tap(redeemScreen.redeemDialog.findViewById(R.id.btn_redeem_apply));
        AudioDashboardActivity subscribed = Robolectric.buildActivity(AudioDashboardActivity.class,
                TestSupport.waitForNext(redeemScreen, AudioDashboardActivity.class)).setup().get();
        assertCards(subscribed, ALL);

        scan(subscribed, "OVK-A003");
        assertEquals("മഴപ്പാട്ടുകൾ", player(subscribed).titleView.getText().toString().trim());
        assertEquals("ഒരു കവിത.", player(subscribed).descriptionText.getText().toString().trim());
        scan(subscribed, "OVK-UNKNOWN");
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The button is read from the data binding attached to the drawer layout view.
     */
    private static ImageView fab(AudioDashboardActivity audio) {
        return ((AudioDashboardBinding) DataBindingUtil.getBinding(audio.findViewById(R.id.drawer_layout))).fab;
    }

    /** Taps the scan button, shows the camera a QR code of this text and returns to the dashboard. */
    private void scan(AudioDashboardActivity audio, String text) throws Exception {
        tap(fab(audio));
        // The dashboard starts the scanner for a result. The request code must be 9001, and the
        // same intent is then replayed into a real BarcodeCaptureActivity.
        ShadowActivity.IntentForResult request = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        // The camera permission is granted before the scanner is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, request.intent).setup().get();
        // The scanner keeps its camera in a private field, read here to get the preview size and
        // to feed the camera a frame.
        Field field = BarcodeCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is square, height by height, so it fits inside the preview whatever the
        // width.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // Sized as an NV21 preview frame: a full-size luma plane followed by chroma at half that
        // size. For example, 640 by 480 needs 640*480*3/2 = 460800 bytes. Every byte starts at
        // 255.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules become luma 0 inside the top-left square, with row y starting at y
                // times the frame width; light modules stay 255.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Sends the frame through the camera's preview callback; the scanner must then have
        // decoded it and be finishing.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result code and data back to the dashboard as an activity result,
        // then idles for the lookup it sets off.
        shadowOf(audio).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        TestSupport.idle(300);
    }
}
