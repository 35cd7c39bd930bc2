/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), an analytics
 * service that is not available here. Nothing is sent anywhere: logged events are kept in memory,
 * in order, and a caller can read them with getLoggedEvents(). While collection is disabled,
 * events are dropped.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context application;
    private final List<Event> events = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    /** The one instance of the running application (a new application gets a new, empty one). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.application != application) {
            instance = new FirebaseAnalytics(application);
        }
        return instance;
    }

    /** Records the event with a copy of params (later changes to the bundle do not alter it). */
    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Names and parameters are not checked here; Firebase drops events with invalid or
            // reserved names.
            if (collectionEnabled) {
                events.add(new Event(name, params != null ? new Bundle(params) : new Bundle(), System.currentTimeMillis()));
            }
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        synchronized (events) {
            // Kept only in this instance, so a new one starts enabled again; Firebase keeps this
            // setting across app runs.
            collectionEnabled = enabled;
        }
    }

    /** Stand-in addition: the events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** Stand-in addition: one logged event. */
    public static final class Event {
        private final String name;
        private final Bundle params;
        private final long timeMillis;

        Event(String name, Bundle params, long timeMillis) {
            this.name = name;
            this.params = params;
            this.timeMillis = timeMillis;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return new Bundle(params);
        }

        public long getTimeMillis() {
            return timeMillis;
        }
    }
}
