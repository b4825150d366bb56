/*
 * Opens the account's phone-bind page in a Custom Tab. The query joins userId, timestamp and sign
 * with the configured game code and language, and is appended after the phone path of the base
 * held in the efunPlatformWebPreferredUrl string resource.
 */
package com.dalvevo.ae;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform pages of the ae region.
 */
public class AeEntrance {

    private static final String TAG = "AeEntrance";

    /**
     * Opens the phone-bind page of the account in a custom tab: true when it started.
     */
    public static boolean showPhoneBindView(Activity activity, String userId, String timestamp, String sign) {
        // Without an activity or a userId nothing is launched and false is returned. Timestamp and
        // sign are not checked and go into the query as given.
        if (activity == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        String url = ResourceUtil.getStringByName(activity, "efunPlatformWebPreferredUrl") + "phone?" + NetHelper.map2String(params);
        try {
            new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.w(TAG, "showPhoneBindView: " + e.getMessage());
            return false;
        }
    }
}
