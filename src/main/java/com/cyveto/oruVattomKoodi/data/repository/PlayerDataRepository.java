/*
 * The player's shuffle and repeat flags for the signed-in user, read and written through a
 * SettingsCallbacks.ToggleDataSource. The getters turn the source's Boolean into a plain boolean,
 * so a missing stored value reads as off. One lazily built instance is shared.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.source.SettingsCallbacks;

/** The player's shuffle and repeat settings of the signed-in user; no stored row reads as off. */
public class PlayerDataRepository {

    private static volatile PlayerDataRepository instance;
    private final SettingsCallbacks.ToggleDataSource source;

    private PlayerDataRepository(SettingsCallbacks.ToggleDataSource source) {
        this.source = source;
    }

    /**
     * Only the first source given is used; double-checked locking with the volatile field builds
     * it once.
     */
    public static PlayerDataRepository getInstance(SettingsCallbacks.ToggleDataSource source) {
        if (instance == null) {
            synchronized (PlayerDataRepository.class) {
                if (instance == null) {
                    instance = new PlayerDataRepository(source);
                }
            }
        }
        return instance;
    }

    public boolean isShuffle() {
        // Boolean.TRUE.equals gives false for both null and FALSE, so no row means shuffle is off
        // and no unboxing exception occurs.
        return Boolean.TRUE.equals(source.getShuffleOn());
    }

    public void setShuffle(boolean shuffle) {
        source.setShuffleOn(shuffle);
    }

    public boolean isRepeat() {
        // Same null-to-false rule as isShuffle applies to repeat.
        return Boolean.TRUE.equals(source.getRepeatOn());
    }

    public void setRepeat(boolean repeat) {
        source.setRepeatOn(repeat);
    }
}
