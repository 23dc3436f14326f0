package com.zennotia.teacalc.utils;

import android.util.Log;

import java.util.ArrayList;

/** Here It is designed to check testing apk and signed apk
 *  Take care while creating signed APk
 */

@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public class AppDebugLog {

  // Both flags stay false until ApplicationData.initialize sets them, so logging is on before the
  // shared instance exists.
  private static boolean isProductionMode;
  private static boolean isFileLogMode;
  
  public static void setProductionMode(boolean mode) {
    isProductionMode = mode;
  }

  public static void setFileLogMode(boolean mode) {
    isFileLogMode = mode;
  }

  public static void print(String message) {
    if(!isProductionMode)
      Log.d("AppDebug : "," Debug :"+message);
  }
  
  public static void printWarning(String message) {
    if(!isProductionMode)
      Log.w("AppDebug : "," Warning Debug:"+message);
  }
  
  public static void printError(String message) {
    if(!isProductionMode)
      Log.e("AppDebug : "," Error Debug:"+message);
  }

  /**
   * Description: This method is used to 
   * print array messages to standard output in debug mode.
   */
  public static void printArray(Object[] message) {

    // Writes through System.out instead of Log, unlike the other methods here.
    if(!isProductionMode) {
      for(Object msg: message) {
        System.out.println(msg);
      }
    }
  }

  // A null list throws a NullPointerException, because the loop does not check for null.
  public static void printStringArray(ArrayList<String> message) {

    if(!isProductionMode) {
      for(String msg: message) {
        if(!isProductionMode)
          Log.d("AppDebug : "," Debug :"+msg);
      }
    }
  }
}
