/*
 * Application class that inherits the lazily built analytics tracker and adds no startup work.
 */
package com.nordatec.tamara.app;

public class TamaraApplication extends GoogleAnalyticsApplication {

    public TamaraApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
