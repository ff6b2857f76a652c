/*
 * Application subclass that enables multidex and hands out Google Analytics trackers. Each tracker
 * is created on its first request and cached in mTrackers for the life of the process.
 */
package com.ObdeDor.utils;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ObdeDor.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class CRSettings extends Application {

    private static final String TAG = "MyApp";
    public static int GENERAL_TRACKER = 0;
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    public CRSettings() {
        super();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context exists when the secondary dex
        // files are installed.
        MultiDex.install(this);
    }
    /**
     * Synchronized, so two threads asking for the same tracker cannot both create one. APP_TRACKER
     * and ECOMMERCE_TRACKER are both built from the app_tracker XML, and GLOBAL_TRACKER from
     * PROPERTY_ID.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else
                t = analytics.newTracker(R.xml.app_tracker);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
