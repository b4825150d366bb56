/*
 * Builds a plain AlertDialog that shows one message and reuses ProtocolDialog.addChoices, so its
 * agree, disagree and back-out outcomes reach the same three callback methods as the terms page.
 */
package com.dalvevo.tw.login.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.dalvevo.tw.R;

/**
 * Asks once more for the terms after they were refused; backing out of it is onCancel.
 */
public class MessageDialog extends AlertDialog {

    public interface CallBack extends ProtocolDialog.CallBack {
    }

    public MessageDialog(Context context, CallBack callBack) {
        super(context);
        setMessage(context.getString(R.string.e_twui4_protocol_again));
        ProtocolDialog.addChoices(this, callBack);
    }
}
