/*
 * Reports whether Firebase can be used: the e_config_firebase_available resource flag must be true
 * and each listed string resource must hold a value. It also exposes fixed version strings through
 * getVersion and getSdkVersion.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class FireManager {

    private static final String TAG = FireManager.class.getSimpleName();
    private static final String VERSION = "3.0.6";
    private static final String SDK_VERSION = "21.0.0";

    public static boolean isAvailable(Context context) {
        // A null context is logged and reported as unavailable.
        if(context == null){
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }

        boolean available = ResourceUtil.getBoolByName(context, "e_config_firebase_available");

        // The flag is checked first, so the config resources are only read when it is set.
        if(available) {
            return isConfigAvailable(context);
        }else{
            return false;
        }
    }

    private static boolean isConfigAvailable(Context context){
        // every firebase resource value must be present
        String[] checkItems = {
                "default_web_client_id",
                "firebase_database_url",
                "gcm_defaultSenderId",
                "google_api_key",
                "google_app_id",
                "google_crash_reporting_api_key",
                "google_storage_bucket",
                "project_id"
        };

        // Stops at the first missing item, so only that one is logged. The text "null" in any
        // letter case, for example "NULL", counts as missing.
        for(String item : checkItems){
            String value = ResourceUtil.getStringByName(context, item);
            if(TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)){
                LogUtil.w(TAG, "firebase config is not available : " +item);
                return false;
            }
        }

        return true;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

}
