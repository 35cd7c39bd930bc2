package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.OperationResult;

public interface PreferenceStore {

    /**
     * Saves the given result.
     *
     * @param result the result value to save
     */
    void insert(OperationResult result);

    /**
     * Flags are boxed Booleans keyed by string, so null is a possible value.
     */
    void updateRepeatOn(Boolean isRepeat, String userId);

    void updateShuffleOn(Boolean isShuffle, String userId);

    Boolean getRepeatOn(String userId);

    Boolean getShuffleOn(String userId);
}
