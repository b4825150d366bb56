/*
 * Fills an AlertDialog from a VIP data bean. setContent picks either a web view of images or a
 * plain text message, then builds the VIP page link from the account's uid, sign and timestamp and
 * the game code.
 */
package com.dalvevo.tw.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.bean.VipMessageEntity;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account's VIP tips: the text lines, or the images in image mode, and a button to the VIP
 * page of the account.
 */
public class VipDialog extends AlertDialog {

    public VipDialog(Context context) {
        super(context);
        setTitle(R.string.e_twui4_vip_title);
    }

    public void setContent(VipMessageEntity.DataBean data, String uid, String sign, String timestamp) {
        if (data.isImgFlag()) {
            StringBuilder html = new StringBuilder();
            for (String image : data.getImage()) {
                // Each URL is HTML-escaped so a quote in it cannot end the src attribute; width
                // 100% scales every image to the dialog's width. Example: two images give two img
                // tags one after the other.
                html.append("<img width=\"100%\" src=\"").append(TextUtils.htmlEncode(image)).append("\"/>");
            }
            EsdkWebView webView = new EsdkWebView(getContext());
            webView.loadData(html.toString(), "text/html", "UTF-8");
            setView(webView);
        } else {
            // Text mode joins the tips with newlines, so tips ["a","b"] show as two lines.
            setMessage(TextUtils.join("\n", data.getTips()));
        }
        // LinkedHashMap keeps the insertion order uid, sign, timestamp, gameCode when the map is
        // iterated.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("gameCode", ConfigUtil.getGameCode(getContext()));
        // The base URL comes from a string resource by name and is joined with no separator, so it
        // needs its own trailing slash before vip/index.html.
        final String link = ResourceUtil.getStringByName(getContext(), "efunPlatformWebPreferredUrl") + "vip/index.html?" + StringUtil.map2String(params);
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.e_twui4_vip_more), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        // A null listener still shows the button; a click on it only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.e_twui4_close), (OnClickListener) null);
    }
}
