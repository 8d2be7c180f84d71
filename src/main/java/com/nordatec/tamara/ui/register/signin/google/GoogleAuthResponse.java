/*
 * Callbacks reporting a failed Google sign-in or the signed-in user's details.
 */
package com.nordatec.tamara.ui.register.signin.google;

public interface GoogleAuthResponse {
    void onGoogleAuthFailed();

    void onGoogleAuthReceived(GoogleAuthUser googleUser);
}
