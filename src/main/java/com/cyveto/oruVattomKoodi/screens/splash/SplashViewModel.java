/*
 * Gives the splash screen an AndroidViewModel whose only content is the Application passed to its
 * superclass.
 */
package com.cyveto.oruVattomKoodi.screens.splash;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

/**
 * View model of the splash screen. AppViewModelFactory creates it with the Application alone; it
 * holds no state of its own.
 */
public class SplashViewModel extends AndroidViewModel {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }
}
