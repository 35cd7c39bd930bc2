/*
 * Runs the audio library screen. onCreate binds the layout, attaches AudioDashboardViewModel and
 * stores the player sheet's BottomSheetBehavior in a static field the view model uses, then
 * registers the player and phone-state receivers and loads the shelf, the saved queue and the
 * player service binding. The drawer sets the static AudioDashboardViewModel.mode to 0 for home, 1
 * for favourites or 2 for downloads, reloading only when the mode changes, or shows About. The
 * view model calls the package-private methods to redraw the shelf fragment and player, while the
 * shelf, filter dialog and phone receiver call the listener methods. onDestroy unregisters, stops
 * progress updates and unbinds.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.barcodereader.BarcodeCaptureActivity;
import com.cyveto.oruVattomKoodi.binding.AudioDashboardBinding;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.screens.about.AboutUsFragment;
import com.cyveto.oruVattomKoodi.screens.audioshelf.AudioShelfFragment;
import com.cyveto.oruVattomKoodi.screens.audioshelf.AudioShelfNavigator;
import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.service.PlayerForegroundService;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.PhoneCallReceiver;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The audio library: the shelf of audio cards by category (AudioShelfFragment), the filter
 * dialog, and the player sheet bound to PlayerForegroundService, behind a navigation drawer.
 * AudioDashboardViewModel does the work and reaches back into this activity for every UI effect.
 */
public class AudioDashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AudioShelfNavigator, AudioSelectionListener, PhoneCallReceiver.CallStateListener {

    /**
     * Request code checked in onActivityResult; only a result carrying this code, RESULT_OK and
     * data is treated as a scanned code.
     */
    private static final int BARCODE_REQUEST = 9001;

    /**
     * Set first in onCreate; every view this class touches is reached through it, so none of the
     * methods below may run before setContentView.
     */
    AudioDashboardBinding binding;
    // Views of the author dialog, filled by the view model's showAuthorDialog.
    TextView authorNameView;
    TextView articleTitleView;
    TextView articleContentView;
    TextView authorDescriptionView;
    ImageView authorImageView;
    View closeDescriptionButton;

    /**
     * Obtained through ViewModelProviders, so the same instance survives a configuration change of
     * this activity; attachActivity gives it the reference it uses to call back here.
     */
    private AudioDashboardViewModel viewModel;
    /**
     * The fragment last passed to showFragment; it stays null until the first shelf is shown,
     * which is how showItems tells a first load from a refresh.
     */
    private Fragment currentFragment;
    /**
     * Created once in showShelf and reused for all three modes; every view-model callback below
     * skips it while it is still null.
     */
    private AudioShelfFragment audioShelfFragment;
    /**
     * Created in onCreate with this activity as both context and listener; onDestroy unregisters
     * it and also calls stopListening.
     */
    private PhoneCallReceiver phoneCallReceiver;

    /**
     * The player service's broadcasts: the prepared track's duration, play/pause changes (also
     * from the notification), the end of a track and playback errors.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is dropped here because switching on a null String would throw a
            // NullPointerException.
            if (action == null) return;
            switch (action) {
                case "com.cyveto.oruVattomKoodi.utils.preparation_complete":
                    // The duration arrives both as display text and in milliseconds, with 0 when
                    // the millisecond extra is missing; restoreProgress runs only after the
                    // duration is set.
                    viewModel.setDuration(intent.getStringExtra("duration"), intent.getIntExtra("durationInMill", 0));
                    viewModel.restoreProgress();
                    break;
                // A play/pause toggle, including one from the notification, and the end of a track
                // both fall through to bindCurrentItem.
                case "com.cyveto.oruVattomKoodi.utils.toggle_icon_listener":
                case "com.cyveto.oruVattomKoodi.utils.media_completion_listener":
                    viewModel.bindCurrentItem();
                    break;
                case "com.cyveto.oruVattomKoodi.utils.error_listener":
                    // The play icon is redrawn and a short toast shown; no retry is attempted
                    // here.
                    viewModel.updatePlayIcon();
                    Toast.makeText(AudioDashboardActivity.this, R.string.audio_play_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Static so the shelf and filter fragments can fetch the same instance from the activity; the
     * factory is asked for "audioRepository", and ViewModelProviders returns the already stored
     * view model when one exists for this activity.
     */
    public static AudioDashboardViewModel obtainViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity, AppViewModelFactory.getInstance(activity.getApplication(), "audioRepository")).get(AudioDashboardViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must be attached, and the bottom sheet set, before any view model call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_dashboard);
        viewModel = obtainViewModel(this);
        viewModel.attachActivity(this);
        binding.setViewModel(viewModel);
        // The sheet is kept in a static field of the view model, so it refers to the sheet of the
        // most recently created activity.
        AudioDashboardViewModel.bottomSheet = BottomSheetBehavior.from(binding.playerLayout.playerRoot);
        ReaderApp.isBookMode = false;

        setupNavigation();
        setupHeader();
        setupPlayerControls();
        // The toolbar's filter button opens FilterDialogFragment, whose Apply comes back as
        // onSelectAll or onClearAll.
        binding.contentLayout.filterButton.setOnClickListener(v -> openFilter());

        // These four action strings must match the cases in playerReceiver exactly; an action
        // present in only one of the two places is never handled.
        IntentFilter playerFilter = new IntentFilter("com.cyveto.oruVattomKoodi.utils.preparation_complete");
        playerFilter.addAction("com.cyveto.oruVattomKoodi.utils.toggle_icon_listener");
        playerFilter.addAction("com.cyveto.oruVattomKoodi.utils.media_completion_listener");
        playerFilter.addAction("com.cyveto.oruVattomKoodi.utils.error_listener");
        registerReceiver(playerReceiver, playerFilter);
        phoneCallReceiver = new PhoneCallReceiver(this, this);
        // Phone-state broadcasts drive onCallActive and onCallIdle below.
        registerReceiver(phoneCallReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        // The screen opens on the full library (Home).
        AudioDashboardViewModel.mode = 0;
        viewModel.loadData();
        // restoreQueue picks up any download that an earlier onDestroy left in queue state 2.
        viewModel.restoreQueue();
        viewModel.rebindService();
    }

    @Override
    protected void onDestroy() {
        // Both receivers go first, so no broadcast reaches the view model while this activity is
        // being torn down.
        unregisterReceiver(playerReceiver);
        unregisterReceiver(phoneCallReceiver);
        phoneCallReceiver.stopListening();
        // Removing the pending progressRunnable keeps the handler from running it after this
        // activity is gone.
        viewModel.handler.removeCallbacks(viewModel.progressRunnable);
        // A download still running is stopped here and kept in queue state 2, which restoreQueue
        // resumes at the next start.
        if (isFinishing() && viewModel.isDownloading && viewModel.downloadingItem != null) {
            viewModel.markDownloadPending(viewModel.downloadingItem);
        }
        viewModel.unbindService();
        super.onDestroy();
    }

    private void setupNavigation() {
        setSupportActionBar(binding.contentLayout.toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.contentLayout.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Drawable drawableNavIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_menu, getTheme());
        // With the drawer indicator off, the toggle shows ic_nav_menu as its home icon and the
        // toolbar's navigation click goes to toggleDrawer instead of the toggle's own handling.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(drawableNavIcon);
        drawerToggle.setToolbarNavigationClickListener(v -> toggleDrawer());
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        if (viewModel.isTablet) {
            // Tablets get a drawer half the screen wide.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) binding.rootRelativeLayout.getLayoutParams();
            // On a 1200-pixel-wide tablet, for example, the drawer content becomes 600 pixels
            // wide.
            layoutParams.width = displayMetrics.widthPixels / 2;
            binding.rootRelativeLayout.setLayoutParams(layoutParams);
        }
        binding.navigationView.setNavigationItemSelectedListener(this);
        // Home is checked to match mode 0, which onCreate sets after this.
        binding.navigationView.setCheckedItem(R.id.nav_home);
        // Changing the password needs a logged-in account.
        binding.navigationView.getMenu().findItem(R.id.nav_change_password).setVisible(ReaderApp.getSession().isLoggedIn());
    }

    /**
     * Logged out: the header offers login. Logged in: it shows the user name and a logout icon.
     */
    private void setupHeader() {
        // The first header view holds the user name and logout icon.
        View headerView = binding.navigationView.getHeaderView(0);
        TextView userNameText = headerView.findViewById(R.id.tv_user_name);
        ImageView logoutIcon = headerView.findViewById(R.id.iv_user_logout);
        // The listener is set in both cases, but the icon is visible only when logged in.
        logoutIcon.setOnClickListener(v -> showLogoutDialog());
        if (!ReaderApp.getSession().isLoggedIn()) {
            userNameText.setText(R.string.audio_login_register);
            logoutIcon.setVisibility(View.GONE);
            userNameText.setOnClickListener(v -> openLogin());
        } else {
            userNameText.setText(ReaderApp.getSession().getUsername());
            logoutIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The seek bars move the player, and the full player's download icon starts, or cancels, the
     * download of the item shown. The other player controls are bound in the layout binding.
     */
    private void setupPlayerControls() {
        // Only a finished drag seeks; changes while dragging do nothing, so the player is not
        // moved on every step. Both the full and mini bars share this listener, and seekTo
        // receives the bar's progress as it is.
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No seek happens while the player service is not bound.
                if (viewModel.playerService != null) {
                    viewModel.playerService.seekTo(seekBar.getProgress());
                }
            }
        };
        binding.playerLayout.seekBar.setOnSeekBarChangeListener(seekListener);
        binding.playerLayout.miniSeekBar.setOnSeekBarChangeListener(seekListener);
        binding.playerLayout.downloadButton.setOnClickListener(v -> onDownloadButtonClick());
    }

    /**
     * The player's download icon acts on the selected item by status: 0 requests a download, 1
     * cancels it, 2 clears it; any other status, or no selection, does nothing.
     */
    private void onDownloadButtonClick() {
        AudioItem item = viewModel.selectedItem;
        if (item == null) return;
        if (item.getDownloadStatus() == 0) {
            viewModel.requestDownload(item, false);
        } else if (item.getDownloadStatus() == 1) {
            viewModel.cancelItem(item);
        } else if (item.getDownloadStatus() == 2) {
            viewModel.clearItemDownload(item);
        }
    }

    private void openFilter() {
        FilterDialogFragment.newInstance(viewModel, this).show(getSupportFragmentManager(), "filter");
    }

    private void toggleDrawer() {
        if (binding.drawerLayout.isDrawerVisible(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        // The fragment replaces whatever is in the iv_barcode_scanner container; commit is
        // asynchronous, so the new fragment may have no view yet when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.iv_barcode_scanner, fragment).commit();
    }

    /**
     * The title is set on every call, but data reloads only on a mode change. For example,
     * choosing Favourites from Home sets mode 1 and reloads, while choosing it again just sets the
     * title. The fragment is replaced only when another one is showing.
     */
    private void showShelf(int shelfMode, CharSequence title) {
        setTitle(title);
        if (AudioDashboardViewModel.mode != shelfMode) {
            AudioDashboardViewModel.mode = shelfMode;
            viewModel.reloadAll();
        }
        if (audioShelfFragment == null) {
            audioShelfFragment = AudioShelfFragment.newInstance(viewModel, this);
        }
        if (currentFragment != audioShelfFragment) {
            showFragment(audioShelfFragment);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                showShelf(0, getString(R.string.app_name));
                break;
            case R.id.nav_favourite:
                showShelf(1, getString(R.string.favorites));
                break;
            case R.id.nav_download:
                showShelf(2, getString(R.string.downloads));
                break;
            case R.id.nav_change_password:
                // Like every way out of this screen, the view-model factory instance is cleared
                // before the next activity starts.
                AppViewModelFactory.clearInstance();
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.nav_about_us:
                setTitle(R.string.about_us);
                showFragment(new AboutUsFragment());
                break;
            default:
                return false;
        }
        // Only handled items close the drawer; unknown ids return false above and leave it open.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. From About it returns to the shelf of the current mode
        // and re-checks the matching drawer item; for example, mode 2 checks nav_download and
        // titles the screen Downloads. Because the mode is unchanged, showShelf does not reload.
        // Otherwise back opens DashboardActivity and finishes this one.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (currentFragment instanceof AboutUsFragment) {
            binding.navigationView.setCheckedItem(AudioDashboardViewModel.mode == 1 ? R.id.nav_favourite : AudioDashboardViewModel.mode == 2 ? R.id.nav_download : R.id.nav_home);
            showShelf(AudioDashboardViewModel.mode, AudioDashboardViewModel.mode == 1 ? getString(R.string.favorites) : AudioDashboardViewModel.mode == 2 ? getString(R.string.downloads) : getString(R.string.app_name));
        } else {
            AppViewModelFactory.clearInstance();
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
        }
    }

    private void openLogin() {
        // The flag is set before this screen finishes, so it is already set when LoginActivity
        // runs.
        ReaderApp.loginRequested = true;
        AppViewModelFactory.clearInstance();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.logout_warning)
                .setPositiveButton(R.string.ok, (dialog, which) -> logout())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Stops the player, clears the stored login and goes back to the home screen.
     */
    void logout() {
        // unbindPlayer is called only while a player service is bound.
        if (viewModel.playerService != null) {
            viewModel.unbindPlayer();
        }
        ReaderApp.getSession().clearUserData();
        AppViewModelFactory.clearInstance();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BARCODE_REQUEST && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra(BarcodeCaptureActivity.BarcodeObject);
            // A result without the barcode extra is ignored; otherwise the code is looked up with
            // fetchItem.
            if (code != null) {
                viewModel.fetchItem(code);
            }
        }
    }

    // ---- Called by AudioDashboardViewModel ----

    /**
     * Shows vm.groupedItems: adds the shelf the first time, afterwards redraws it. While About is
     * shown nothing changes; the shelf reads the items when it comes back.
     */
    void showItems() {
        // Data can arrive before any shelf is shown; in that case the shelf is added with the
        // current mode and title. A refresh is also skipped while the shelf's view does not exist
        // yet, for example right after the asynchronous commit.
        if (currentFragment == null) {
            showShelf(AudioDashboardViewModel.mode, getTitle());
        } else if (currentFragment == audioShelfFragment && audioShelfFragment.getView() != null) {
            audioShelfFragment.refreshContent();
        }
    }

    void refreshItem(AudioItem item, LinkedHashMap<String, List<AudioItem>> groups) {
        if (audioShelfFragment != null) {
            audioShelfFragment.updateAudio(item, groups);
        }
        AudioItem selected = viewModel.selectedItem;
        // The item passed in may be a different object from selectedItem, so they are matched by
        // comparing audio id text; the player is redrawn only for the item it shows.
        if (selected != null && selected.getAudioId().contentEquals(item.getAudioId())) {
            refreshPlayer(selected);
        }
    }

    /**
     * Forwards the progress and status of one audio id to its card; nothing is drawn before the
     * shelf exists.
     */
    void updateDownloadState(String audioId, int progress, int status) {
        if (audioShelfFragment != null) {
            audioShelfFragment.setAudioProgress(audioId, progress, status);
        }
    }

    /**
     * Moves the player's download bars when the item downloading is the one shown.
     */
    void updateDownloadProgress(AudioItem item, int progress) {
        AudioItem selected = viewModel.selectedItem;
        // The selected object is changed in place, with status set to 2 and progress applied, so
        // the player's icon and bars follow the download even when item and selectedItem are
        // different objects.
        if (selected != null && selected.getAudioId().contentEquals(item.getAudioId())) {
            selected.setDownloadStatus(2);
            selected.setDownloadProgress(progress);
            refreshPlayer(selected);
        }
    }

    void updateFavorite(AudioItem item, boolean value) {
        if (audioShelfFragment != null) {
            // Only the card changes here; storing the favourite flag is left to the view model.
            audioShelfFragment.setAudioFavorite(item, value);
        }
    }

    /**
     * The playing or paused id changed: the cards redraw their play icons.
     */
    void refreshPlayingState() {
        if (audioShelfFragment != null) {
            // Resetting the adapter redraws every card, not just the one whose state changed.
            audioShelfFragment.resetAdapter();
        }
    }

    void refreshControls() {
        refreshPlayingState();
    }

    /**
     * Redraws the player's download icon and bars from the item's download state.
     */
    void refreshPlayer(AudioItem item) {
        // Only the download status feeds the redraw; the view model draws the icon and bars from
        // it.
        viewModel.updateDownloadIcon(item.getDownloadStatus());
    }

    void refreshPlayerViews() {
        binding.playerLayout.playerRoot.setVisibility(View.VISIBLE);
        binding.playerLayout.playerHeader.setVisibility(View.VISIBLE);
        // The mini bar is shown only while the sheet is not expanded, so the full player and the
        // mini bar are not both visible; this relies on the static bottomSheet set in onCreate.
        if (AudioDashboardViewModel.bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            binding.playerLayout.miniPlayerBar.setVisibility(View.VISIBLE);
        }
        binding.playerLayout.seekBar.setVisibility(View.VISIBLE);
        binding.playerLayout.durationText.setVisibility(View.VISIBLE);
        refreshPlayingState();
    }

    void selectItem(AudioItem item) {
        // Only the selection changes here; nothing is loaded or played.
        viewModel.selectedItem = item;
        refreshPlayingState();
    }

    void openItem(AudioItem item) {
        // A null item is ignored, so onPlayerOpened is harmless when nothing is selected.
        if (item != null) {
            viewModel.showItemDetails(item);
        }
    }

    /**
     * The server refused the session (HTTP 404 on a download): the user is logged out.
     */
    void onPlaybackStopped() {
        Toast.makeText(this, R.string.audio_session_expired, Toast.LENGTH_LONG).show();
        // logout finishes this activity, so nothing may run here after it.
        logout();
    }

    // ---- AudioShelfNavigator ----

    /**
     * A card was tapped: it is shown in the player. A downloaded card replaces the track the
     * player holds.
     */
    @Override
    public void onAudioClick(AudioItem item) {
        PlayerForegroundService service = viewModel.playerService;
        // This is computed before showItem, from the service state at the moment of the tap. If
        // the player holds A and a card B with status 3 is tapped, B is shown and then played. If
        // B is already loaded, or B has any other status, B is only shown.
        boolean otherTrackLoaded = service != null && service.player != null && service.currentAudio != null
                && !service.currentAudio.getAudioId().contentEquals(item.getAudioId());
        viewModel.showItem(item);
        if (item.getDownloadStatus() == 3 && otherTrackLoaded) {
            viewModel.playCurrent();
        }
    }

    /** The last filter chip was closed. */
    @Override
    public void onLastFilterClosed(String filter) {
        // Closing the last chip and closing any other chip are handled the same way.
        removeFilter(filter);
    }

    /** A filter chip was closed while others remain. */
    @Override
    public void onFilterClosed(String filter) {
        removeFilter(filter);
    }

    /** The shelf's search text changed. */
    @Override
    public void onSearchTextChanged(String text) {
        // The search text is stored as given, including an empty string, then the categories
        // reload with it.
        viewModel.searchFilter = text;
        viewModel.loadCategories();
    }

    @Override
    public void onPlayerOpened() {
        openItem(viewModel.selectedItem);
    }

    /**
     * A downloaded audio was deleted from its card: its stored progress is reset.
     */
    @Override
    public void onAudioRemoved(AudioItem audioItem) {
        // A null item is ignored.
        if (audioItem != null) {
            viewModel.resetItemProgress(audioItem);
        }
    }

    /**
     * Drops the filter a chip stands for (class chips carry the "STD-" prefix) and filters again.
     */
    private void removeFilter(String text) {
        // The chip text is removed from both years and topics, since a chip does not record which
        // list it came from. A "STD-" chip such as "STD-7" removes "7" from the classes. A chip
        // equal to the selected author's name clears the author filter. Only one reload follows,
        // whichever filters matched.
        viewModel.selectedYears.remove(text);
        viewModel.selectedTopics.remove(text);
        if (text.startsWith("STD-")) {
            viewModel.selectedClasses.remove(text.substring(4));
        }
        if (text.contentEquals(viewModel.selectedAuthorName)) {
            viewModel.setAuthorFilter("", null);
        }
        viewModel.loadCategories();
    }

    // ---- AudioSelectionListener (the filter dialog's Apply) ----

    @Override
    public void onSelectAll() {
        // The selections themselves are fields of the view model, so both Apply paths only reload
        // the categories.
        viewModel.loadCategories();
    }

    @Override
    public void onClearAll() {
        viewModel.loadCategories();
    }

    // ---- PhoneCallReceiver.CallStateListener ----

    /** A call rings or is answered: playing audio pauses. */
    @Override
    public void onCallActive() {
        PlayerForegroundService service = viewModel.playerService;
        // Only audio that is actually playing, with playWhenReady true, is paused; a track the
        // user had already paused stays paused after the call.
        if (service != null && service.player != null && service.player.getPlayWhenReady()) {
            viewModel.pausePlayback();
            viewModel.updatePlayIcon();
        }
    }

    /** The call ended: audio paused by the call plays on. */
    @Override
    public void onCallIdle() {
        if (viewModel.isPaused) {
            // The flag is cleared before onPlayPauseClick, so a repeated idle broadcast toggles
            // playback at most once.
            viewModel.isPaused = false;
            viewModel.onPlayPauseClick();
        }
    }
}
