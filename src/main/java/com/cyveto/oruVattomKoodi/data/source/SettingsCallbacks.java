package com.cyveto.oruVattomKoodi.data.source;

/** Callbacks returned by settings-related repository actions. */
public interface SettingsCallbacks {

    // Reads and writes the player's shuffle and repeat toggles.
    interface ToggleDataSource {
        /**
         * Returns a boxed Boolean; unboxing a null result throws NullPointerException.
         */
        Boolean getShuffleOn();

        Boolean getRepeatOn();

        void setShuffleOn(Boolean shuffleOn);

        void setRepeatOn(Boolean repeatOn);
    }
}
