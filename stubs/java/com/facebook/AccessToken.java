/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK (not served by any registry
 * here). Only the token string and the user id are kept.
 */
package com.facebook;

public class AccessToken {

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
