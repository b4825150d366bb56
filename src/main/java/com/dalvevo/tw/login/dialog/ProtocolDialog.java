/*
 * Shows a web page of terms in an AlertDialog and turns its two buttons and any cancel into calls
 * on a CallBack. The static addChoices does this wiring and is shared with the message-only dialog
 * in this package, so both report through the same three methods.
 */
package com.dalvevo.tw.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.tw.R;

/**
 * The terms page with agree and disagree; backing out of it is onCancel.
 */
public class ProtocolDialog extends AlertDialog {

    public interface CallBack {
        void onAgree();

        void onDisagree();

        void onCancel();
    }

    public ProtocolDialog(Context context, String url, final CallBack callBack) {
        super(context);
        setTitle(R.string.e_twui4_protocol_title);
        EsdkWebView webView = new EsdkWebView(context);
        webView.loadUrl(url);
        setView(webView);
        addChoices(this, callBack);
    }

    /** Agree and disagree buttons, and backing out as onCancel. */
    static void addChoices(AlertDialog dialog, final CallBack callBack) {
        Context context = dialog.getContext();
        // Touching outside would otherwise cancel the dialog; with this off, only the back key or
        // an explicit cancel reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.e_twui4_agree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog dismisses itself after a button click, so onAgree and onDisagree
                // need not dismiss it.
                callBack.onAgree();
            }
        });
        dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.e_twui4_disagree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onDisagree();
            }
        });
        // A button click dismisses rather than cancels, so this listener never fires after agree
        // or disagree.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }
}
