/*
 * Gives an installation id that survives restarts but not a clearing of app data, and checks
 * whether a package is installed.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class DeviceUtil {

    private static final String SP_NAME = "efun_device";
    private static final String KEY_UUID = "uuid";

    /**
     * One random id for this installation: made on the first call and kept in SharedPreferences.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        // synchronized stops two first calls in the same process from making two different ids;
        // apply updates memory at once, so the next read sees the new id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package info; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
