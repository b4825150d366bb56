/*
 * Turns resource names into values of the app's own package; getIdentifier answers 0 for an
 * unknown name, and each getter checks for that 0 before reading anything.
 */
package com.dalvevo.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package. An absent resource gives "", false or 0.
 */
public class ResourceUtil {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(Context context, String name) {
        int id = getId(context, name, "string");
        // Without the 0 check, getString would be asked for an id that names no resource.
        return id == 0 ? "" : context.getString(id);
    }

    public static boolean getBoolByName(Context context, String name) {
        int id = getId(context, name, "bool");
        return id != 0 && context.getResources().getBoolean(id);
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getId(context, name, "drawable");
    }
}
