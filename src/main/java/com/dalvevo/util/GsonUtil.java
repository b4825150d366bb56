/*
 * One shared Gson instance does all parsing, as Gson is thread-safe; a parse error is logged with
 * its message and turned into a null result.
 */
package com.dalvevo.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Null for null or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtil.w("GsonUtil", "fromJson: " + e.getMessage());
            return null;
        }
    }
}
