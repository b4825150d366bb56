/*
 * Launches an external scanner by intent action, reads the scanned text from the result, and sends
 * it to login/scan with the game code and the saved auto-login fields from DataHelper. Every path
 * ends in finish, most through done, which shows a toast first.
 */
package com.dalvevo.tw.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Scans a QR code with a scanner app and confirms it with the server for the saved login, such
 * as a login on another screen. A toast tells the outcome; then it finishes.
 */
public class ScanActivity extends Activity {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_RESULT = "SCAN_RESULT";
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the scan was already started and its result
        // still arrives.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(ACTION_SCAN), REQUEST_SCAN);
            } catch (ActivityNotFoundException e) {
                // No app handles the action, so the activity ends at once with a toast.
                done(getString(R.string.e_twui4_scan_no_app));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String code = data == null ? null : data.getStringExtra(EXTRA_RESULT);
        // A cancelled scan, another request code or an empty text finishes quietly, with no toast.
        if (requestCode != REQUEST_SCAN || resultCode != RESULT_OK || TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        LoginAuthBean auth = DataHelper.getAutoLoginInfo(this);
        // Without a saved auto-login bean there is no userId or sign to send, so no request is
        // made.
        if (auth == null) {
            done(getString(R.string.e_twui4_scan_no_login));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(this));
        params.put("code", code);
        params.put("userId", auth.getUserId());
        params.put("timestamp", auth.getTimestamp());
        params.put("sign", auth.getSign());
        params.put("accessToken", auth.getAccessToken());
        NetHelper.request(this, "login/scan", params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                if (json != null && "e1000".equals(json.get("code").getAsString())) {
                    done(getString(R.string.e_twui4_scan_success));
                } else {
                    // A parsed reply with another code shows the server's message; an unparsable
                    // reply shows the network error.
                    done(json == null ? getString(R.string.e_twui4_t_net_error) : json.get("message").getAsString());
                }
            }

            @Override
            public void onFail(String msg) {
                done(getString(R.string.e_twui4_t_net_error));
            }
        });
    }

    private void done(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }
}
