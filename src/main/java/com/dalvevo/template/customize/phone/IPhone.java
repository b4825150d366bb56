/*
 * Contract that PhoneTemplate forwards to, with one implementation per region. phoneBind and
 * phoneCheck receive the saved login's user id, which is null without a login, and onResume
 * follows the game's activity lifecycle.
 */
package com.dalvevo.template.customize.phone;

import android.app.Activity;

/**
 * One region's way of binding and checking the player's phone.
 */
public interface IPhone {

    void phoneBind(Activity activity, String userId, EsdkPhoneCallback callback);

    void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback);

    void onResume(Activity activity);

    void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback);

    void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback);
}
