/*
 * Holds process-wide app state: a lazily created singleton whose first creation applies the
 * AppConstants logging flags to AppDebugLog and builds a SessionManager, plus static fields for
 * the session, spin data, profile text, an update flag and the current location. It also switches
 * the app language and saves that choice through SessionManager.
 */
package com.zennotia.teacalc.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.zennotia.teacalc.application.Application;

import java.util.Locale;

public class ApplicationData {

    /**
     * Stays null until getSharedInstance is called for the first time.
     */
    private static ApplicationData sharedInstance = null;
    public static SessionManager sessionManager;
    private static JsonObject spinData;
    public static String myProfileMoonSignStr = "";
    public static String myProfileStarStr = "";
    public static boolean isProfileUpdated;
    public static Location currentLocation;
    public JsonObject dashboardResponse = null;

    private ApplicationData() {


    }

    private void initialize() {

        AppDebugLog.setFileLogMode(AppConstants.FILE_DEBUG);
        AppDebugLog.setProductionMode(AppConstants.PRODUCTION_DEBUG);
        sessionManager = new SessionManager(Application.getAppContext());
    }

    /**
     * On the first call it creates the instance and runs initialize on it. Later calls return that
     * same object, so initialize runs once.
     */
    public static ApplicationData getSharedInstance() {

        if (sharedInstance==null) {
            sharedInstance = new ApplicationData();
            sharedInstance.initialize();
        }
        return sharedInstance;
    }

    /**
     * Builds a new SessionManager from the application context on every call and replaces the
     * static field with it.
     */
    public static SessionManager getSession(){

        sessionManager = new SessionManager(Application.getAppContext());
        return sessionManager;
    }

    public static JsonObject getSpinData() {
        return spinData;
    }

    /**
     * Keeps only the "data" member of the given object, overwriting the static value that
     * getSpinData returns.
     */
    public void setSpinData(JsonObject spinData) {
        try {
            ApplicationData.spinData = spinData.getAsJsonObject("data");
        }catch (JsonIOException exception){
            exception.printStackTrace();
        }

    }

    /**
     * Sets the JVM default locale first, then applies the locale in one of two ways and saves the
     * code to the session.
     */
    public  Context changeAppLanguage(String languageCode, Context context) {

        AppDebugLog.print("languageCode in changeAppLanguage of ApplicationData : " + languageCode);

        Context appContext;
        final Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        appContext = context;
        Configuration configuration = resources.getConfiguration();
        // On API 17 and later it returns a new context built from the application context; on
        // older versions it updates the given context's resources in place and returns that
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            appContext = Application.getAppContext().createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        }
        SessionManager sessionManager= new SessionManager(context);
        sessionManager.setAppLanguage(languageCode);
        return appContext;
    }

    /**
     * Reads Locale.getDefault, so after changeAppLanguage has run it returns the language set
     * there, not the device's own language.
     */
    private String getDeviceDefaultLocale() {
        String currentLocale = Locale.getDefault().getLanguage();
        AppDebugLog.print("Locale in getDeviceDefaultLocale : " + currentLocale);

        return currentLocale;
    }
}
