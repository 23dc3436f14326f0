/*
 * Keeps the signed-in user's session and app settings in one private SharedPreferences file, read
 * through pref and written through a single editor created in the constructor. createLoginSession
 * copies fields from a login JSON response and marks the session logged in. isLoggedIn and
 * checkLogin read that flag, and logoutUser wipes the whole file and sends the user to the
 * dashboard. Most setters write with commit, so the value is on disk when they return, while the
 * drawer menu and language setters use apply, which writes in the background. Getters fall back to
 * false or to their own string default when a key was never written.
 */
package com.zennotia.teacalc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.zennotia.teacalc.R;
import com.zennotia.teacalc.activities.DashboardActivity;

import java.util.HashMap;
import java.util.Locale;

public class SessionManager {

    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String CSRF_TOKEN = "csrf_token";

    public static final String KEY_NAME = "name";
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_ID = "country_id";
    public static final String KEY_EMAIL = "email";

    public static final String USER_ID = "User_id";
    public static final String USER_NAME = "username";
    public static final String HEADER_TOKEN = "header_token";
    public static final String LOGIN_ID = "Login_id";
    public static final String LOGIN_PASSWORD = "Login_password";
    /**
     * EMAIL holds the same key as KEY_EMAIL, so both constants read and write one stored value.
     */
    public static final String EMAIL = "email";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "JustAsk_Session";
    /**
     * Kept to build and start activities in checkLogin and logoutUser.
     */
    Context _context;


    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String IS_PHOTO_SENT_SHOWCASE = "Photo Sent Showcase";
    public static final String IS_PHOTO_RECEIVE_SHOWCASE = "Photo Receive Showcase";
    public static final String IS_INVITE_SHOWCASE = "Invite Showcase";
    public static final String IS_DISCOVER_SHOWCASE = "Discover Showcase";
    public static final String IS_BLOCK_SHOWCASE = "Block Showcase";
    public static final String IS_EXPRESS_SHOWCASE = "Express Showcase";
    public static final String Recom_SHOWCASE = "Recom Showcase";

    SharedPreferences pref;

    /**
     * Created once in the constructor and reused by every setter, each of which commits or applies
     * its own change right away.
     */
    SharedPreferences.Editor editor;

    public void setUserData(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when the key was never stored.
     */
    public String getUserData(String key) {
        return pref.getString(key, "");
    }

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public static final String LOCALITY_ADDRESS = "locality";
    public static final String LAST_NAME = "lName";
    public static final String GENDER = "gender";
    public static final String FIRST_NAME = "fName";
    public static final String MATRI_ID = "Matri_id";

    public void createLoginSession(JsonObject jsonObject){
        // The login id and the EMAIL entry both come from the response's email member. Every
        // member read here must exist: Gson's get returns null for a missing one, and getAsString
        // on it throws before the commit at the end is reached.
        editor.putString(LOGIN_ID, jsonObject.get("email").getAsString());
        // The password is not kept on the device, and one an earlier session kept is dropped.
        editor.remove(LOGIN_PASSWORD);
        editor.putString(HEADER_TOKEN, jsonObject.get("android_header_tocken").getAsString());
        editor.putString(MATRI_ID, jsonObject.get("matri_id").getAsString());
        editor.putString(FIRST_NAME, jsonObject.get("firstname").getAsString());
        editor.putString(LAST_NAME, jsonObject.get("lastname").getAsString());
        editor.putString(USER_ID, jsonObject.get("index_id").getAsString());
        editor.putString(EMAIL, jsonObject.get("email").getAsString());
        editor.putString(GENDER, jsonObject.get("gender").getAsString());
        editor.putString(USER_NAME, jsonObject.get("username").getAsString());
        // Written in the same commit as the profile fields, so isLoggedIn turns true together with
        // them.
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    /**
     * Each showcase setter and getter pair stores one flag that reads false until its setter is
     * called.
     */
    public void setDiscoverShowCase(Boolean discover){
        editor.putBoolean(IS_DISCOVER_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getDiscoverShowCase(){
        return  pref.getBoolean(IS_DISCOVER_SHOWCASE, false);
    }

    public void setBlockShowCase(Boolean discover){
        editor.putBoolean(IS_BLOCK_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getBlockShowCase(){
        return  pref.getBoolean(IS_BLOCK_SHOWCASE, false);
    }

    public void setInviteShowCase(Boolean discover){
        editor.putBoolean(IS_INVITE_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getInviteShowCase(){
        return  pref.getBoolean(IS_INVITE_SHOWCASE, false);
    }

    public void setRecomCase(Boolean discover){
        editor.putBoolean(Recom_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getRecomCase(){
        return  pref.getBoolean(Recom_SHOWCASE, false);
    }


    public void setPhotoSentShowCase(Boolean discover){
        editor.putBoolean(IS_PHOTO_SENT_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getPhotoSentShowCase(){
        return  pref.getBoolean(IS_PHOTO_SENT_SHOWCASE, false);
    }

    public void setPhotoReceiveShowCase(Boolean discover){
        editor.putBoolean(IS_PHOTO_RECEIVE_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getPhotoReceiveShowCase(){
        return  pref.getBoolean(IS_PHOTO_RECEIVE_SHOWCASE, false);
    }

    public void setexpressShowCase(Boolean discover){
        editor.putBoolean(IS_EXPRESS_SHOWCASE, discover);
        editor.commit();
    }

    public boolean getexpressShowCase(){
        return  pref.getBoolean(IS_EXPRESS_SHOWCASE, false);
    }

    public static final String KEY_APP_LANG = "app_language";

    public String getFCMID(){
        // Returns "-1" when no token has been stored yet, including after logoutUser clears the
        // file.
        return pref.getString(AppConstants.FCM_TOKEN_ID_KEY, "-1");
    }

    public void setFCMID(String tokenID){
        editor.putString(AppConstants.FCM_TOKEN_ID_KEY, tokenID);
        editor.commit();
    }

    /**
     * Only reads the flag and starts the dashboard; it does not finish the calling screen.
     * FLAG_ACTIVITY_NEW_TASK is what Android requires when _context is not an activity.
     */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in, redirect to the dashboard
            Intent i = new Intent(_context, DashboardActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Adds a new-task flag to the one above
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starting the dashboard
            _context.startActivity(i);
        }

    }

    /**
     * Reads with a null default, unlike getUserData, so a missing name or email appears as a null
     * value in the map.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        // return user
        return user;
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task before the dashboard opens, so
     * Back cannot return to a logged-in screen.
     */
    public void logoutUser(){
        setIsLoggedIn(false);
        // Clearing all data from Shared Preferences
        editor.clear();
        // Clearing also drops the FCM token, language, drawer menu and showcase flags, so their
        // getters return defaults afterwards, for example getFCMID gives "-1".
        editor.commit();

        // After logout redirect user to the dashboard
        Intent i = new Intent(_context, DashboardActivity.class);
        // Start in a new task, clearing the existing one
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Starting the dashboard
        _context.startActivity(i);
    }

    // Check for login
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setIsLoggedIn(boolean isLoggedIn){
        editor.putBoolean(IS_LOGIN, isLoggedIn);
        editor.commit();
    }

    public final static String IS_FIRST_TIME_LAUNCH = "IS_FIRST_TIME_LAUNCH";

    public boolean isFirstTimeLaunch() {
        // Defaults to false, so a fresh install or a cleared file reports false until
        // setFirstTimeLaunch(true) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, false);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public final static String DRAWER_MENU_DATA = "drawer_menu_data";

    /**
     * Stored as the caller's string without parsing; apply returns before the write reaches disk.
     */
    public void saveDrawerMenuArrayObject(String menuArrayObject) {
        editor.putString(DRAWER_MENU_DATA, menuArrayObject);
        editor.apply();
    }

    public String getDrawerMenuArrayObject() {
        // Null means no menu has been saved or the file was cleared.
        return pref.getString(DRAWER_MENU_DATA, null);
    }

    public void setAppLanguage(String language) {
        editor.putString(KEY_APP_LANG, language).apply();
    }

    public String getAppLanguage() {
        // The device locale is looked up and logged on every call, even when a language is stored;
        // with nothing stored on an English device the result is "en".
        String deviceDefaultLocale = getDeviceDefaultLocale();
        return pref.getString(KEY_APP_LANG, deviceDefaultLocale);
    }

    /*
     * *************************************************
     * Returning the user device's default Locale. *
     * *************************************************
     * */
    private String getDeviceDefaultLocale() {
        String deviceDefaultLocale = Locale.getDefault().getLanguage();
        AppDebugLog.print("Locale in getDeviceDefaultLocale : " + deviceDefaultLocale);

        return deviceDefaultLocale;
    }

    /**
     * All three placeholder getters return the same launcher foreground drawable.
     */
    public int getMyPlaceHolderDrawableId() {
        return R.drawable.ic_launcher_foreground;
    }

    public int getPhotoProtectPlaceHolderDrawableId(){
        return R.drawable.ic_launcher_foreground;
    }

    public int getPlaceHolderDrawableId(){
        return R.drawable.ic_launcher_foreground;
    }

}
