/*
 * Shows a web page in an alert dialog with a single close button.
 */
package com.dalvevo.tw.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.tw.R;

/**
 * The game's notice page. Closing it cancels the dialog, as backing out does.
 */
public class AnnouncementDialog extends AlertDialog {

    public AnnouncementDialog(Context context, String url) {
        super(context);
        EsdkWebView webView = new EsdkWebView(context);
        webView.loadUrl(url);
        setView(webView);
        // Touches outside the dialog are ignored, so only the button or back closes the page.
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.e_twui4_close), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses cancel rather than dismiss, so a cancel listener set by the caller also
                // runs when the button is pressed.
                cancel();
            }
        });
    }
}
