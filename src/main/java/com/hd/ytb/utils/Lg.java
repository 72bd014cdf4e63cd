package com.hd.ytb.utils;

import android.util.Log;

/**
 * 日志工具类. Messages without a tag are logged under TAG.
 */
public class Lg {
    public static final String TAG = "ytb";
    /**
     * e_debug writes only while this is true.
     */
    public static boolean isDebug = true;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e_debug(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
