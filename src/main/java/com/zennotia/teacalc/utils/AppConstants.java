/*
 * Collects the app's shared constants: flags that set the logging mode, folder and provider names,
 * size and count limits, fragment, chat and intent-extra keys, date pattern strings, and
 * ready-made SimpleDateFormat instances. Each formatter is one static instance shared by every
 * caller, and each is fixed to English so month and day names stay English whatever the device or
 * app language is.
 */
package com.zennotia.teacalc.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppConstants {
    /**
     * ApplicationData.initialize passes this to AppDebugLog.setProductionMode, so false keeps the
     * debug, warning and error log calls printing.
     */
    public static final boolean PRODUCTION_DEBUG = false;
    public static final String APP_FOLDER_NAME = "JustAsk";
    public static final String NULL_STRING = "";
    public static final String NA_STRING = "N/A";
    public static final String DEFAULT_COUNTRY_CODE_ID = "2";
    public static final String DEFAULT_COUNTRY_CODE = "AE";
    public static final String FCM_TOKEN_ID_KEY = "fcmTokenID";
    /**
     * Uses a 12-hour clock with an AM/PM marker and an abbreviated English month name.
     */
    public static final String GSONDateTimeFormat = "MMM dd, yyyy hh:mm:ss a";
    /**
     * ApplicationData.initialize passes this to AppDebugLog.setFileLogMode.
     */
    public static final boolean FILE_DEBUG = true;
    public static final String APP_FILE_PROVIDER = ".fileprovider";
    public static final String DIR_NAME = "JustAsk";
    public static final String IMAGE_DIR_NAME = "Images";
    public static final long SPLASH_SCREEN_TIMEOUT  = 4500;
    public static final int MAX_IMAGE_SIZE = 3;
    public static final int MAX_VIDEO_SIZE = 10;
    public static final int ADD_BUSINESS_MAX_VIDEO_COUNT = 10;
    public static final String TAG_MY_DASHBOARD = "fragment_my_dashboard";
    public static final String TIME_STAMP_FORMAT = "dd/MM/yyyy";
    /**
     * The three-letter "yyy" still prints the full year, since SimpleDateFormat pads year fields
     * to the pattern length and never truncates them. "HH" is the 24-hour clock, so morning and
     * afternoon times differ.
     */
    public static final String TIME_FORMAT_DB = "dd/MM/yyy HH:mm:ss";
    public static final String QUICK_TAG = "quickmessage";
    public static final String CHAT_TAG = "chatting";

    /**
     * Prints an abbreviated month name, so with Locale.ENGLISH the text stays English even after
     * ApplicationData.changeAppLanguage changes the default locale.
     */
    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("MMM dd, yyyy",
            Locale.ENGLISH);
    /**
     * Produces only digits and an underscore, with no spaces, slashes or colons, so the text can
     * be placed directly in a file name.
     */
    public static final SimpleDateFormat captureImgDateTimeFormat = new SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.ENGLISH);
    public static final SimpleDateFormat serverDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a",
            Locale.ENGLISH);
    /**
     * Uses the 24-hour "HH", unlike serverDateTimeFormat, which uses "hh" with an "a" marker.
     */
    public static final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat trackingTimeFormat = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
    public static final SimpleDateFormat filterDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    /**
     * "EEEE" prints the full English day name, such as "Monday", ahead of the numeric date.
     */
    public static final SimpleDateFormat appointmentDateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy",Locale.ENGLISH);
    public static final SimpleDateFormat dateFormatWithTime = new SimpleDateFormat("EEE MMMM dd,yyyy hh:mm a",Locale.ENGLISH);
    public static final SimpleDateFormat serverBirthDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat notificationDateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
    /**
     * Combines the 24-hour "HH" with an "a" marker, so an afternoon time shows as an hour from 13
     * to 23 followed by PM.
     */
    public static final SimpleDateFormat notificationTimeFormat = new SimpleDateFormat("HH:mm:ss a", Locale.ENGLISH);
    public static final SimpleDateFormat notificationDayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

    public static final SimpleDateFormat myTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Prints only the hour and its marker, for example "09 PM".
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh a",Locale.ENGLISH);

    // If Intent Data available from any notification this key is use

    public static final String KEY_IS_FROM_NOTIFICATION = "isFromNotification";
    public static final String KEY_DESIGN_TYPE = "designType";


    public final static int NOTIFICATION_ID_BIG_IMAGE = 101;
    public final static String DIRECTORY_NAME = "Mega 3.0";

}
