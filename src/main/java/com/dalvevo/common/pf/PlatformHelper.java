/*
 * Sends account-specific requests: each one takes the userId, timestamp and sign from a login and
 * adds the game code. getTipsMessage passes the raw body on without reading it, while getRedPoint
 * parses the body and reduces it to a number or an error. Both answer on the main thread because
 * they go through NetHelper.
 */
package com.dalvevo.common.pf;

import android.app.Activity;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.common.pf.contract.RedPointCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's requests about the logged-in account.
 */
public class PlatformHelper {

    /** The account's VIP tips; the callback gets the server's answer as it came. */
    public static void getTipsMessage(Activity activity, String userId, String timestamp, String sign, final PlatformCallback.TipsMessageCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("userId", userId);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        NetHelper.request(activity, "login/vipTips", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Nothing is parsed here: an error body from the server still arrives through
                // onSuccess, and only a failed request calls onError.
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String msg) {
                callback.onError();
            }
        });
    }

    /** The account's red-point count; onError when the server gives none. */
    public static void getRedPoint(Activity activity, String userId, String sign, String timestamp, final RedPointCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        NetHelper.request(activity, "pf/redPoint", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                // A count is given only when the reply parses, has num and carries code e1000. For
                // example, {"code":"e1000","num":3} gives 3, while the same reply with any other
                // code gives onError.
                if (json != null && json.has("num") && "e1000".equals(json.get("code").getAsString())) {
                    callback.onSuccess(json.get("num").getAsInt());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onError();
            }
        });
    }
}
