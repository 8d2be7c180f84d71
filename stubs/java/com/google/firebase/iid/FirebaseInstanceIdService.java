/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid, not served by any
 * registry here). Nothing calls onTokenRefresh unless a test starts the service and calls it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
