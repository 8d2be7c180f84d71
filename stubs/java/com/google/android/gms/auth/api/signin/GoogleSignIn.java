/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of Google Sign-In
 * (play-services-auth, not served by any registry here). Kept plain: the result reader returns the
 * account, or null when sign-in did not succeed, instead of a Task.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null)
            return null;
        return (GoogleSignInAccount) data.getSerializableExtra(SignInHubActivity.EXTRA_ACCOUNT);
    }
}
