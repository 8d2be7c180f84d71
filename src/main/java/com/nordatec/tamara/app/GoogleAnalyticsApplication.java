/*
 * Keeps one analytics Tracker for the whole application and builds it lazily from the
 * R.xml.analytics_tracker configuration the first time a caller asks for it.
 */
package com.nordatec.tamara.app;

import android.app.Application;

import com.nordatec.tamara.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so two first calls at once still create only one tracker;
        // every later call returns the cached one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics_tracker);
        }
        return mTracker;
    }

}
