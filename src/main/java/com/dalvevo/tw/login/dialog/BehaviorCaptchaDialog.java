package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.helper.TwUiHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为验证码 弹框 预登录公共弹层
 */
public class BehaviorCaptchaDialog {
    private Context context;
    private AlertDialog dialog;
    private RelativeLayout containerRl;
    /**
     * Shorter screen side in pixels; every size in the dialog derives from it, so the dialog fits
     * in both orientations. A 1080x1920 screen gives 1080.
     */
    private int width;
    // 行为验证码类型
    private String behaviorType;
    // 弹层回调地址
    private String callbackUrl;

    // 三方登录时候对应登录类型
    private String loginType;
    /**
     * 预登录验证行为成功失败回调
     */
    private BehaviorDialogCallback behaviorDialogCallback;

    // 账号登录对应账号
    // 其他三方登录对应三方唯一ID
    private String uniqueId;

    public BehaviorCaptchaDialog(Context context, String behaviorType, String callbackUrl,
                                 String uniqueId, String loginType,
                                 BehaviorDialogCallback behaviorDialogCallback) {
        this.width = Math.min(TwUiHelper.getInstance(context).getPxWidth(), TwUiHelper.getInstance(context).getPxHeight());
        this.context = context;
        this.behaviorType = behaviorType;
        this.callbackUrl = callbackUrl;
        this.uniqueId = uniqueId;
        this.loginType = loginType;
        this.behaviorDialogCallback = behaviorDialogCallback;
        dialog = new AlertDialog.Builder(context).create();
        // Touches outside do not close the dialog, so the user leaves only through the page or the
        // close button.
        dialog.setCanceledOnTouchOutside(false);
        initView(context);
        // Tracks that the captcha was opened, tagged with its behavior type.
        TrackUtil.logEvent(context, "s32800", behaviorType);
    }


    private void initView(final Context context) {
        containerRl = new RelativeLayout(context);
        EsdkWebView webView = new EsdkWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("acp://")) {
                    // 获取token
                    String token = Uri.parse(url).getQueryParameter("token");
                    // 关闭弹框
                    dismiss();
                    // 判断是否失败如果传来的URL上面没有token说明失败
                    if (TextUtils.isEmpty(token)) {
                        behaviorDialogCallback.onFailed();
                    } else {
                        // 将验证token 交给接口回调
                        behaviorDialogCallback.onSuccess(token);
                        TrackUtil.logEvent(context, "s32809", behaviorType);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("behaviorType", behaviorType);
        //账号注册和账号登录
        if ("EFUN_LOGIN".equals(behaviorType) || "EFUN_REGISTER".equals(behaviorType)) {
            // 账号登录类型没有三方信息 用户ID只需要账号登录对应的账号名
            params.put("userName", uniqueId);
        } else {
            // 三方登录特有的值
            params.put("thirdId", uniqueId);
            // Every behavior type other than the two account ones, null included, takes this
            // branch and sends the third-party id and login type.
            params.put("thirdPlate", loginType);
        }

        String url;
        if (TextUtils.isEmpty(callbackUrl)) {
            //callbackUrl 为空时使用本地配置的网址
            url = ResourceUtil.getStringByName(context, "efunPlatformWebPreferredUrl") + "behaviorCode/index.html?" + StringUtil.map2String(params);

        } else {
            // callbackUrl 不为空时拼接该网址与参数
            url = callbackUrl + "?" + StringUtil.map2String(params);
        }
        LogUtil.d(url);
        webView.loadUrl(url);
        containerRl.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Closing with this button only dismisses the dialog; neither onSuccess nor onFailed is
        // called.
        Button closeButton = new Button(context);
        closeButton.setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_ui_close_btn"));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The close button is a square 6% of width wide, placed 1% in from the top right. For
        // width 1080, that gives 64 px with 10 px margins after int truncation.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (width * 0.06), (int) (width * 0.06));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = (int) (width * 0.01);
        closeParams.topMargin = (int) (width * 0.01);
        containerRl.addView(closeButton, closeParams);
    }

    /**
     * Content and size are set after show(), replacing the AlertDialog's own layout. At 0.8 of
     * width, a 1080 px side gives an 864x864 window.
     */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        int value = (int) (0.8 * width);
        if (window != null) {
            // An AlertDialog without an edit field blocks input-method focus by default; clearing
            // these flags lets the page's inputs bring up the keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window.setContentView(containerRl);
            window.setLayout(value, value);
        }
    }


    /**
     * Calling this again after close does nothing, because isShowing is checked first. context
     * must be an Activity, since it is cast for the liveness check, and once that activity is gone
     * nothing is dismissed.
     */
    public void dismiss() {
        if (context != null && TwUiHelper.isActivityAlive((Activity) context)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
