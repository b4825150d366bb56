/*
 * Phone binding for one platform variant, built on an external bind view followed by a status
 * check. phoneBind opens the view with the stored login's user id, timestamp and sign. If it
 * opens, phoneBind keeps the callback and user id in fields and sets a flag. The next onResume
 * clears the flag and runs phoneCheck with the saved values, so the result arrives after the user
 * returns. phoneCheck maps the PhoneHelper status to 1 (bound), 2 (not bound) or 0 (failure), and
 * the verification-code methods answer 5 to any non-null callback.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.common.feature.phone.PhoneHelper;
import com.dalvevo.common.feature.phone.PhoneStateCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.util.LogUtil;

public class AePhone implements IPhone {

    private static final String TAG = "AePhone";
    // 是否打开过自定义Tab
    private boolean mCustomTabsOpened = false;
    // 回调
    private EsdkPhoneCallback mPhoneCallback;
    // uid
    private String mUserId;

    @Override
    public void phoneBind(final Activity activity, String userId, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        // The userId argument is not used here; the user id comes from the stored login entity
        // instead.
        EsdkLoginAuthEntity loginInfo = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginInfo == null) {
            LogUtil.w(TAG, "phoneBind: loginInfo is null");
            if (callback != null){
                callback.onResult(0, "loginInfo is null");
            }
            return;
        }
        // State is saved only when the view reports that it opened; a false return leaves the flag
        // unset, so onResume runs no check.
        if (AeEntrance.showPhoneBindView(activity, loginInfo.getUserId(), loginInfo.getTimestamp(), loginInfo.getSign())) {
            mCustomTabsOpened = true;
            mPhoneCallback = callback;
            mUserId = loginInfo.getUserId();
        }else{
            if (callback != null){
                callback.onResult(0, "error while show phone bind view");
            }
        }
    }

    @Override
    public void phoneCheck(Activity activity, String userId, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        // Without a callback no lookup starts; this also makes the check from onResume do nothing
        // if phoneBind was given a null callback.
        if(callback == null){
            return;
        }
        if(activity == null || TextUtils.isEmpty(userId)){
            callback.onResult(0, "userId is empty");
            return;
        }
        PhoneHelper.checkPhoneStateByUserId(activity, userId, new PhoneStateCallback() {
            @Override
            public void isAuthPhone(boolean isAuth) {
                if(isAuth){
                	callback.onResult(1, "Phone is Auth");
                }else{
                    callback.onResult(2, "Phone is not Auth");
                }
            }

            @Override
            public void checkFail(String errorMsg) {
                callback.onResult(0, errorMsg);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        if (mCustomTabsOpened) {
            LogUtil.i(TAG, "onResume: 从customtab中返回");
            // The flag is cleared before the check so a later onResume does not repeat it; a
            // second phoneBind before returning overwrites the saved callback and user id.
            mCustomTabsOpened = false;
            phoneCheck(activity, mUserId, mPhoneCallback);
        }
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        if (callback != null){
            callback.onResult(5, "AE NOT SUPPORT");
        }
    }

    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");
        if (callback != null){
            callback.onResult(5, "AE NOT SUPPORT");
        }
    }
}
