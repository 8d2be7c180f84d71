/*
 * Stand-in for Google Analytics v4 (play-services-analytics), GoogleAnalytics. That library is not
 * served by any registry here. It sends nothing: trackers keep their hits in memory.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null)
            sInstance = new GoogleAnalytics();
        return sInstance;
    }

    /**
     * The configuration resource (R.xml.analytics_tracker) is not read.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
