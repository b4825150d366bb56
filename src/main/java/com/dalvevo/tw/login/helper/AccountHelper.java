/*
 * Keeps the last account and, optionally, its password in its own private SharedPreferences file;
 * LoginFragment reads both to prefill its fields.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account typed in last, and its password when the user chose to keep it.
 */
public class AccountHelper {

    private static final String SP_NAME = "efun_account";
    private static final String LAST_ACCOUNT = "LAST_ACCOUNT";
    private static final String LAST_PASSWORD = "LAST_PASSWORD";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getLastAccount(Context context) {
        // Empty string, not null, when nothing was saved, so the value can go straight into a text
        // field.
        return sp(context).getString(LAST_ACCOUNT, "");
    }

    public static String getLastPassword(Context context) {
        return sp(context).getString(LAST_PASSWORD, "");
    }

    /** Saves account as the last one; its password only when savePassword is set. */
    public static void saveAccountInfo(Context context, String account, String password, boolean savePassword) {
        // Writing an empty password when savePassword is false also wipes any password saved
        // before; apply writes to disk in the background.
        sp(context).edit()
                .putString(LAST_ACCOUNT, account)
                .putString(LAST_PASSWORD, savePassword ? password : "")
                .apply();
    }
}
