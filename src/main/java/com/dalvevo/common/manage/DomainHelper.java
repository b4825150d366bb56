/*
 * Reads string values from the saved config's "domain" object and asks the server whether this
 * device needs activation. The lookup is synchronous and needs the config to have been saved
 * already. The switch request is asynchronous and answers on the main thread through
 * ConfigCallback.
 */
package com.dalvevo.common.manage;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The config's domain values (addresses such as "useterms") and the activation switch.
 */
public class DomainHelper {

    /** The config's "domain" value under key, or "" when there is none. */
    public static String getDomainValue(Context context, String key) {
        JsonObject domain = AppInfo.getConfig(context, "domain", JsonObject.class);
        // No config yet, no domain part, or no such key all give "" rather than null, so callers
        // can use the result as text directly.
        if (domain == null || !domain.has(key) || domain.get(key).isJsonNull()) {
            return "";
        }
        return domain.get(key).getAsString();
    }

    /**
     * Asks whether this device must enter an activation code: the server's code "eaa082"
     * (activated), "eaa083" (not yet) or "eaa084" (no activation); "" when the request fails.
     */
    public static void qxdlSwitch(Activity activity, final ConfigCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("deviceId", DeviceUtil.getUUID(activity));
        NetHelper.request(activity, "login/activationSwitch", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                // A reply that is not a JSON object, or that has no code, is reported the same way
                // as a failed request: as "".
                callback.result(json != null && json.has("code") ? json.get("code").getAsString() : "");
            }

            @Override
            public void onFail(String msg) {
                callback.result("");
            }
        });
    }
}
