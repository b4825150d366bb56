/*
 * Each getter reads one string resource by name through ResourceUtil; the game code goes into the
 * config, scan and VIP requests.
 */
package com.dalvevo.util;

import android.content.Context;

/**
 * The game's SDK settings, read from the e_config_* string resources.
 */
public class ConfigUtil {

    public static String getGameCode(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_game_code");
    }

    public static String getSdkLanguage(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_language");
    }

    public static String getAdvertiser(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_advertiser");
    }
}
