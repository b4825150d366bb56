/*
 * Binds a Facebook or Google sign-in to the logged-in account and asks the server about existing
 * bindings. bindThirdPlatform shows a chooser, login signs in through the matching proxy, and the
 * returned third-party id is posted to third/bind. Server calls go through request, which adds the
 * account's user id and access token, and then through send, which adds the game code and turns
 * the JSON reply into an Answer. checkMacHasBound skips request and sends the device UUID instead.
 */
package com.dalvevo.template.customize.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.ThirdLoginCallback;
import com.dalvevo.tw.R;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号：绑定到当前账号，以及查询绑定情况
 */
public class ThirdPlatformTemplate {

    private static final String NOT_LOGIN = "Please login first";
    /**
     * Indexed by the chooser's row, so its order must match the names array in bindThirdPlatform:
     * row 0 is fb and row 1 is google.
     */
    private static final String[] PLATFORMS = {"fb", "google"};

    /**
     * The player picks Facebook or Google, signs in there, and that account is bound to the
     * logged-in one.
     */
    public static void bindThirdPlatform(final Activity activity, final EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        // Checked before the dialog, so a logged-out player never sees the chooser. request checks
        // again when the bind is sent, because the login may be gone by then.
        if (AccountTemplate.getInstance().getLoginInfo(activity) == null) {
            callback.onFail(NOT_LOGIN);
            return;
        }
        String[] names = {activity.getString(R.string.e_twui4_home_fb), activity.getString(R.string.e_twui4_home_google)};
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        login(activity, PLATFORMS[which], callback);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Dismissing the chooser without picking a row reports "Cancel". Picking a
                        // row does not go through this listener.
                        callback.onFail("Cancel");
                    }
                })
                .show();
    }

    private static void login(final Activity activity, final String platform, final EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        ThirdLoginCallback loginCallback = new ThirdLoginCallback() {
            @Override
            public void onSuccess(String thirdId) {
                // A fresh map is made for each sign-in, because request and send add their own
                // keys to it.
                Map<String, String> params = new HashMap<>();
                params.put("platform", platform);
                params.put("thirdId", thirdId);
                request(activity, "third/bind", params, new Answer() {
                    @Override
                    public void onSuccess(JsonObject json) {
                        // Success hands back the chosen platform name, not the third-party id.
                        callback.onSuccess(platform);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        };
        // Any platform other than fb signs in with Google. PLATFORMS holds only these two names.
        if ("fb".equals(platform)) {
            FacebookProxy.login(activity, loginCallback);
        } else {
            GoogleProxy.login(activity, loginCallback);
        }
    }

    public static void checkHasBindThirdPlatform(Activity activity, final EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        // Sends no keys of its own. request supplies the user id and token, and answers NOT_LOGIN
        // when there is no login.
        request(activity, "third/check", new HashMap<String, String>(), new Answer() {
            @Override
            public void onSuccess(JsonObject json) {
                callback.onResult(json.get("hasBind").getAsBoolean());
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Whether the guest account of this device has a third-party account bound; needs no login.
     */
    public static void checkMacHasBound(Activity activity, final EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The device UUID identifies the guest account, so this call goes straight to send and
        // needs no login.
        params.put("device", DeviceUtil.getUUID(activity));
        send(activity, "third/device", params, new Answer() {
            @Override
            public void onSuccess(JsonObject json) {
                callback.onResult(json.get("hasBound").getAsBoolean());
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Outcome of one server call: the whole reply JSON on success, otherwise a message.
     */
    private interface Answer {
        void onSuccess(JsonObject json);

        void onFail(String msg);
    }

    /**
     * Sends the logged-in account with params, as send does; answers NOT_LOGIN without one.
     */
    private static void request(Activity activity, String path, Map<String, String> params, final Answer answer) {
        EsdkLoginAuthEntity loginInfo = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginInfo == null) {
            answer.onFail(NOT_LOGIN);
            return;
        }
        // Writes into the caller's map in place, so a caller's own key with the same name is
        // overwritten.
        params.put("userId", loginInfo.getUserId());
        params.put("accessToken", loginInfo.getAccessToken());
        send(activity, path, params, answer);
    }

    /**
     * Sends params with the game code; answers an "e1000" reply's JSON, else why there is none
     * (a failed request or the server's message).
     */
    private static void send(Activity activity, String path, Map<String, String> params, final Answer answer) {
        // Also writes into the given map, overwriting any gameCode the caller set.
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        NetHelper.request(activity, path, params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                // Success requires a parsed reply whose code is "e1000". For example,
                // {"code":"e1000","hasBind":true} answers that JSON. Any other code with
                // "message":"x" answers "x". An unparsable body answers the body itself.
                if (json != null && json.has("code") && "e1000".equals(json.get("code").getAsString())) {
                    answer.onSuccess(json);
                } else {
                    answer.onFail(json != null && json.has("message") ? json.get("message").getAsString() : result);
                }
            }

            @Override
            public void onFail(String msg) {
                answer.onFail(msg);
            }
        });
    }
}
