/*
 * One callback shared by every phone call, reporting an integer code and a message.
 */
package com.dalvevo.template.customize.phone;

/**
 * 手机号相关接口的回调
 */
public interface EsdkPhoneCallback {

    void onResult(int code, String msg);
}
