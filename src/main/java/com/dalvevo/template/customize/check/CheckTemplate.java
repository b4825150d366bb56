/*
 * Asks the server whether the logged-in account has a binding beyond its device, and answers
 * through EsdkCheckBindCallback. The check reads the saved login, posts the game code and user id
 * to account/bindState through NetHelper, and maps the JSON reply to onResult or onFail.
 */
package com.dalvevo.template.customize.check;

import android.app.Activity;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询当前账号的绑定状态
 */
public class CheckTemplate {

    private static final CheckTemplate INSTANCE = new CheckTemplate();

    public static CheckTemplate getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the logged-in account is bound to more than its device: an account name, a phone or
     * a third-party account.
     */
    public void checkEfunBindState(Activity activity, final EsdkCheckBindCallback callback) {
        // Without a saved login the callback fails at once, and no request goes out.
        EsdkLoginAuthEntity loginInfo = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginInfo == null) {
            callback.onFail("Please login first");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("userId", loginInfo.getUserId());
        NetHelper.request(activity, "account/bindState", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                // Only a parsed reply whose code is "e1000" reads isBind. Any other reply, or text
                // that Gson cannot parse, goes to onFail.
                if (json != null && json.has("code") && "e1000".equals(json.get("code").getAsString())) {
                    callback.onResult(json.get("isBind").getAsBoolean());
                } else {
                    // The failure text is the server's message when the reply has one. Otherwise
                    // it is the raw reply body, so an unparsable reply is passed on as it came.
                    callback.onFail(json != null && json.has("message") ? json.get("message").getAsString() : result);
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
