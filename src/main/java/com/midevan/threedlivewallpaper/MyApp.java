/*
 * Application subclass that adds nothing to the default startup.
 */
package com.midevan.threedlivewallpaper;

import android.app.Application;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
