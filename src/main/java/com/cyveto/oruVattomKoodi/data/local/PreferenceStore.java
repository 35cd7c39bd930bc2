package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.OperationResult;

public interface PreferenceStore {

    /**
     * Saves the given result.
     *
     * @param result the result value to save
     */
    void saveResult(OperationResult result);

    /**
     * Flags are boxed Booleans keyed by string, so null is a possible value.
     */
    void setFlag(Boolean flag, String key);

    void setBoolean(Boolean flag, String key);

    Boolean getFlag(String key);

    Boolean getBoolean(String key);
}
