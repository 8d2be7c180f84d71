/*
 * Stand-in for Fabric's io.fabric.sdk.android.Kit (fabric SDK, not served by any registry here).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
