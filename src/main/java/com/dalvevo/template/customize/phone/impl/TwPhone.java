/*
 * Phone binding for another platform variant, where the user binds inside a personal page and
 * results come back through PhoneHelper. phoneBind opens that page and, when it closes, calls
 * phoneCheck with the same user id and callback, so binding reports the phone status rather than a
 * bind result. phoneCheck maps the status to 1 (bound), 2 (not bound) or 0 (failure). The
 * verification-code path sends a code with sendVerificationCode, then binds with
 * phoneBindWithVerificationCode using the stored login's user id and access token; both report 4
 * for the code "e1000" and 5 otherwise.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;

import com.dalvevo.common.feature.phone.PhoneBindCallback;
import com.dalvevo.common.feature.phone.PhoneHelper;
import com.dalvevo.common.feature.phone.PhoneStateCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

public class TwPhone implements IPhone {

    private static final String TAG = "TwPhone";


    @Override
    public void phoneBind(final Activity activity, final String userId, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        TwEntrance.startPersonPage(activity, new OnPageCloseCallBack() {
            @Override
            public void callBack() {
                LogUtil.i(TAG, "startPersonPage: callBack!");
                // The check runs on every page close, whether or not the user changed anything,
                // and it is skipped if callback is null.
                phoneCheck(activity, userId, callback);
            }
        });
    }

    @Override
    public void phoneCheck(Activity activity, String userId, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        // With a null callback the lookup is not started at all.
        if(callback == null){
            return;
        }
        // Unlike the other variant, activity and userId are not checked here; they go to
        // PhoneHelper as given.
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
        LogUtil.i(TAG, "onResume: Called");
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        PhoneHelper.getVerifyCodeAuthPhone(activity, phoneNumber, new PhoneBindCallback() {
            @Override
            public void onResult(String code, String msg) {
                LogUtil.i(TAG, "SendVerificationCode onResult: " + code + " , " + msg);
                // callback is used without a null check in this method, so it must be non-null; a
                // null code also falls to the else branch and gives 5.
                if("e1000".equals(code) ) {
                    callback.onResult(4, msg);
                }else{
                    callback.onResult(5, msg);
                }
            }
        });
    }

    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");

        // Binding needs the logged-in user's id and access token; without a stored login the
        // request stops here with code 5 before PhoneHelper is called.
        final EsdkLoginAuthEntity loginInfo = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginInfo == null) {
            LogUtil.i(TAG, "phoneBindWithVerificationCode: Failed to Bind Phone before Login!");
            if(callback != null){
                callback.onResult(5, "Failed to Bind Phone before Login");
            }
            return;
        }
        PhoneHelper.bindPhoneWithUid(activity, loginInfo.getUserId(), loginInfo.getAccessToken(), phoneNumber, verificationCode,
                new PhoneBindCallback() {
                    @Override
                    public void onResult(String code, String msg) {
                        LogUtil.i(TAG, "bindPhoneByVcode onResult: " + code + " , " + msg);
                        // Same mapping as sendVerificationCode: only "e1000" gives 4, and
                        // everything else gives 5. A null callback is allowed, as at the login
                        // check.
                        if(callback == null) {
                            return;
                        }
                        if("e1000".equals(code) ) {
                            callback.onResult(4, msg);
                        }else{
                            callback.onResult(5, msg);
                        }
                    }
                });
    }
}
