/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of Google Sign-In
 * (play-services-auth, not served by any registry here). The sign-in intent opens the stand-in
 * SignInHubActivity and carries the options it must honour.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInClient {

    private final Activity mActivity;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        mActivity = activity;
        mOptions = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(mActivity, SignInHubActivity.class);
        intent.putExtra(SignInHubActivity.EXTRA_EMAIL_REQUESTED, mOptions.mEmailRequested);
        intent.putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, mOptions.mServerClientId);
        return intent;
    }
}
