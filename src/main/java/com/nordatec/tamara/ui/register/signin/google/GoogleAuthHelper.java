package com.nordatec.tamara.ui.register.signin.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Runs the Google sign-in and hands the account to the listener as a GoogleAuthUser.
 */
public class GoogleAuthHelper {

    private static final int RC_SIGN_IN = 9001;

    private GoogleAuthResponse mListener;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * @param serverClientId the web client id to request an ID token for, or null for none
     */
    public GoogleAuthHelper(Activity activity, String serverClientId, GoogleAuthResponse listener) {
        mListener = listener;

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        if (serverClientId != null)
            builder.requestIdToken(serverClientId);

        mGoogleSignInClient = GoogleSignIn.getClient(activity, builder.build());
    }

    public void performSignIn(Activity activity) {
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Results of other requests (e.g. Facebook login) are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN)
            return;

        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (account == null) {
            mListener.onGoogleAuthFailed();
            return;
        }

        GoogleAuthUser user = new GoogleAuthUser();
        user.id = account.getId();
        user.name = account.getDisplayName();
        user.email = account.getEmail();
        // An account without a photo has none, and gets "" in place of null.
        user.photoUrl = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
        user.familyName = account.getFamilyName();
        user.idToken = account.getIdToken();
        mListener.onGoogleAuthReceived(user);
    }
}
