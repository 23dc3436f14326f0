package com.zennotia.teacalc.application;

import android.content.Context;

import com.zennotia.teacalc.utils.ApplicationData;

/**
 * The app's Application class. It keeps the application context for the helpers that have none of
 * their own, and sets up the shared ApplicationData, which sets the debug-log flags.
 */
public class Application extends android.app.Application {

    /**
     * This is null until onCreate runs, so any caller earlier than that gets null from
     * getAppContext.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ApplicationData.getSharedInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
