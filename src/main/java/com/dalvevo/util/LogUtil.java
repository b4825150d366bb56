/*
 * Each level has a tagged form and most have a one-argument form that uses the default tag; e has
 * no untagged form, but one that also logs a Throwable's stack trace.
 */
package com.dalvevo.util;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log, under the "EfunSDK" tag when none is given.
 */
public class LogUtil {

    private static final String TAG = "EfunSDK";

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log throws on a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
