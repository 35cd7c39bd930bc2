/*
 * Builds the app's screen ViewModels from one process-wide factory whose dependencies are fixed
 * when it is first created. getInstance picks a constructor by a string key, pulls the matching
 * repositories and DAOs from RepositoryProvider, and stores the result in a static field. create
 * then tests the requested class against a fixed list and passes in the fields that ViewModel
 * takes. Fields the chosen constructor did not set stay null, so callers must get the factory with
 * the key that fits the ViewModels they request, and call clearInstance before switching keys.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.data.repository.ChangePasswordRepository;
import com.cyveto.oruVattomKoodi.data.repository.DashboardRepository;
import com.cyveto.oruVattomKoodi.data.repository.DatabaseHelper;
import com.cyveto.oruVattomKoodi.data.repository.PlayerDataRepository;
import com.cyveto.oruVattomKoodi.data.repository.LoginRepository;
import com.cyveto.oruVattomKoodi.data.repository.PageDao;
import com.cyveto.oruVattomKoodi.data.repository.RecoverPasswordRepository;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;
import com.cyveto.oruVattomKoodi.screens.audioshelf.AudioShelfFragmentViewModel;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashBoardViewModel;
import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordViewModel;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashBoardViewModel;
import com.cyveto.oruVattomKoodi.screens.forgotpassword.ForgotPasswordViewModel;
import com.cyveto.oruVattomKoodi.screens.login.LoginViewModel;
import com.cyveto.oruVattomKoodi.screens.reader.EpubReaderViewModel;
import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderViewModel;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemViewModel;
import com.cyveto.oruVattomKoodi.screens.registration.RegistrationViewModel;
import com.cyveto.oruVattomKoodi.screens.splash.SplashViewModel;

/**
 * Silences the lint warning about a static field holding a context, since the static instance
 * keeps the Application reference.
 */
@SuppressLint("StaticFieldLeak")
public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Passed to every ViewModel that create builds; every constructor sets it.
     */
    private Application application;
    /**
     * Each dependency field from here on is assigned only by the constructors that take it and is
     * otherwise null, and create reads them without checking.
     */
    private LoginRepository loginRepository;
    private RecoverPasswordRepository recoverPasswordRepository;
    private ChangePasswordRepository changePasswordRepository;
    private AudioRepository audioRepository;
    private BookDao bookDao;
    private PlayerDataRepository playerDataRepository;
    private DatabaseHelper databaseHelper;
    private PageDao pageDao;

    /**
     * Set only by the public constructor, which getInstance uses for the "checkUpdationRepository"
     * key; only DashBoardViewModel receives it.
     */
    private DashboardRepository dashBoardRepository;


    /**
     * Public, so a factory holding only the dashboard repository can also be built directly
     * without touching the shared instance.
     */
    public AppViewModelFactory(Application application, DashboardRepository dashBoardRepository) {
        this.application = application;
        this.dashBoardRepository = dashBoardRepository;
    }

    /**
     * Used for the "audioRepository" key and sets the three dependencies AudioDashboardViewModel
     * takes.
     */
    private AppViewModelFactory(Application application, AudioRepository audioRepository, BookDao bookDao, PlayerDataRepository playerDataRepository) {
        this.application = application;
        this.audioRepository = audioRepository;
        this.bookDao = bookDao;
        this.playerDataRepository = playerDataRepository;
    }

    /**
     * Shared by the "bookrepository" and "pdfReaderViewModel" keys, which therefore build
     * identical factories serving BookDashBoardViewModel and PdfReaderViewModel.
     */
    private AppViewModelFactory(Application application, BookDao bookDao , AudioRepository audioRepository) {
        this.application = application;
        this.bookDao = bookDao;
        this.audioRepository = audioRepository;
    }

    /**
     * Used for "bookmarkrepository"; the only constructor that sets databaseHelper and pageDao,
     * which EpubReaderViewModel needs.
     */
    private AppViewModelFactory(Application application, DatabaseHelper databaseHelper, PageDao pageDao, BookDao bookDao, AudioRepository audioRepository) {
        this.application = application;
        this.databaseHelper = databaseHelper;
        this.pageDao = pageDao;
        this.bookDao = bookDao;
        this.audioRepository = audioRepository;

    }

    /**
     * Used for "loginRepository"; both LoginViewModel and RegistrationViewModel take this
     * repository.
     */
    private AppViewModelFactory(Application application, LoginRepository loginRepository) {
        this.application = application;
        this.loginRepository = loginRepository;
    }

    /**
     * Used for the "changePasswordRepository" key, serving ChangePasswordViewModel.
     */
    private AppViewModelFactory(Application application, ChangePasswordRepository changePasswordRepository) {
        this.application = application;
        this.changePasswordRepository = changePasswordRepository;
    }

    /**
     * Used for the "recoverPasswordRepository" key, serving ForgotPasswordViewModel.
     */
    private AppViewModelFactory(Application application, RecoverPasswordRepository recoverPasswordRepository) {
        this.application = application;
        this.recoverPasswordRepository = recoverPasswordRepository;
    }

    /**
     * Declared volatile so a thread that sees a non-null reference outside the lock also sees a
     * fully built factory, which the double-checked test in getInstance depends on.
     */
    private static volatile AppViewModelFactory instance;

    //Returns the shared factory, creating it for the given repository key on first use
    public static AppViewModelFactory getInstance(Application app, String key) {
        // Only the first successful call's key decides which repositories exist. Later calls
        // return the same factory whatever key they pass, until clearInstance() runs.
        if (instance == null) {
            // The second null test inside the lock stops two threads that both passed the first
            // test from each building a factory.
            synchronized (AppViewModelFactory.class) {
                if (instance == null) {
                    // A null key makes this String switch throw NullPointerException.
                    switch (key) {
                        case "loginRepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideLoginRepository(app.getApplicationContext()));
                            break;
                        case "recoverPasswordRepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideRecoverPasswordRepository(app.getApplicationContext()));
                            break;
                        case "changePasswordRepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideChangePasswordRepository(app.getApplicationContext()));
                            break;
                        case "bookrepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideBookDao(app.getApplicationContext()),RepositoryProvider.provideAudioRepository(app.getApplicationContext()));
                            break;
                        case "audioRepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideAudioRepository(app.getApplicationContext()),RepositoryProvider.provideBookDao(app.getApplicationContext()),RepositoryProvider.providePlayerDataRepository(app.getApplicationContext()));
                            break;
                        case "pdfReaderViewModel":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideBookDao(app.getApplicationContext()),RepositoryProvider.provideAudioRepository(app.getApplicationContext()));
                            break;
                        case "checkUpdationRepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideDashboardRepository(app.getApplicationContext()));
                            break;
                        case "bookmarkrepository":
                            instance = new AppViewModelFactory(app, RepositoryProvider.provideDatabaseHelper(app.getApplicationContext()),
                                    RepositoryProvider.providePageDao(app.getApplicationContext()),
                                    RepositoryProvider.provideBookDao(app.getApplicationContext()),RepositoryProvider.provideAudioRepository(app.getApplicationContext())
                            );
                            break;
                        // An unrecognised key builds nothing, so getInstance returns null and a
                        // later call can still create the factory with another key.
                        default:
                            break;

                    }
                }
            }
        }
        return instance;
    }

    //clear the instance
    public static void clearInstance() {
        // After this, the next getInstance call builds a fresh factory from whatever key it
        // passes.
        instance = null;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass.isAssignableFrom(X) is true when modelClass is X or a supertype of X, and the
        // first passing test wins; for example, passing ViewModel.class matches the
        // SplashViewModel test and yields a SplashViewModel. Dependencies come from the fields as
        // this instance was built, so a field left null is handed over as null.
        if (modelClass.isAssignableFrom(SplashViewModel.class))
            return (T) new SplashViewModel(application);
        else if (modelClass.isAssignableFrom(RegistrationViewModel.class))
            return (T) new RegistrationViewModel(application, loginRepository);
        else if (modelClass.isAssignableFrom(LoginViewModel.class))
            return (T) new LoginViewModel(application, loginRepository);
        else if (modelClass.isAssignableFrom(EpubReaderViewModel.class))
            return (T) new EpubReaderViewModel(application, databaseHelper, pageDao, bookDao, audioRepository);
        else if (modelClass.isAssignableFrom(ForgotPasswordViewModel.class))
            return (T) new ForgotPasswordViewModel(application, recoverPasswordRepository);
        else if (modelClass.isAssignableFrom(ChangePasswordViewModel.class))
            return (T) new ChangePasswordViewModel(application, changePasswordRepository);
        else if (modelClass.isAssignableFrom(DashBoardViewModel.class))
            return (T) new DashBoardViewModel(application, dashBoardRepository);
        else if (modelClass.isAssignableFrom(AudioShelfFragmentViewModel.class))
            return (T) new AudioShelfFragmentViewModel(application, audioRepository);
        else if (modelClass.isAssignableFrom(AudioDashboardViewModel.class))
            return (T) new AudioDashboardViewModel(application, audioRepository,bookDao,playerDataRepository);
        else if (modelClass.isAssignableFrom(RedeemViewModel.class))
            return (T) new RedeemViewModel(application, audioRepository);
        else if (modelClass.isAssignableFrom(BookDashBoardViewModel.class))
            return (T) new BookDashBoardViewModel(application, bookDao,audioRepository);
        else if (modelClass.isAssignableFrom(PdfReaderViewModel.class))
            return (T) new PdfReaderViewModel(application, bookDao,audioRepository);
        // Reached for any class none of the tests accept, such as a ViewModel not listed above.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
