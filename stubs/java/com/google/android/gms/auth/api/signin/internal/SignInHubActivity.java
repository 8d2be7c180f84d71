/*
 * Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity of Google Sign-In
 * (play-services-auth, not served by any registry here). There is no account chooser: it answers at
 * once with the test account below and finishes. The account has no photo.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.auth.email_requested";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.server_client_id";
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.account";

    /** The test account. */
    public static final String TEST_ID = "2000000000000002";
    public static final String TEST_DISPLAY_NAME = "Gary Google";
    public static final String TEST_FAMILY_NAME = "Google";
    public static final String TEST_EMAIL = "gary.google@example.com";
    public static final String TEST_ID_TOKEN = "test-google-id-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent request = getIntent();
        GoogleSignInAccount account = new GoogleSignInAccount(TEST_ID, TEST_DISPLAY_NAME,
                request.getBooleanExtra(EXTRA_EMAIL_REQUESTED, false) ? TEST_EMAIL : null,
                null,
                TEST_FAMILY_NAME,
                request.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null ? TEST_ID_TOKEN : null);

        Intent result = new Intent();
        result.putExtra(EXTRA_ACCOUNT, account);
        setResult(RESULT_OK, result);
        finish();
    }
}
