/*
 * Log in, registration and the device's push key, each passed with its request to a
 * PlaylistCallbacks.PlaylistActions source, one call per action and nothing added. Outcomes come
 * back through three different callback types, SettingsCallback, NoteCallback and
 * PreferenceCallback, so a caller must supply the matching one for each method. One lazily built
 * instance is shared.
 */
package com.cyveto.oruVattomKoodi.data.repository;

import com.cyveto.oruVattomKoodi.data.model.LoginRequest;
import com.cyveto.oruVattomKoodi.data.model.PushRegistrationRequest;
import com.cyveto.oruVattomKoodi.data.model.RegistrationRequest;
import com.cyveto.oruVattomKoodi.data.source.PlaylistCallbacks;

/** Log in, registration and the device's push key. */
public class LoginRepository {

    private static volatile LoginRepository instance;
    private final PlaylistCallbacks.PlaylistActions source;

    private LoginRepository(PlaylistCallbacks.PlaylistActions source) {
        this.source = source;
    }

    /**
     * Double-checked locking builds the instance once; the source given on any later call is
     * ignored.
     */
    public static LoginRepository getInstance(PlaylistCallbacks.PlaylistActions source) {
        if (instance == null) {
            synchronized (LoginRepository.class) {
                if (instance == null) {
                    instance = new LoginRepository(source);
                }
            }
        }
        return instance;
    }

    public void login(PlaylistCallbacks.PlaylistActions.SettingsCallback callback, LoginRequest request) {
        source.login(callback, request);
    }

    /**
     * The push key registration uses its own NoteCallback, separate from the login callback, so
     * the two results are handled independently.
     */
    public void registerPushKey(PlaylistCallbacks.PlaylistActions.NoteCallback callback, PushRegistrationRequest request) {
        source.registerPushKey(callback, request);
    }

    public void register(PlaylistCallbacks.PlaylistActions.PreferenceCallback callback, RegistrationRequest request) {
        source.register(callback, request);
    }
}
