package com.dalvevo.tw.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalvevo.tw.R;

/**
 * Asks once more for the terms after they were refused; backing out of it is onCancel.
 */
public class MessageDialog extends AlertDialog {

    public interface CallBack {
        void onAgree();

        void onDisagree();

        void onCancel();
    }

    public MessageDialog(Context context, final CallBack callBack) {
        super(context);
        setMessage(context.getString(R.string.e_twui4_protocol_again));
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.e_twui4_agree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onAgree();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.e_twui4_disagree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onDisagree();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }
}
