/*
 * Home screen after login: it offers the ebook and audio book sections, prepares per-user data on
 * creation, and gets the device permission needed for a device key. Each onResume enables the two
 * buttons again and gives the update layout a callback that starts the view model's version check.
 * While that check runs, showProgress blocks touches on the whole window. The view model's
 * callbacks call showProgress(false) to release it.
 */
package com.cyveto.oruVattomKoodi.screens.dashboard;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.source.TextCallback;
import com.cyveto.oruVattomKoodi.data.model.OperationResult;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.cyveto.oruVattomKoodi.utils.AppExecutors;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;

public class DashboardActivity extends AppCompatActivity {

    private static final int PHONE_STATE_REQUEST = 1;

    private ImageView ebooksButton;
    private ProgressBar progressBar;
    private ImageView audioBooksButton;
    private ConstraintLayout updateLayout;
    private DashBoardViewModel viewModel;
    AppUtils appUtils = new AppUtils();

    @Override
    public void onBackPressed() {
        // Sends the user to the launcher instead of calling super, so this activity is not
        // finished and stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * This method initiates and instantiates the viewmodel corresponding to the dashboard
     */
    private static DashBoardViewModel createViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity, AppViewModelFactory.getInstance(activity.getApplication(), "checkUpdationRepository"))
                .get(DashBoardViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        updateLayout = findViewById(R.id.show_update_layout);
        viewModel = createViewModel(this);
        viewModel.setActivity(this);

        insertPlayerSettings();

        // Runs on every creation of this screen, before the buttons are looked up.
        AppUtils.runFirstTimeMigration();

        audioBooksButton = findViewById(R.id.iv_audio_books);
        ebooksButton = findViewById(R.id.iv_ebooks);
        progressBar = findViewById(R.id.pb_api_update_progress);

        // Runs on each creation with the values 2 and 0 for the current user.
        ReaderApp.getDatabase().getBookDao().replaceDownloadStatus(2, 0, ReaderApp.getSession().getUsername());

        //Set Buttons enabled if it is disabled
        setButtonsEnabled(true);

        // Registration and forgot password need the device id, which needs READ_PHONE_STATE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST);
        } else {
            generateDeviceKeyIfMissing();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant array can be empty when the request is interrupted, so its length is checked
        // before reading it. If the user refuses, no device key is made.
        if (requestCode == PHONE_STATE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            generateDeviceKeyIfMissing();
        }
    }

    private void generateDeviceKeyIfMissing() {
        // A stored device id of "0" means no key exists yet, so a key is made only once.
        if (ReaderApp.getPrefs().getDeviceUuid().contentEquals("0")) {
            AppUtils.generateDeviceKey(this);
        }
    }

    /**
     * This method disables/enables the EBooks and Audio Books buttons in the dashboard
     */
    private void setButtonsEnabled(boolean enable) {
        audioBooksButton.setEnabled(enable);
        ebooksButton.setEnabled(enable);
    }

    /**
     * This method adds the user's player settings row, with shuffle and repeat off.
     */
    private void insertPlayerSettings() {
        // The two false values start both shuffle and repeat off. This insert runs on every
        // onCreate.
        OperationResult playerSettings =
                new OperationResult(ReaderApp.getSession().getUsername(), false, false);
        ReaderApp.getDatabase().getPlayerSettingsDao().insert(playerSettings);
    }

    @Override
    protected void onDestroy() {
        AppViewModelFactory.clearInstance();
        super.onDestroy();
    }

    public void onEBooksClick(View view) {
        // Buttons are disabled so repeated taps do not start a second screen. onResume enables
        // them again when the user comes back to this screen.
        setButtonsEnabled(false);
        // The shared factory is cleared before the next screen starts, as it also is in the audio
        // handler and in onDestroy.
        AppViewModelFactory.clearInstance();
        // A static flag shared through ReaderApp, set before each start: true for ebooks, false
        // for audio books.
        ReaderApp.isBookMode = true;
        Intent intent = new Intent(getApplicationContext(), BookDashboardActivity.class);
        startActivity(intent);
    }

    public void onAudioClick(View view) {
        setButtonsEnabled(false);
        AppViewModelFactory.clearInstance();
        ReaderApp.isBookMode = false;
        Intent intent = new Intent(getApplicationContext(), AudioDashboardActivity.class);
        startActivity(intent);
    }

    /**
     * This method shows or hides the loader and blocks touches while it is shown.
     */
    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches until showProgress(false)
            // clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * This method sets up the update layout so that it starts an update check.
     */
    private void showUpdateBanner() {
        AppUtils.mergeLegacyDirs(updateLayout, new TextCallback() {
            @Override
            public void onText(String text) {
                // The text passed to the callback is ignored, and every call starts a new version
                // check.
                viewModel.checkForUpdates();
            }
        });
    }

    @Override
    protected void onResume() {
        setButtonsEnabled(true);
        // The banner setup goes to the disk IO executor, not the caller's thread. The buttons are
        // enabled first, so they work again after returning from a section.
        new AppExecutors().getDiskIO().execute(() -> showUpdateBanner());
        super.onResume();
    }
}
