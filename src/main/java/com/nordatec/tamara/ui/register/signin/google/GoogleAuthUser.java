/*
 * Plain holder for a Google account's identity fields and its ID token.
 */
package com.nordatec.tamara.ui.register.signin.google;

public class GoogleAuthUser {
    public String id,
            name,
            email,
            photoUrl,
            familyName,
            idToken;
}
