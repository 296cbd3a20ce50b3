/*
 * Each method forwards to the Log call of the same level. Callers still build their message
 * strings in release builds, where the calls do nothing.
 */
package com.mirevo.happyapp.util;

import android.util.Log;

import com.mirevo.happyapp.BuildConfig;

/**
 * Writes to android.util.Log only while BuildConfig.DEBUG is set.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg, tr);
        }
    }
}
