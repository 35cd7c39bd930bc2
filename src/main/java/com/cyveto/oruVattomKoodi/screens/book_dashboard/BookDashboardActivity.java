/*
 * Runs the book shelf screen. onCreate binds the layout, gets the activity-scoped view model,
 * wires the drawer toggle and the drawer header, then asks the view model to fetch the book list.
 * Each drawer choice swaps a fragment into the container, restyles the menu titles and switches
 * the toolbar between its image and a text label. currentFragment and viewModel.currentShelf are
 * the shared state that Back handling and refreshFragment read. Before most other screens are
 * started, the cached AppViewModelFactory instance is cleared, and leaving for login or the main
 * dashboard also finishes this activity.
 */
package com.cyveto.oruVattomKoodi.screens.book_dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.binding.BookDashboardBinding;
import com.cyveto.oruVattomKoodi.screens.about.AboutUsFragment;
import com.cyveto.oruVattomKoodi.screens.changepassword.ChangePasswordActivity;
import com.cyveto.oruVattomKoodi.screens.dashboard.DashboardActivity;
import com.cyveto.oruVattomKoodi.screens.login.LoginActivity;
import com.cyveto.oruVattomKoodi.screens.reader.EpubReaderActivity;
import com.cyveto.oruVattomKoodi.screens.reader.PdfReaderActivity;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.CustomTypefaceSpan;
import com.cyveto.oruVattomKoodi.data.model.Ebook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Hosts the shelf screens (home, favourites, downloads, about) behind a navigation drawer.
 * viewModel.currentShelf records the last shelf shown (0 home, 1 favourites, 2 downloads) so that
 * Back from About can return to it.
 */
public class BookDashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate before setupNavigation, which reads its isTablet flag.
     */
    private BookDashBoardViewModel viewModel;
    /**
     * Toolbar text label that showMessage puts in place of toolbarImage for every section except
     * home. Looked up in setupHeader.
     */
    private TextView aboutUsText;
    /**
     * Options menu, assigned only in onCreateOptionsMenu. The drawer handlers and restoreSection
     * dereference it to show or hide the filter action.
     */
    private Menu menu;
    /**
     * Last fragment this class handed to showFragment. onBackPressed and refreshFragment branch on
     * its runtime type.
     */
    private Fragment currentFragment;
    private ImageView toolbarImage;
    public BookDashboardBinding binding;

    private void closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * ViewModelProviders keeps one instance per activity, so fragments in this package that call
     * this with the same activity share this screen's model. The factory is chosen by the string
     * key passed to AppViewModelFactory.getInstance.
     */
    static BookDashBoardViewModel obtainViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity, AppViewModelFactory.getInstance(activity.getApplication(), "bookrepository")).get(BookDashBoardViewModel.class);
    }

    /**
     * Rebuilds the title from its plain string and spans the whole text with a typeface loaded
     * from the assets path. Any spans already on the title are replaced, and the font file is read
     * again on every call.
     */
    private void applyFont(MenuItem item, String font) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), font);
        SpannableString spanText = new SpannableString(item.getTitle().toString());
        spanText.setSpan(new CustomTypefaceSpan("", typeface), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spanText);
    }

    /**
     * Replaces whatever is in the container and pushes the transaction onto the back stack, so
     * every section switch adds one back-stack entry.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_book_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Restyles the first six drawer items by menu position, not by item id: the chosen one bold,
     * the rest regular. For example, 4 bolds the fifth item, which the About branch uses. An index
     * outside 0 to 5 leaves all six regular.
     */
    private void highlightMenuItem(int selectedIndex) {
        for (int i = 0; i < 6; i++) {
            if (i == selectedIndex) {
                applyFont(binding.navigationView.getMenu().getItem(i), "fonts/Roboto Bold.ttf");
            } else {
                applyFont(binding.navigationView.getMenu().getItem(i), "fonts/Roboto Regular.ttf");
            }
        }
    }

    /**
     * The user name and logout icon come from the drawer header view. The toolbar label and image
     * are looked up on the activity layout.
     */
    private void setupHeader() {
        View headerView = binding.navigationView.getHeaderView(0);
        TextView textUserName = headerView.findViewById(R.id.tv_user_name);
        aboutUsText = findViewById(R.id.tv_about_us);
        toolbarImage = findViewById(R.id.iv_toolbar_image);
        ImageView ivUserLogout = headerView.findViewById(R.id.iv_user_logout);
        ivUserLogout.setOnClickListener(v -> onLogoutClick(v));

        // A guest sees a two-colour login prompt that opens the login screen when tapped, and the
        // logout icon is hidden.
        if (!ReaderApp.getSession().isLoggedIn()) {
            textUserName.setText(Html.fromHtml("<font color=#623109>User</font> <font color=#ff6500>Login/Register</font>"));
            ivUserLogout.setVisibility(View.GONE);
            textUserName.setOnClickListener(v -> openLogin(v));
        } else if (ReaderApp.getSession().isLoggedIn()) {
            textUserName.setText(ReaderApp.getSession().getUsername());
            ivUserLogout.setVisibility(View.VISIBLE);
        }
        // Change password is offered only to a logged-in session.
        binding.navigationView.getMenu().findItem(R.id.nav_change_password).setVisible(ReaderApp.getSession().isLoggedIn());
    }

    /**
     * With the default indicator disabled, the custom nav icon is shown and its clicks go to
     * toggleDrawer instead of the toggle's own handling.
     */
    private void setupNavigation() {
        Toolbar toolbar = findViewById(R.id.tb_nav);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        Drawable drawableNavIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_menu, getTheme());
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(drawableNavIcon);
        drawerToggle.setToolbarNavigationClickListener(v -> toggleDrawer(v));
        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle's state in line with whether the drawer is open at start-up.
        drawerToggle.syncState();

        if (viewModel.isTablet) {
            resizeDrawer();
        }

        binding.navigationView.setNavigationItemSelectedListener(this);
        // Home is the first section shown, so its item starts bold.
        highlightMenuItem(0);
    }

    // User Login
    private void openLogin(View v) {
        goToLogin();
    }

    // Logout
    private void onLogoutClick(View v) {
        showLogoutDialog();
    }

    // Go To Login
    private void goToLogin() {
        // Sets the app-wide login flag before the login screen starts. It then drops the cached
        // factory and finishes, so this screen is not left under the login screen.
        ReaderApp.loginRequested = true;
        AppViewModelFactory.clearInstance();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    void logout() {
        // Resets the remembered shelf to home and wipes the session data, then replaces this
        // screen with the main dashboard.
        viewModel.currentShelf = 0;
        ReaderApp.getSession().clearUserData();
        AppViewModelFactory.clearInstance();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }

    private void toggleDrawer(View v) {
        // The keyboard is hidden only when the drawer opens. Closing leaves focus and keyboard as
        // they are.
        if (binding.drawerLayout.isDrawerVisible(GravityCompat.START))
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        else {
            binding.drawerLayout.openDrawer(GravityCompat.START);
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no window has focus there is nothing to hide. requireNonNull throws if the input
            // service cannot be obtained.
            Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Logout Dialog
    private void showLogoutDialog() {
        // OK leads to confirmLogout and then logout. CANCEL goes to cancelLogoutDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(BookDashboardActivity.this);
        builder.setTitle(getResources().getString(R.string.warning)).setMessage(getResources().getString(R.string.logout_warning))
                .setPositiveButton("OK", (dialog, which) -> confirmLogout(dialog, which))
                .setNegativeButton("CANCEL", (dialog, which) -> cancelLogoutDialog(builder, dialog, which)).create().show();
    }

    private void confirmLogout(DialogInterface dialog, int which) {
        logout();
    }

    private static void cancelLogoutDialog(AlertDialog.Builder builder, DialogInterface dialog, int which) {
        // Only registers a dismiss listener on the builder after the dialog was created. The shown
        // dialog closes by itself when either button is pressed.
        builder.setOnDismissListener(DialogInterface::dismiss);
    }

    // Nav Handle
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Branches that change section set currentShelf first (About excepted) and fall through to
        // the delayed drawer close at the end.
        switch (item.getItemId()) {
            case R.id.nav_home:
                viewModel.currentShelf = 0;
                showHome();
                highlightMenuItem(0);
                aboutUsText.setVisibility(View.GONE);
                toolbarImage.setVisibility(View.VISIBLE);
                menu.findItem(R.id.action_filter).setVisible(true);
                break;
            case R.id.nav_favourite:
                if (ReaderApp.getSession().isLoggedIn()) {
                    viewModel.currentShelf = 1;
                    menu.findItem(R.id.action_filter).setVisible(true);
                    showFavourites();
                    highlightMenuItem(1);
                    showMessage(getString(R.string.favorites));
                } else {
                    // Guests choosing favourites or downloads get the redeem screen instead. The
                    // early return skips closeDrawerDelayed, so the drawer stays open and the
                    // section is unchanged.
                    viewModel.openRedeemScreen();
                    return true;
                }
                break;
            case R.id.nav_download:
                if (ReaderApp.getSession().isLoggedIn()) {
                    viewModel.currentShelf = 2;
                    menu.findItem(R.id.action_filter).setVisible(true);
                    showMessage(getString(R.string.downloads));
                    showDownloads();
                    highlightMenuItem(2);
                } else {
                    viewModel.openRedeemScreen();
                    return true;
                }
                break;
            case R.id.nav_feedback:
                sendFeedback();
                break;
            case R.id.nav_credits:
                showCredits();
                break;
            case R.id.nav_change_password:
                // The factory is cleared but this activity is not finished, so Back from the
                // password screen returns here.
                AppViewModelFactory.clearInstance();
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.nav_about_us:
                // About does not touch currentShelf, so restoreSection can still go back to the
                // shelf shown before it.
                highlightMenuItem(4);
                menu.findItem(R.id.action_filter).setVisible(false);
                currentFragment = new AboutUsFragment();
                showFragment(currentFragment);
                showMessage(getString(R.string.about_us));
                break;
            default:
                // Unknown items are consumed without closing the drawer.
                return true;
        }

        closeDrawerDelayed();
        return true;
    }

    private void closeDrawerDelayed() {
        // Posted to the drawer view's queue, so the close runs on the main thread about 300 ms
        // after the selection.
        binding.drawerLayout.postDelayed(this::closeDrawer, 300);
    }

    /**
     * Builds a plain-text mail intent and shows a chooser. If no app can take it, a toast reports
     * it instead of the exception escaping.
     */
    private void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@reader-app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.ovk_version) + " 1.7");
        intent.putExtra(Intent.EXTRA_TEXT, buildFeedbackText().toString());
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        closeDrawerDelayed();
    }

    /**
     * Lays out a greeting, the session phone number, a prompt and two notes. Then come "label :
     * value" lines for user id, app name, version, device type, model and OS release, with fixed
     * runs of spaces after each label. The builder is returned, and the caller converts it with
     * toString.
     */
    private StringBuilder buildFeedbackText() {
        StringBuilder feedbackBuilder = new StringBuilder();
        feedbackBuilder.append(getResources().getString(R.string.hi_support));
        feedbackBuilder.append("\n\n").append(getResources().getString(R.string.contact_number));
        feedbackBuilder.append(": ").append(ReaderApp.getSession().getPhone()).append("\n\n");
        feedbackBuilder.append(getResources().getString(R.string.feedback_or_problem));
        feedbackBuilder.append("\n\n").append(getResources().getString(R.string.note_header));
        feedbackBuilder.append("\n").append(getResources().getString(R.string.note_one));
        feedbackBuilder.append("\n").append(getResources().getString(R.string.note_two));
        feedbackBuilder.append("\n\n");
        // An account signed in without a password (a social login) is named by its e-mail,
        // otherwise by the user name. Only the value differs between the branches.
        if (ReaderApp.getSession().isPasswordPending()) {
            feedbackBuilder.append(getResources().getString(R.string.feedback_user_id));
            feedbackBuilder.append("                          : ");
            feedbackBuilder.append(ReaderApp.getSession().getEmail());
        } else {
            feedbackBuilder.append(getResources().getString(R.string.feedback_user_id));
            feedbackBuilder.append("                          : ");
            feedbackBuilder.append(ReaderApp.getSession().getUsername());
        }
        feedbackBuilder.append("\n");
        feedbackBuilder.append(getResources().getString(R.string.feedback_application_name)).append("       : ").append(getResources().getString(R.string.app_name)).append("\n");
        feedbackBuilder.append(getResources().getString(R.string.feedback_application_version)).append("    : ").append("1.7").append("\n");
        feedbackBuilder.append(getResources().getString(R.string.device_type)).append("                 : ").append(getResources().getString(R.string.android)).append("\n");
        feedbackBuilder.append(getResources().getString(R.string.device_model)).append("              : ").append(Build.MODEL).append("\n");
        feedbackBuilder.append(getResources().getString(R.string.android_version)).append("          : ").append(Build.VERSION.RELEASE).append("\n\n\n");
        feedbackBuilder.append(getResources().getString(R.string.sent_from)).append("\n");

        return feedbackBuilder;
    }

    /**
     * Hides the toolbar image and shows the given text in its place. Home undoes this by hiding
     * the text and showing the image again.
     */
    private void showMessage(String message) {
        toolbarImage.setVisibility(View.GONE);
        aboutUsText.setText(message);
        aboutUsText.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a full-screen, title-less light dialog. The view is inflated without a parent, so its
     * size comes from the window layout set to MATCH_PARENT below.
     */
    private void showCredits() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View creditsView = layoutInflater.inflate(R.layout.credits_layout, null, false);
        populateCreditsView(creditsView, dialog);
        dialog.setContentView(creditsView);
        assert dialog.getWindow() != null;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Sets the dialog title, loads the credits HTML asset into the WebView and wires the close
     * icon to dismiss the dialog.
     */
    private void populateCreditsView(View creditsView, Dialog dialog) {
        ImageView ivClose = creditsView.findViewById(R.id.iv_credit_close);
        TextView tvTitle = creditsView.findViewById(R.id.tv_credit_title);
        tvTitle.setText(getResources().getString(R.string.credit_mal) + " ");

        StringBuilder html = new StringBuilder();
        String line;
        // readLine strips line endings, so the HTML lines are joined with no separator.
        // try-with-resources closes the reader even when reading fails.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("credit.html"), StandardCharsets.UTF_8))) {
            while ((line = in.readLine()) != null) {
                html.append(line);
            }
        } catch (IOException e) {
            // On a read error only a log line is written, and whatever was read before the failure
            // (possibly nothing) is still loaded below.
            Log.d("ERROR", "" + e);
        }

        WebView webCredit = creditsView.findViewById(R.id.wv_credits);
        webCredit.setBackgroundColor(Color.TRANSPARENT);
        webCredit.clearCache(true);
        webCredit.setVerticalScrollBarEnabled(false);
        webCredit.setHorizontalScrollBarEnabled(false);
        webCredit.getSettings().setJavaScriptEnabled(true);
        webCredit.getSettings().setLoadWithOverviewMode(true);
        webCredit.getSettings().setBuiltInZoomControls(true);
        webCredit.getSettings().setDisplayZoomControls(false);
        webCredit.getSettings().setUseWideViewPort(true);
        // The HTML is passed inline as data instead of being loaded from a URL.
        webCredit.loadData(html.toString(), "text/html", "UTF-8");

        ivClose.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void showFavourites() {
        // Each visit builds a new fragment with this activity and the shared view model. The same
        // holds for showDownloads and showHome.
        currentFragment = FavouriteShelfFragment.newInstance(this, viewModel);
        showFragment(currentFragment);
    }

    private void showDownloads() {
        currentFragment = DownloadShelfFragment.newInstance(this, viewModel);
        showFragment(currentFragment);
    }

    //this is for tablet to set the drawer width
    private void resizeDrawer() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Integer division, so a 1081 px wide screen gives a 540 px drawer.
        int width = displayMetrics.widthPixels / 2; // Set the width to half of the screen width
        // navContainer sits directly in the DrawerLayout, so its params are DrawerLayout params
        // and only their width changes.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) binding.navContainer.getLayoutParams();
        layoutParams.width = width;
        binding.navContainer.setLayoutParams(layoutParams);
    }

    public void openPdfReader(Ebook selectedBook) {
        // Only the book id is passed as the "bookId" extra. This activity is not finished, so Back
        // from the reader returns here. openEpubReader follows the same steps.
        AppViewModelFactory.clearInstance();
        Intent intent = new Intent(BookDashboardActivity.this, PdfReaderActivity.class);
        intent.putExtra("bookId", selectedBook.getBookId());
        startActivity(intent);
    }

    public void openEpubReader(Ebook selectedBook) {
        AppViewModelFactory.clearInstance();
        Intent intent = new Intent(BookDashboardActivity.this, EpubReaderActivity.class);
        intent.putExtra("bookId", selectedBook.getBookId());
        startActivity(intent);
    }

   @Override
    public void onBackPressed() {
        // Order of checks: an open drawer closes first. From About, Back returns to the remembered
        // shelf. From any shelf fragment it goes to the main dashboard and finishes. Anything else
        // gets the default handling.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if ((currentFragment instanceof AboutUsFragment)) {
            restoreSection(); // REDIRECT TO THE PREVIOUS SECTION
        } else if (currentFragment instanceof BookDashboardFragment || currentFragment instanceof FavouriteShelfFragment || currentFragment instanceof DownloadShelfFragment) {
            AppViewModelFactory.clearInstance();
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Re-shows the shelf named by currentShelf with the same fragment, highlight, label and filter
     * changes as the drawer handler, but without closing the drawer. Any value other than 0, 1 or
     * 2 does nothing.
     */
    private void restoreSection() {
        // CHECK THE WHICH NAVIGATION DRAWER ITEM SELECTED AND REGAD ONLY THE RELEVANT LAYOUT.
        if (viewModel.currentShelf == 0) {
            showHome();
            highlightMenuItem(0);
            aboutUsText.setVisibility(View.GONE);
            toolbarImage.setVisibility(View.VISIBLE);
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (viewModel.currentShelf == 1) {
            showFavourites();
            highlightMenuItem(1);
            showMessage(getString(R.string.favorites));
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (viewModel.currentShelf == 2) {
            showDownloads();
            highlightMenuItem(2);
            showMessage(getString(R.string.downloads));
            menu.findItem(R.id.action_filter).setVisible(true);
        }
    }

    public void showHome() {
        currentFragment = BookDashboardFragment.newInstance(this, viewModel);
        showFragment(currentFragment);
    }

    public void refreshFragment(String bookId, int progress, int status, int category) {
        // Progress updates reach only the home and favourites fragments. When downloads or About
        // is current, the call does nothing.
        if (currentFragment instanceof BookDashboardFragment) {
            ((BookDashboardFragment) currentFragment).updateBookProgress(bookId, progress, status, category);
        } else if (currentFragment instanceof FavouriteShelfFragment) {
            ((FavouriteShelfFragment) currentFragment).updateBookProgress(bookId, progress, status, category);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before setupNavigation and setupHeader, which reach views
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_dashboard);
        // The view model must be in place before setupNavigation reads isTablet, and it is given
        // this activity before any fetch.
        viewModel = obtainViewModel(this);
        viewModel.attachActivity(this);
        setupNavigation();
        setupHeader();
        // The book list is requested last, after the drawer and header are set up.
        viewModel.fetchBookList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        // Kept so the drawer handlers can toggle the filter action later.
        menu = optionsMenu;
        getMenuInflater().inflate(R.menu.book_shelf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The filter action leaves this screen for the main dashboard and finishes it,
            // clearing the factory first.
            AppViewModelFactory.clearInstance();
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide's disk-cache clearing runs on a background thread so it stays off the main thread
        // during teardown.
        new Thread(this::clearGlideCache).start();
    }

    private void clearGlideCache() {
        try {
            // Any failure while clearing is printed and ignored, so it never surfaces after the
            // activity is gone.
            Glide.get(this).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
