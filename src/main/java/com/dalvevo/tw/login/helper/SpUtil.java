/*
 * Thin typed getters and setters over one private preferences file; HomeViewManager keeps its
 * login switch here. Missing keys read as false, 0 or the empty string, and writes use apply, so
 * they show in memory at once and reach disk later.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login UI's settings, all in one SharedPreferences file.
 */
public class SpUtil {

    private static final String SP_NAME = "efun_twui";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key saved as another type makes getInt throw ClassCastException.
     */
    public static int getInteger(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void saveInteger(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Empty string, not null, when the key is absent; HomeViewManager tests it with
        // TextUtils.isEmpty.
        return sp(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
