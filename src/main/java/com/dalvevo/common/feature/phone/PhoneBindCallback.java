/*
 * Receives the answer to a phone verify-code or bind request made by PhoneHelper.
 */
package com.dalvevo.common.feature.phone;

/**
 * The server's code ("e1000" is success) and message; a failed request gives a null code.
 */
public interface PhoneBindCallback {

    void onResult(String code, String msg);
}
