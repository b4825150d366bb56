/*
 * Requests sdk/config through NetHelper with the game code and language and, when the reply is
 * accepted, stores its data object with AppInfo.saveConfig. Nothing is returned; the result only
 * lands in storage.
 */
package com.dalvevo.tw.login.helper;

import android.app.Activity;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the SDK config ("login", "notice", "advertisingAudit", "domain") and keeps it for
 * AppInfo.getConfig. A failed request keeps the config fetched before.
 */
public class InitializationHelper {

    private static final String TAG = InitializationHelper.class.getSimpleName();

    public static void initSwitchData(final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        NetHelper.request(activity, "sdk/config", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                // Accepted only when the reply parses, has a data member and its code is "e1000";
                // the whole data object is stored as its JSON text.
                if (json != null && json.has("data") && "e1000".equals(json.get("code").getAsString())) {
                    AppInfo.saveConfig(activity, json.get("data").toString());
                } else {
                    // A refused reply is only logged and stores nothing.
                    LogUtil.w(TAG, "config refused: " + result);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.w(TAG, "config failed: " + msg);
            }
        });
    }
}
