package com.cyveto.oruVattomKoodi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Robolectric gives each test a new application; the app's singletons are dropped with it. */
public final class TestSupport {

    private static final String[] SINGLETONS = {
            "data.local.ReaderDataBase", "data.local.ReaderLocalRepository", "data.local.ReaderRepositoryImpl",
            "data.local.SelectionDataSource", "data.local.ReaderDataRepository", "data.local.PlayerSettingsRepository",
            "data.remote.ApiClient", "data.remote.AudioDataRepository", "data.remote.DownloadRepository",
            "data.remote.UserRepository", "data.remote.ForgotPasswordRepository", "data.remote.PasswordRepository",
            "data.remote.VersionCheckRepository",
            "data.repository.AudioRepository", "data.repository.BookDao", "data.repository.PageDao",
            "data.repository.DatabaseHelper", "data.repository.PlayerDataRepository", "data.repository.LoginRepository",
            "data.repository.RecoverPasswordRepository", "data.repository.ChangePasswordRepository",
            "data.repository.DashboardRepository", "utils.AppViewModelFactory"};

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName("com.cyveto.oruVattomKoodi." + name);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
