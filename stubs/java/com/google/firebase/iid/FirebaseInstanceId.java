/*
 * Stand-in for Firebase Instance ID (firebase-iid of the play-services era, not served by any
 * registry here). The id and token are generated once per process; nothing talks to Firebase.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private final String mId = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
    private final String mToken = mId + ":" + UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseInstanceId();
        return sInstance;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
