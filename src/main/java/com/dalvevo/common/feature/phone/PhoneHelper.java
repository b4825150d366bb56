/*
 * Sends phone requests through NetHelper, adding the game code to each, and turns the JSON replies
 * into callback calls. The state check reports a boolean on code e1000 and a failure otherwise.
 * The verify-code and bind requests share one handler that passes code and message straight
 * through, leaving it to the caller to judge success.
 */
package com.dalvevo.common.feature.phone;

import android.content.Context;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account's phone on the SDK's server: its state, a verify code by SMS, and the bind.
 */
public class PhoneHelper {

    public static void checkPhoneStateByUserId(Context context, String userId, final PhoneStateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("userId", userId);
        NetHelper.request(context, "phone/state", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                // A missing isAuth field counts as false. A reply with any other code fails with
                // its message, which can be null, and a reply that does not parse fails with the
                // raw text.
                if (json != null && "e1000".equals(getString(json, "code"))) {
                    callback.isAuthPhone(json.has("isAuth") && json.get("isAuth").getAsBoolean());
                } else {
                    callback.checkFail(json == null ? result : getString(json, "message"));
                }
            }

            @Override
            public void onFail(String msg) {
                callback.checkFail(msg);
            }
        });
    }

    public static void getVerifyCodeAuthPhone(Context context, String phone, PhoneBindCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("phone", phone);
        NetHelper.request(context, "phone/verifyCode", params, answer(callback));
    }

    public static void bindPhoneWithUid(Context context, String userId, String accessToken, String phone, String vcode, PhoneBindCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("userId", userId);
        params.put("accessToken", accessToken);
        params.put("phone", phone);
        params.put("vcode", vcode);
        NetHelper.request(context, "phone/bind", params, answer(callback));
    }

    /**
     * A reply that does not parse as a JSON object comes back with a null code and the raw body as
     * the message, the same shape as a failed request.
     */
    private static NetHelper.RequestCallback answer(final PhoneBindCallback callback) {
        return new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                if (json == null) {
                    callback.onResult(null, result);
                } else {
                    callback.onResult(getString(json, "code"), getString(json, "message"));
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onResult(null, msg);
            }
        };
    }

    /**
     * A missing key and a JSON null both give null, which is why callers write "e1000".equals(...)
     * rather than calling equals on the value.
     */
    private static String getString(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
