/*
 * Sets up process-wide state when the app starts. onCreate records the instance and the
 * application context, creates the single AppPreferences object and, on Android 8.0 and later,
 * registers two notification channels. Static fields act as flags shared by the screens, and
 * static accessors hand out the preferences, the API client and the database. Those accessors
 * depend on onCreate having run first, because instance, appContext and preferences are assigned
 * only there.
 */
package com.cyveto.oruVattomKoodi.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cyveto.oruVattomKoodi.data.local.ReaderDataBase;
import com.cyveto.oruVattomKoodi.data.remote.ApiClient;
import com.cyveto.oruVattomKoodi.utils.AppPreferences;
import com.dcbooks.oruvattamkoodi.R;

/**
 * The application: holds the process-wide state the screens share, the one preference store and
 * the database. Every user key the app reads comes from the same stored login.
 */
public class ReaderApp extends Application {

    /**
     * Plain static flags that are not persisted, so they return to these defaults whenever the
     * process restarts; isActivated alone starts true.
     */
    public static boolean isBookMode;
    public static boolean playAfterDownload;
    public static boolean isAudioActive;
    public static boolean isActivated = true;
    public static boolean loginRequested;
    public static boolean redeemRequested;
    /**
     * Id of the low-importance channel created in onCreate; code outside this class can post to it
     * by this id.
     */
    public static String channelId = "oru_vattam_koodi_player";
    public static Context appContext;

    private static ReaderApp instance;
    private static AppPreferences preferences;
    private boolean playerStarted;
    /**
     * Starts at 1, and this class exposes only a getter for it, so it stays 1.
     */
    private int playMode = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Built once here; getPreferences, getPrefs, getSession and getUserSession all return this
        // same object.
        preferences = new AppPreferences(this);
        // NotificationChannel exists only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            // Push messages are posted on a channel named after the app.
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static ReaderApp getInstance() {
        return instance;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }

    public static AppPreferences getPrefs() {
        return preferences;
    }

    public static AppPreferences getSession() {
        return preferences;
    }

    public static AppPreferences getUserSession() {
        return preferences;
    }

    public static ApiClient getApiClient() {
        return ApiClient.getInstance();
    }

    public static ReaderDataBase getDatabase() {
        // Passes appContext, which is still null until onCreate has run.
        return ReaderDataBase.getInstance(appContext);
    }

    public boolean isPlayerStarted() {
        return playerStarted;
    }

    public void setPlayerStarted(boolean playerStarted) {
        this.playerStarted = playerStarted;
    }

    public int getPlayMode() {
        return playMode;
    }
}
