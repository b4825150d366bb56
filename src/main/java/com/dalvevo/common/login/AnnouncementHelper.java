/*
 * Requests the login announcement for the configured game and language and maps the reply to one
 * of three callbacks. A network error or a code other than e1000 gives onFailed. Data with
 * non-empty content gives onAnnouncement, and anything else gives onAllowLogin.
 */
package com.dalvevo.common.login;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for an announcement to show before login.
 */
public class AnnouncementHelper {

    public interface AnnouncementCallback {
        void onAnnouncement(AnnouncementBean announcementBean);

        /** There is no announcement. */
        void onAllowLogin();

        void onFailed();
    }

    public static void checkAnnouncement(Activity activity, final AnnouncementCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        NetHelper.request(activity, "login/announcement", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                if (json == null || !json.has("code") || !"e1000".equals(json.get("code").getAsString())) {
                    callback.onFailed();
                    return;
                }
                // A reply without data, or whose content is empty, counts as no announcement.
                // allowLogin is not read here, so whether to block entry is left to the
                // onAnnouncement handler.
                AnnouncementBean bean = json.has("data") ? GsonUtil.fromJson(json.get("data").toString(), AnnouncementBean.class) : null;
                if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
                    callback.onAnnouncement(bean);
                } else {
                    callback.onAllowLogin();
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFailed();
            }
        });
    }
}
