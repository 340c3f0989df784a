/*
 * Lazily creates one shared controller and, on demand, one analytics tracker, both under a lock.
 * The first Application passed to getInstance is kept, and later calls return that controller
 * whatever they pass. getDefaultTracker builds the tracker with the fixed tracking id on its first
 * call and returns the same tracker after that.
 */
package com.sdk.manager.controller;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsController {

    private static final String TRACKING_ID = "UA-00000000-1";
    private static GoogleAnalyticsController instance;
    private final Application application;
    private Tracker tracker;

    private GoogleAnalyticsController(Application application) {
        this.application = application;
    }

    public static synchronized GoogleAnalyticsController getInstance(Application application) {
        if (instance == null) {
            instance = new GoogleAnalyticsController(application);
        }
        return instance;
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(application).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
