/*
 * Callbacks reporting a Facebook sign-in outcome and the user profile it received.
 */
package com.nordatec.tamara.ui.register.signin.facebook;

public interface FacebookResponse {
    void onFacebookSuccess();

    void onFacebookFailed();

    void onFacebookReceived(FacebookUser facebookUser);
}
