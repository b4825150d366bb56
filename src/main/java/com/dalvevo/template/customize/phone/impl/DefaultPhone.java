/*
 * Fallback IPhone for when no platform-specific variant applies: every request is logged as
 * unsupported and reported to a non-null callback with code 0 and the ERROR text, and onResume
 * only logs.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;

import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.util.LogUtil;

public class DefaultPhone implements IPhone {
    private static final String TAG = "DefaultPhone";

    /**
     * One message for all four requests, so a caller sees the same text whichever request it made.
     */
    private static final String ERROR = "Target class implements 'IPhone' was not support!";

    @Override
    public void phoneBind(Activity activity, String userId, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        LogUtil.w(TAG, ERROR);
        if (callback != null){
            // Code 0 is the same value the other variants' phoneCheck gives on failure.
            callback.onResult(0, ERROR);
        }
    }

    @Override
    public void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        LogUtil.w(TAG, ERROR);
        if (callback != null){
            callback.onResult(0, ERROR);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // This class opens no external view, so there is no pending state to resume.
        LogUtil.i(TAG, "onResume: Called");
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        LogUtil.w(TAG, ERROR);
        if (callback != null){
            callback.onResult(0, ERROR);
        }
    }

    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");
        LogUtil.w(TAG, ERROR);
        if (callback != null){
            callback.onResult(0, ERROR);
        }
    }
}
