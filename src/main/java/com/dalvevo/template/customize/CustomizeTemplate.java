/*
 * Exposes the customization features as static entry points: phone binding and lookup,
 * verification codes, a red-point count, third-party account binding and bind-state queries. Each
 * phone method hands the request to the PhoneTemplate singleton. It wraps the caller's callback in
 * one that logs the code and message and forwards them only when a callback was supplied, then
 * records an EApm event. The red-point query reads the stored login from AccountTemplate and sends
 * its user id, sign and timestamp to PlatformHelper. The third-party and bind-state methods pass
 * the caller's callback straight to ThirdPlatformTemplate or CheckTemplate, then record an EApm
 * event.
 */
package com.dalvevo.template.customize;

import android.app.Activity;

import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.contract.RedPointCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.check.CheckTemplate;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.contract.EsdkRedPointCallback;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.PhoneTemplate;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.ThirdPlatformTemplate;
import com.dalvevo.template.test.EApm;
import com.dalvevo.util.LogUtil;

/**
 * 客制化功能
 */
public class CustomizeTemplate{

    private static final String TAG = "CustomizeTemplate";

    /**
     * 手机号绑定
     */
    public static void phoneBind(final Activity activity, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        // The anonymous callback is where results pass through this class, so logging and the null
        // guard live here. The caller's callback receives exactly the code and message that
        // PhoneTemplate produced.
        PhoneTemplate.getInstance().phoneBind(activity, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "phoneBind->onResult code: " + code);
                LogUtil.i(TAG, "phoneBind->onResult msg: " + msg);
                if (callback != null){
                    callback.onResult(code, msg);
                }
            }
        });
        // The EApm event is recorded as soon as the request has been handed to PhoneTemplate, once
        // per call, whatever result later reaches the callback.
        EApm.Api.phoneBind(activity);
    }

    /**
     * 手机号查询
     */
    public static void phoneCheck(final Activity activity, final EsdkPhoneCallback callback){
        LogUtil.i(TAG, "phoneCheck: Called!");
        // Same wrapping as phoneBind: results are logged, then forwarded unchanged if a callback
        // was given.
        PhoneTemplate.getInstance().phoneCheck(activity, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "phoneCheck->onResult code: " + code);
                LogUtil.i(TAG, "phoneCheck->onResult msg: " + msg);
                if (callback != null){
                    callback.onResult(code, msg);
                }
            }
        });
        EApm.Api.phoneCheck(activity);
    }

    /**
     * 推送手机验证码
     *
     * @param activity 调用api的activity
     * @param phoneNumber 手机号码
     * @param callback 回调
     */
    public static void sendVerificationCode(final Activity activity, String phoneNumber, final EsdkPhoneCallback callback){
        LogUtil.i(TAG, "sendVerificationCode: Called");
        // The phone number goes to PhoneTemplate as given; this class does not check it.
        PhoneTemplate.getInstance().sendVerificationCode(activity, phoneNumber, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "sendVerificationCode->onResult code: " + code);
                LogUtil.i(TAG, "sendVerificationCode->onResult msg: " + msg);
                if (callback != null){
                    callback.onResult(code, msg);
                }
            }
        });
        EApm.Api.sendVerificationCode(activity);
    }

    /**
     * 手机验证码绑定
     *
     * @param activity 调用api的activity
     * @param phoneNumber 手机号码
     * @param verificationCode 验证码
     * @param callback 回调
     */
    public static void phoneBindWithVerificationCode(final Activity activity, String phoneNumber, String verificationCode, final EsdkPhoneCallback callback){
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");
        PhoneTemplate.getInstance().phoneBindWithVerificationCode(activity, phoneNumber, verificationCode, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "phoneBindWithVerificationCode->onResult code: " + code);
                LogUtil.i(TAG, "phoneBindWithVerificationCode->onResult msg: " + msg);
                if (callback != null){
                    callback.onResult(code, msg);
                }
            }
        });
        EApm.Api.phoneBindWithVerificationCode(activity);
    }

    /**
     * 查询红点数量，未登录或查询失败时返回0
     */
    public static void redPoint(final Activity activity, final EsdkRedPointCallback callback){
    	LogUtil.i(TAG, "redPoint: Called!");
    	// Login state gates the query: without a stored login entity there is no user id, sign or
    	// timestamp to send, so the result is 0 at once and PlatformHelper is not called.
    	EsdkLoginAuthEntity esdkLoginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        if (esdkLoginAuthEntity == null){
            LogUtil.i(TAG, "redPoint->onResult: 0");
            // The callback is called without a null check on every path of this method, so a
            // caller must pass one.
            callback.onResult(0);
            return;
        }
    	// The sign and timestamp come from the same login entity as the user id, so all three
    	// describe one login.
    	PlatformHelper.getRedPoint(activity, esdkLoginAuthEntity.getUserId(), esdkLoginAuthEntity.getSign(),
                esdkLoginAuthEntity.getTimestamp(), new RedPointCallback() {
                    @Override
                    public void onSuccess(int num) {
                        LogUtil.i(TAG, "redPoint->onResult: " + num);
                        callback.onResult(num);
                    }

                    @Override
                    public void onError() {
                        LogUtil.i(TAG, "redPoint->onResult: 0");
                        // A failed query is reported as 0, the same value as the not-logged-in
                        // case, so a caller cannot tell a failure from an empty count.
                        callback.onResult(0);
                    }
                });
    }

    /**
     * 第三方账号绑定
     *
     * @param activity 调用api的activity
     * @param callback 回调
     */
    public static void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback){
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // The caller's callback is passed through unchanged, with no logging or null guard added
        // in this class.
        ThirdPlatformTemplate.bindThirdPlatform(activity, callback);
        EApm.Api.accountBind(activity);
    }

    /**
     * 查询是否已有第三方帐号
     *
     * @param activity 调用api的activity
     * @param callback 回调
     */
    public static void checkHasBindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback){
    	LogUtil.i(TAG, "checkHasBindThirdPlatform: Called!");
        ThirdPlatformTemplate.checkHasBindThirdPlatform(activity, callback);
        // checkHasBindThirdPlatform, checkMacHasBound and checkEfunBindState all record the same
        // accountCheck event, so EApm does not tell these three queries apart.
        EApm.Api.accountCheck(activity);
    }

    /**
     * 查询当前设备是否已被绑定过
     *
     * @param activity 调用api的activity
     * @param callback 回调
     */
    public static void checkMacHasBound(Activity activity, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback){
        LogUtil.i(TAG, "checkMacHasBound: Called!");
        ThirdPlatformTemplate.checkMacHasBound(activity, callback);
        EApm.Api.accountCheck(activity);
    }

    /**
     * 查询当前账号的绑定状态
     *
     * @param activity 调用api的activity
     * @param callback 回调
     */
    public static void checkEfunBindState(Activity activity, EsdkCheckBindCallback callback){
        LogUtil.i(TAG, "checkEfunBindState: Called!");
        CheckTemplate.getInstance().checkEfunBindState(activity, callback);
        EApm.Api.accountCheck(activity);
    }
}
