/*
 * Builds the app's repositories by wiring DAOs from the single ReaderDataBase instance and remote
 * sources into their getInstance factories. Providers that touch the database first check the
 * context with Guava's checkNotNull, which throws NullPointerException on null. The login,
 * password and dashboard providers ignore their context. Providers that need background work
 * construct a new AppExecutors on every call, each with its own disk and network executors.
 */
package com.cyveto.oruVattomKoodi.utils;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;

import com.cyveto.oruVattomKoodi.data.local.PlayerSettingsRepository;
import com.cyveto.oruVattomKoodi.data.local.ReaderDataBase;
import com.cyveto.oruVattomKoodi.data.local.ReaderDataRepository;
import com.cyveto.oruVattomKoodi.data.local.ReaderLocalRepository;
import com.cyveto.oruVattomKoodi.data.local.ReaderRepositoryImpl;
import com.cyveto.oruVattomKoodi.data.local.SelectionDataSource;
import com.cyveto.oruVattomKoodi.data.remote.AudioDataRepository;
import com.cyveto.oruVattomKoodi.data.remote.DownloadRepository;
import com.cyveto.oruVattomKoodi.data.remote.ForgotPasswordRepository;
import com.cyveto.oruVattomKoodi.data.remote.PasswordRepository;
import com.cyveto.oruVattomKoodi.data.remote.UserRepository;
import com.cyveto.oruVattomKoodi.data.remote.VersionCheckRepository;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.data.repository.ChangePasswordRepository;
import com.cyveto.oruVattomKoodi.data.repository.DashboardRepository;
import com.cyveto.oruVattomKoodi.data.repository.DatabaseHelper;
import com.cyveto.oruVattomKoodi.data.repository.LoginRepository;
import com.cyveto.oruVattomKoodi.data.repository.PageDao;
import com.cyveto.oruVattomKoodi.data.repository.PlayerDataRepository;
import com.cyveto.oruVattomKoodi.data.repository.RecoverPasswordRepository;

public class RepositoryProvider {

    public static DatabaseHelper provideDatabaseHelper(Context context) {
        checkNotNull(context);
        ReaderDataBase database = ReaderDataBase.getInstance(context);
        // Passes the bookmark, selection, note and book DAOs in that order, the same set that
        // providePageDao hands to a different source.
        return DatabaseHelper.getInstance(ReaderDataRepository.getInstance(
                 database.getBookmarkDao(), database.getEPubSelectionDao(), database.getNoteDao(), database.getBookDao()));
    }

    public static PageDao providePageDao(Context context) {
        checkNotNull(context);
        ReaderDataBase database = ReaderDataBase.getInstance(context);
        return PageDao.getInstance(SelectionDataSource.getInstance(
                database.getBookmarkDao(), database.getEPubSelectionDao(), database.getNoteDao(), database.getBookDao()));
    }

    public static BookDao provideBookDao(Context context) {
        checkNotNull(context);
        ReaderDataBase database = ReaderDataBase.getInstance(context);
        // Gives BookDao both a local repository over the four DAOs and the remote
        // DownloadRepository.
        return BookDao.getInstance(ReaderLocalRepository.getInstance(new AppExecutors(),
                database.getBookmarkDao(), database.getEPubSelectionDao(), database.getNoteDao(), database.getBookDao()),
                DownloadRepository.getInstance());
    }

    public static LoginRepository provideLoginRepository(Context context) {
        // Remote-only providers like this one never use their context, so a null context is
        // accepted.
        return LoginRepository.getInstance(UserRepository.getInstance());
    }

    public static RecoverPasswordRepository provideRecoverPasswordRepository(Context context) {
        return RecoverPasswordRepository.getInstance(ForgotPasswordRepository.getInstance());
    }

    public static ChangePasswordRepository provideChangePasswordRepository(Context context) {
        return ChangePasswordRepository.getInstance(PasswordRepository.getInstance());
    }

    public static DashboardRepository provideDashboardRepository(Context context) {
        return DashboardRepository.getInstance(VersionCheckRepository.getInstance());
    }

    public static AudioRepository provideAudioRepository(Context context) {
        checkNotNull(context);
        ReaderDataBase database = ReaderDataBase.getInstance(context);
        // Audio uses the audio and author audio DAOs for local data plus the remote
        // AudioDataRepository.
        return AudioRepository.getInstance(ReaderRepositoryImpl.getInstance(new AppExecutors(),
                database.getAudioDao(), database.getAuthorAudioDao()), AudioDataRepository.getInstance());
    }

    public static PlayerDataRepository providePlayerDataRepository(Context context) {
        checkNotNull(context);
        ReaderDataBase database = ReaderDataBase.getInstance(context);
        // Player settings come only from their own DAO, with no remote source.
        return PlayerDataRepository.getInstance(PlayerSettingsRepository.getInstance(new AppExecutors(),
                database.getPlayerSettingsDao()));
    }
}
