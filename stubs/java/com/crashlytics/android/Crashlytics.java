/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit of Fabric, not served by any
 * registry here). It collects and sends no crash reports.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
