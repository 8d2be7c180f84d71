/*
 * Stand-in for Google Analytics v4 (play-services-analytics), Tracker. Hits are kept in memory and
 * never sent anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Stores a copy of the hit with the current screen name under "&cd", as the real tracker adds it.
     */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (mScreenName != null)
            hit.put("&cd", mScreenName);
        mHits.add(hit);
    }
}
