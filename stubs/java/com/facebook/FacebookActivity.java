/*
 * Stand-in for com.facebook.FacebookActivity of the Facebook Android SDK (not served by any registry
 * here). There is no login dialog: it answers at once with the access token of the test account
 * (whose profile GraphRequest serves) and finishes.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "com.facebook.token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";

    /** The test account's access token and id. */
    public static final String TEST_TOKEN = "test-facebook-access-token";
    public static final String TEST_USER_ID = "1000000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent result = new Intent();
        result.putExtra(EXTRA_TOKEN, TEST_TOKEN);
        result.putExtra(EXTRA_USER_ID, TEST_USER_ID);
        setResult(RESULT_OK, result);
        finish();
    }
}
