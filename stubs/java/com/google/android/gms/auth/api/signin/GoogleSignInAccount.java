/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Google Sign-In
 * (play-services-auth, not served by any registry here). As in the real one, getPhotoUrl is null
 * for an account without a photo, getEmail null when email was not requested and getIdToken null
 * when no ID token was requested.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {

    private final String mId, mDisplayName, mEmail, mPhotoUrl, mFamilyName, mIdToken;

    public GoogleSignInAccount(String id, String displayName, String email, String photoUrl,
                               String familyName, String idToken) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
        mPhotoUrl = photoUrl;
        mFamilyName = familyName;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl == null ? null : Uri.parse(mPhotoUrl);
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
