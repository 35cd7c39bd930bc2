/*
 * Sends login and generic UI events to Firebase Analytics. One Bundle is created per tracker and
 * reused by every call, so keys set by an earlier call stay in it unless a later call overwrites
 * them. Each log method turns analytics collection on after logging.
 */
package com.cyveto.oruVattomKoodi.firebase;

import android.content.Context;
import android.os.Bundle;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private final FirebaseAnalytics analytics;
    /**
     * Shared parameter Bundle whose values persist across calls on the same tracker.
     */
    private final Bundle params;
    private final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
        this.analytics = FirebaseAnalytics.getInstance(context);
        params = new Bundle();
    }

    public void logLogin(){
        params.putString("EmailID", ReaderApp.getPreferences().getEmail());
        params.putString("UserName", ReaderApp.getPreferences().getUsername());
        analytics.logEvent("Login", params);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Sends the same "Login" event with the same email and username parameters as logLogin.
     */
    public void logLoginDetails(){
        params.putString("EmailID", ReaderApp.getPreferences().getEmail());
        params.putString("UserName", ReaderApp.getPreferences().getUsername());
        analytics.logEvent("Login", params);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Logs an "Event" with the app name as category and the caller's event name and label as
     * action and label.
     */
    public void logEvent(String eventName, String label){
        params.putString("category", context.getString(R.string.app_name));
        params.putString("action", eventName);
        params.putString("label", label);
        analytics.logEvent("Event", params);
        analytics.setAnalyticsCollectionEnabled(true);
    }
}
