/*
 * Exposes shuffle and repeat toggles for the signed-in user through one shared instance. Each call
 * reads the username from the app preferences and passes it to the PreferenceStore, on the
 * caller's thread.
 */
package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.SettingsCallbacks;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;

public class PlayerSettingsRepository implements SettingsCallbacks.ToggleDataSource {
    private final PreferenceStore dao;
    private final AppExecutors appExecutors;
    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile PlayerSettingsRepository instance;

    private PlayerSettingsRepository(AppExecutors appExecutors, PreferenceStore dao) {
        this.appExecutors = appExecutors;
        this.dao = dao;
    }

    /**
     * Double-checked creation: only the first call's executors and store are kept, and the
     * arguments of later calls are ignored.
     */
    public static PlayerSettingsRepository getInstance(AppExecutors appExecutors, PreferenceStore dao) {
        if (instance == null) {
            synchronized (PlayerSettingsRepository.class) {
                if (instance == null) {
                    instance = new PlayerSettingsRepository(appExecutors, dao);
                }
            }
        }

        return instance;
    }


    @Override
    public Boolean getShuffleOn() {
        // The username is read on each call, so after a change of user the next call reads that
        // user's row without rebuilding the repository.
        return dao.getShuffleOn(ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setShuffleOn(Boolean isShuffleOn) {
        dao.updateShuffleOn(isShuffleOn, ReaderApp.getPreferences().getUsername());
    }

    @Override
    public Boolean getRepeatOn() {
        return dao.getRepeatOn(ReaderApp.getPreferences().getUsername());
    }

    @Override
    public void setRepeatOn(Boolean isRepeatOn) {
        dao.updateRepeatOn(isRepeatOn, ReaderApp.getPreferences().getUsername());
    }
}
