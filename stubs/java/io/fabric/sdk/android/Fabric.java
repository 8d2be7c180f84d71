/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (fabric SDK, not served by any registry here).
 * with() starts nothing: the kits are ignored and nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sInstance;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null)
            sInstance = new Fabric();
        return sInstance;
    }
}
