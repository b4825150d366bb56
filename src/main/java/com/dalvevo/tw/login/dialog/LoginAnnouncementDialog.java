/*
 * Shows a server announcement as a title and text, with one button whose label and effect both
 * follow bean.isAllowLogin.
 */
package com.dalvevo.tw.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;

/**
 * The announcement before login. Its one button enters the game when the announcement allows
 * login, else it only closes it.
 */
public class LoginAnnouncementDialog extends AlertDialog {

    public LoginAnnouncementDialog(Context context, final AnnouncementBean bean, final LoginAnnouncementCallback callback) {
        super(context);
        setTitle(bean.getTitle());
        setMessage(bean.getContent());
        // Not cancelable: back and outside taps are ignored. The player must press the button,
        // which calls exactly one of the two callback methods.
        setCancelable(false);
        int text = bean.isAllowLogin() ? R.string.e_twui4_announcement_enter : R.string.e_twui4_close;
        setButton(BUTTON_POSITIVE, context.getString(text), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isAllowLogin is read again on click. It matches the label chosen at construction
                // only while the bean stays unchanged.
                if (bean.isAllowLogin()) {
                    callback.onAllowLogin();
                } else {
                    callback.onFinish();
                }
            }
        });
    }
}
