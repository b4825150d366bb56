/*
 * Keeps the activation state as one integer under a single preference key through SpUtil, and
 * answers whether an activation code must still be entered. The three setters each write one of
 * three fixed values, and isNeedActivation reads the value back and logs the outcome.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

public class ActivationHelper {

    private static final String TAG = ActivationHelper.class.getSimpleName();

    /*待激活状态code码*/
    private static final String ACTIVATION_CODE = "ACTIVATION_CODE";
    /*未知状态*/
    private static final int ACTIVATION_UNKNOW = 0;
    /*已经验证过激活码*/
    private static final int ACTIVATION_VERIFIED = 1;
    /*尚未验证激活码，需要预热码*/
    private static final int ACTIVATION_UNVERIFIED = 2;

    public static boolean isNeedActivation(Context context) {
        // Only the unverified value 2 counts as needing a code; a stored 0, 1 or any other value
        // gives false.
        boolean needActivation = (ACTIVATION_UNVERIFIED == SpUtil.getInteger(context, ACTIVATION_CODE));
        if (needActivation) {
            LogUtils.i(TAG, "需要预热码");
        } else {
            LogUtils.i(TAG, "不需要预热码");
        }
        return needActivation;
    }

    public static void alreadyActivation(Context context) {
        SpUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_VERIFIED);
    }

    public static void setActivationUnknow(Context context) {
        SpUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNKNOW);
    }

    public static void setActivationUnverified(Context context) {
        SpUtil.saveInteger(context, ACTIVATION_CODE, ACTIVATION_UNVERIFIED);
    }


}
