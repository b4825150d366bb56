/*
 * Decides whether AdMob may be used and returns true only when every check passes. The checks are:
 * the e_config_admob_available flag, an app id resource that is neither empty nor the text "null",
 * a manifest meta-data entry holding that same id, and a declared MobileAdsInitProvider. Any
 * failed check, missing package info or NameNotFoundException returns false. AdmobApi.onCreate
 * calls this before it initializes MobileAds.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class AdmobManager {

    private static final String TAG = AdmobManager.class.getSimpleName();

    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable");
        // A null context fails before any resource lookup.
        if (context == null)
            return false;

        boolean available = ResourceUtil.getBoolByName(context, "e_config_admob_available");
        LogUtil.d(TAG, "available: " + available);
        if (!available) {
            return false;
        }

        String admobId = ResourceUtil.getStringByName(context, "e_config_admob_app_id");
        LogUtil.d(TAG, "admobId: " + admobId);
        // The literal text "null" is treated the same as an empty value.
        if(TextUtils.isEmpty(admobId) || "null".equals(admobId)) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A missing meta-data bundle also fails, through the else branch below.
            if (appInfo != null && appInfo.metaData != null) {
                // the manifest must declare the same admob app id
                boolean hasAdmobMetaItem = false;
                // Key and value must match together. equals compares admobId with the stored
                // object, so a value stored as anything other than a String never matches.
                for (String key : appInfo.metaData.keySet()) {
                    if ("com.google.android.gms.ads.APPLICATION_ID".equals(key) &&
                            admobId.equals(appInfo.metaData.get(key))) {
                        hasAdmobMetaItem = true;
                        break;
                    }
                }
                if (!hasAdmobMetaItem) {
                    LogUtil.w(TAG, "metadata is not find:  com.google.android.gms.ads.APPLICATION_ID");
                    return false;
                }

                // A second query, this time with GET_PROVIDERS. An app that declares no providers
                // fails here.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
                if (packageInfo == null || packageInfo.providers == null || packageInfo.providers.length == 0)
                    return false;

                boolean hasAdmobProvider = false;
                for (ProviderInfo info : packageInfo.providers) {
                    // Compared by exact class name, so no other provider passes this check.
                    if ("com.google.android.gms.ads.MobileAdsInitProvider".equals(info.name)) {
                        hasAdmobProvider = true;
                        break;
                    }
                }
                if (!hasAdmobProvider) {
                    LogUtil.w(TAG, "provider is not find: com.google.android.gms.ads.MobileAdsInitProvider");
                    return false;
                }
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "isAvailable: NameNotFoundException", e);
            return false;
        }

        return true;
    }

}
