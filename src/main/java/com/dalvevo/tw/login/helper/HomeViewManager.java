/*
 * Stores the login types from the server config as one comma-joined string in SpUtil and reads
 * them back as a list.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.bean.Login;

import java.util.Arrays;
import java.util.List;

/**
 * The login types that LoginActivity's first view offers, one button each, as the config's
 * login switch names them; account and device login until a switch arrives.
 */
public class HomeViewManager {

    private static final String LOGIN_SWITCH = "LOGIN_SWITCH";
    private static final String DEFAULT_SWITCH = "efun,mac";

    public static void handleLoginSwitch(Context context, Login login) {
        // A null or empty list leaves the stored value alone, so the last non-empty switch stays
        // in force.
        if (login.getLoginSwitch() != null && !login.getLoginSwitch().isEmpty()) {
            SpUtil.saveString(context, LOGIN_SWITCH, TextUtils.join(",", login.getLoginSwitch()));
        }
    }

    public static List<String> getLoginTypes(Context context) {
        String types = SpUtil.getString(context, LOGIN_SWITCH);
        // Example: stored "efun,fb" gives [efun, fb]; nothing stored gives [efun, mac]. The
        // returned list is fixed-size.
        return Arrays.asList((TextUtils.isEmpty(types) ? DEFAULT_SWITCH : types).split(","));
    }
}
