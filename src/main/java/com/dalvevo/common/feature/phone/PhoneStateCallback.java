/*
 * Receives PhoneHelper's phone-state answer: either whether the phone is verified, or why the
 * check failed.
 */
package com.dalvevo.common.feature.phone;

public interface PhoneStateCallback {

    void isAuthPhone(boolean isAuth);

    void checkFail(String errorMsg);
}
