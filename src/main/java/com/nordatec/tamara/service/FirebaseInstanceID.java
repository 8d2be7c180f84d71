/*
 * Reacts to a refreshed Firebase messaging token by marking the device as not registered in
 * NotificationPreference. When a user is stored, it then passes the user id, the new token and the
 * instance ID to HomeActivity.checkDevice.
 */
package com.nordatec.tamara.service;

import android.content.Context;

import com.nordatec.tamara.ui.home.HomeActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceID extends FirebaseInstanceIdService {

    private NotificationPreference notificationPreference;
    private Preference preference;
    private Preference.User userPreference;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        /*
        * Get Shared Preference
        * The stored user is null when nobody is logged in
        * */
        preference = Preference.getInstance(this);
        userPreference = preference.getObject("preference.user", Preference.User.class);

        notificationPreference = NotificationPreference.getInstance(this);

        // The flag is cleared before the user check, so it ends up false even when nobody is
        // logged in.
        notificationPreference.writeBoolean(NotificationPreference.PREF_REGISTERED, false);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // With no stored user the new token is not sent anywhere here, and the registered flag
        // stays false.
        if(userPreference != null) {
            sendRegistrationToServer(this, notificationPreference, userPreference.getUserId(), refreshedToken);
        }
    }

    private void sendRegistrationToServer(Context context, final NotificationPreference notificationPreference, int userId, final String token) {
        HomeActivity.checkDevice(context, notificationPreference, userId, token, FirebaseInstanceId.getInstance().getId());

        System.out.println("Refreshed token: " + token);
    }

}
