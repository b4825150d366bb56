/*
 * Resolves strings and drawables by resource name through ResourceUtil, and tells whether the
 * device locale is Traditional Chinese.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.util.ResourceUtil;

import java.util.Locale;

public class ResUtil {

    public static String getString(Context context, String name) {
        return ResourceUtil.getStringByName(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableIdByName(context, name);
    }

    /**
     * Chinese written in Traditional script: zh with the Hant script, or with region TW, HK or MO.
     */
    public static boolean isTraditionalChinese(Context context) {
        // Only the first of the configured locales counts; getLocales needs API level 24.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        // Example: zh-Hant-SG and zh-HK give true; zh-CN and zh-SG give false.
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
