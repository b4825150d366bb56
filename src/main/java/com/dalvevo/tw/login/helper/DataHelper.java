/*
 * Stores login state in its own private SharedPreferences file: the auto-login bean as JSON, a
 * session token, the auto-login popup flag, and the type, sign and timestamp of the last login.
 * Each value has its own key, getter and setter; ScanActivity reads the auto-login bean back to
 * sign its request.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.util.GsonUtil;
import com.google.gson.Gson;

/**
 * The logged-in account's data, kept in SharedPreferences.
 */
public class DataHelper {

    private static final String SP_NAME = "efun_login_data";
    private static final String AUTO_LOGIN_INFO = "AUTO_LOGIN_INFO";
    private static final String AUTO_LOGIN_POPUP = "AUTO_LOGIN_POPUP";
    private static final String SESSION_TOKEN = "SESSION_TOKEN";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String LOGIN_SIGN = "LOGIN_SIGN";
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the game's login proof for auto-login; null forgets it. */
    public static void saveAutoLoginInfo(Context context, LoginAuthBean bean) {
        // Putting null into the editor removes the key, so getAutoLoginInfo then returns null, the
        // same result as clearAutoLoginInfo.
        sp(context).edit().putString(AUTO_LOGIN_INFO, bean == null ? null : new Gson().toJson(bean)).apply();
    }

    /** The saved login proof, or null when there is none. */
    public static LoginAuthBean getAutoLoginInfo(Context context) {
        String json = sp(context).getString(AUTO_LOGIN_INFO, null);
        // GsonUtil returns null for malformed JSON, so a corrupt entry reads as no saved login
        // rather than throwing.
        return json == null ? null : GsonUtil.fromJson(json, LoginAuthBean.class);
    }

    public static void clearAutoLoginInfo(Context context) {
        sp(context).edit().remove(AUTO_LOGIN_INFO).apply();
    }

    public static void saveSessionToken(Context context, String token) {
        sp(context).edit().putString(SESSION_TOKEN, token).apply();
    }

    public static String getSessionToken(Context context) {
        return sp(context).getString(SESSION_TOKEN, "");
    }

    /** Whether an auto-login tells the user about it. */
    public static void saveAutoLoginPopup(Context context, boolean popup) {
        sp(context).edit().putBoolean(AUTO_LOGIN_POPUP, popup).apply();
    }

    public static boolean isAutoLoginPopup(Context context) {
        // False until saveAutoLoginPopup has stored a value.
        return sp(context).getBoolean(AUTO_LOGIN_POPUP, false);
    }

    /** Keeps the login type, sign and timestamp of a login. */
    public static void saveLoginResult(Context context, LoginResultBean bean) {
        // All three keys go in one apply, so readers see either the old trio or the new one, never
        // a mix.
        sp(context).edit()
                .putString(LOGIN_TYPE, bean.getLoginType())
                .putString(LOGIN_SIGN, bean.getSign())
                .putString(LOGIN_TIMESTAMP, bean.getTimestamp())
                .apply();
    }

    /**
     * These three are written together by saveLoginResult and read as empty strings before any
     * login was saved.
     */
    public static String getLoginType(Context context) {
        return sp(context).getString(LOGIN_TYPE, "");
    }

    public static String getLoginSign(Context context) {
        return sp(context).getString(LOGIN_SIGN, "");
    }

    public static String getLoginTimeStamp(Context context) {
        return sp(context).getString(LOGIN_TIMESTAMP, "");
    }
}
