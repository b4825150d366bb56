/*
 * Builds the account manager as a vertical column of buttons added through addAction. The logout
 * button signs out through TwuiEntrance and then tells the game's ManageListener. The bind button
 * opens LoginActivity in bind-only mode.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.view.BindFragment;

/**
 * The account manager: the actions the SDK has for the logged-in account, one button each.
 */
public class ManageDialog extends AlertDialog {

    /**
     * Column that the action buttons are appended to, in the order addAction is called.
     */
    private final LinearLayout mActions;

    public ManageDialog(final Activity activity, final ManageListener listener) {
        super(activity);
        setTitle(R.string.e_twui4_manage_title);
        mActions = new LinearLayout(activity);
        mActions.setOrientation(LinearLayout.VERTICAL);
        setView(mActions);
        addAction(R.id.e_twui4_manage_logout, R.string.e_twui4_manage_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action dismisses the manager first, so it is gone before logout or the bind
                // screen runs.
                dismiss();
                TwuiEntrance.logout(activity, new LogoutListener() {
                    @Override
                    public void afterLogout() {
                        // listener may be null; logout still happens, and only the report is
                        // skipped.
                        if (listener != null) {
                            listener.onLogout();
                        }
                    }
                });
            }
        });
        addAction(R.id.e_twui4_manage_bind, R.string.e_twui4_phone_email_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // EXTRA_SCREEN set to BindFragment.FLAG makes LoginActivity show only the bind
                // screen and finish when that screen closes, without touching the login.
                activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(LoginActivity.EXTRA_SCREEN, BindFragment.FLAG));
            }
        });
    }

    private void addAction(int id, int text, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(onClick);
        mActions.addView(button);
    }
}
