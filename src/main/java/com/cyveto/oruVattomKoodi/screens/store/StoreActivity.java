/*
 * Hosts the shop in a WebView under a toolbar whose up arrow behaves like back. Leaving always
 * starts the dashboard that ReaderApp.isBookMode selects, book or audio, after the default back
 * handling finishes this screen. The user therefore lands on a dashboard even when nothing is
 * below this screen.
 */
package com.cyveto.oruVattomKoodi.screens.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardActivity;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;

import java.util.Objects;

/**
 * Shows the shop's page, the address the login screen links. RedeemViewModel.routeAfterLogin
 * starts it and finishes the redeem screen, so back returns to the dashboard of the current mode.
 */
public class StoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        Toolbar toolbar = findViewById(R.id.tb_store);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once when the theme provides no action bar, rather than later on
        // a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.wv_store);
        // Links open inside this screen instead of handing over to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://shop.example");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so both ways of leaving reopen the dashboard.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(ReaderApp.isBookMode ? new Intent(getApplicationContext(), BookDashboardActivity.class)
                : new Intent(getApplicationContext(), AudioDashboardActivity.class));
    }
}
