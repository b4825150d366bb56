/*
 * Shared by FacebookProxy and GoogleProxy, so ThirdPlatformTemplate handles both platforms alike.
 */
package com.dalvevo.third;

/**
 * Outcome of a third-party sign-in: the signed-in account's id, or why it failed.
 */
public interface ThirdLoginCallback {

    void onSuccess(String thirdId);

    void onFail(String msg);
}
