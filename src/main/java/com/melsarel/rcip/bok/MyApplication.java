/*
 * Stores the application context in a static field as the process starts, so static helpers can
 * reach it without being handed one.
 */
package com.melsarel.rcip.bok;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for callers without one, such as Preferences.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Answers null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }
}
