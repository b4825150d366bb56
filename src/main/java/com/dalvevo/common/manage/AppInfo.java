/*
 * Stores the whole config as one JSON string and parses it again on every read, returning one
 * top-level part converted to the requested class.
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The SDK config that InitializationHelper fetched, kept as JSON in SharedPreferences.
 */
public class AppInfo {

    private static final String SP_NAME = "efun_config";
    private static final String CONFIG = "CONFIG";

    public static void saveConfig(Context context, String json) {
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so a read right after this sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(CONFIG, json).apply();
    }

    /** The config's part under key as a clazz, or null before the config arrived. */
    public static <T> T getConfig(Context context, String key, Class<T> clazz) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(CONFIG, null);
        if (json == null) {
            return null;
        }
        JsonObject config = GsonUtil.fromJson(json, JsonObject.class);
        JsonElement part = config == null ? null : config.get(key);
        // A missing key, a JSON null, or a stored config that does not parse all give null.
        return part == null || part.isJsonNull() ? null : GsonUtil.fromJson(part.toString(), clazz);
    }
}
