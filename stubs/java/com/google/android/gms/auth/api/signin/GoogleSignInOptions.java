/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions of Google Sign-In
 * (play-services-auth, not served by any registry here). Only the email and ID-token requests are
 * kept.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    final boolean mEmailRequested;
    final String mServerClientId;

    private GoogleSignInOptions(boolean emailRequested, String serverClientId) {
        mEmailRequested = emailRequested;
        mServerClientId = serverClientId;
    }

    public static final class Builder {

        private boolean mEmailRequested;
        private String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            mEmailRequested = options.mEmailRequested;
            mServerClientId = options.mServerClientId;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmailRequested, mServerClientId);
        }
    }
}
