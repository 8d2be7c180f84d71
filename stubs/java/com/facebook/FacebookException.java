/*
 * Stand-in for com.facebook.FacebookException of the Facebook Android SDK (not served by any
 * registry here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
