/*
 * Stand-in for com.facebook.CallbackManager of the Facebook Android SDK (not served by any registry
 * here). The real one is an interface implemented by CallbackManagerImpl; here it is one class that
 * holds the callback LoginManager registers under its request code.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private int mRequestCode;
    private Callback mCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public void registerCallback(int requestCode, Callback callback) {
        mRequestCode = requestCode;
        mCallback = callback;
    }

    /**
     * Returns false, and does nothing, for any request code but the registered one.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallback == null || requestCode != mRequestCode)
            return false;
        mCallback.onActivityResult(resultCode, data);
        return true;
    }
}
