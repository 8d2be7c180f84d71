/*
 * Process-wide singleton over a private SharedPreferences file that stores boolean flags, such as
 * whether the device is registered for notifications.
 */
package com.nordatec.tamara.service;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPreference {

    private String PREF_KEY = "firebase.notification.app";
    public static final String PREF_REGISTERED = "pref_firebase_registered";

    private SharedPreferences sharedPreferences;
    private static NotificationPreference preference;

    private NotificationPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_KEY, context.MODE_PRIVATE);
    }

    public static NotificationPreference getInstance(Context context) {
        // The first caller's context creates the instance, and the context passed by any later
        // call is ignored; this check is not synchronized.
        if (preference == null)
            preference = new NotificationPreference(context);
        return preference;
    }

    public void writeBoolean(final String key, final boolean value) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean(key, value);
        // commit writes synchronously, so the value is already stored when this method returns.
        prefsEditor.commit();
    }

    public boolean readBoolean(final String key) {
        if (sharedPreferences != null)
            return sharedPreferences.getBoolean(key, false);
        return false;
    }

}
