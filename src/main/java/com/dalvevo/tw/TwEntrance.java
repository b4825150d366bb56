/*
 * Opens the tw person page. It builds query parameters from the saved login and config, loads the
 * configured URL with them into an EsdkWebView, and shows that view in a full-screen dialog whose
 * dismissal runs the caller's callback.
 */
package com.dalvevo.tw;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform pages of the tw region.
 */
public class TwEntrance {

    /**
     * The person page of the logged-in account, in a full-screen dialog; callBack runs when the
     * dialog closes.
     */
    public static void startPersonPage(Activity activity, final OnPageCloseCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        EsdkLoginAuthEntity loginInfo = AccountTemplate.getInstance().getLoginInfo(activity);
        // Without a login the page still opens, carrying only gameCode and language.
        if (loginInfo != null) {
            params.put("userId", loginInfo.getUserId());
            params.put("timestamp", loginInfo.getTimestamp());
            params.put("sign", loginInfo.getSign());
        }
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        EsdkWebView webView = new EsdkWebView(activity);
        // The base URL comes from the efunPlatformWebPreferredUrl string resource. The map is
        // joined by NetHelper.map2String and appended after a "?".
        webView.loadUrl(ResourceUtil.getStringByName(activity, "efunPlatformWebPreferredUrl") + "?" + NetHelper.map2String(params));
        // This theme gives the page the whole screen with no title bar.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // callBack may be null, in which case dismissing only closes the page.
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
        dialog.show();
    }
}
