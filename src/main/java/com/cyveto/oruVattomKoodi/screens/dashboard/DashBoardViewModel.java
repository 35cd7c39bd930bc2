package com.cyveto.oruVattomKoodi.screens.dashboard;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.repository.DashboardRepository;
import com.cyveto.oruVattomKoodi.data.source.ReadingCallbacks;
import com.cyveto.oruVattomKoodi.data.model.VersionRequest;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

/**
 * Runs the app version check and turns its outcome into dialogs on the dashboard. checkForUpdates
 * shows the loader and sends an encrypted version request when the device is online. Otherwise it
 * goes straight to handleError. The repository's callbacks hide the loader or route to
 * handleError, which reads the error code and message stored in the session.
 */
public class DashBoardViewModel extends AndroidViewModel implements ReadingCallbacks.SectionCallback.SectionStatusCallback {

    AppUtils utils;
    private DashboardActivity activity;
    private DashboardRepository repository;

    public DashBoardViewModel(Application application, DashboardRepository repository) {
        super(application);
        this.repository = repository;
    }

    /**
     * This method handles the errors regarding the app update, showing the
     * dialog that matches the stored error code.
     */
    private void handleError() {
        activity.showProgress(false);
        // Only codes ER0011 and ER0012 show a dialog. Any other stored code just hides the loader.
        if (ReaderApp.getSession().getApiUpdateCode().contentEquals("ER0011")) {
            utils.showUpdateWarning(activity, ReaderApp.getSession().getApiUpdateMessage());
        } else if (ReaderApp.getSession().getApiUpdateCode().contentEquals("ER0012")) {
            utils.showErrorDialog(activity, ReaderApp.getSession().getApiUpdateMessage());
        }
    }

    public void setActivity(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.showProgress(false);
    }

    @Override
    public void onUpdateRequired() {
        this.handleError();
    }

    /**
     * This method checks for app updates
     */
    public void checkForUpdates() {

        // handleError depends on this helper, and is reached only through checkForUpdates or its
        // callbacks, so the helper is set by then.
        if (utils == null)
            utils = new AppUtils();

        if (AppUtils.isNetworkConnected(activity)) {

            activity.showProgress(true);

            VersionRequest versionRequest = new VersionRequest();
            // The version number and the service token carry the same encrypted version string.
            versionRequest.setVersionNo(AesCrypto.encrypt("v1.1"));
            versionRequest.setServiceToken(AesCrypto.encrypt("v1.1"));

            repository.checkVersion(versionRequest, this);
        } else {
            // With no network, the dialog comes from whatever code and message the session already
            // holds.
            handleError();
        }
    }

    @Override
    public void onFetchFailed() {
        this.handleError();
    }
}
