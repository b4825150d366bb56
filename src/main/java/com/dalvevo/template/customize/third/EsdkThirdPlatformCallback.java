/*
 * Groups the three callbacks of ThirdPlatformTemplate: binding a Facebook or Google account,
 * checking the logged-in account, and checking this device's guest account.
 */
package com.dalvevo.template.customize.third;

/**
 * 第三方账号相关接口的回调
 */
public interface EsdkThirdPlatformCallback {

    /**
     * platform is "fb" or "google".
     */
    interface EsdkBindThirdPlatformCallback {
        void onSuccess(String platform);

        void onFail(String msg);
    }

    interface EsdkCheckHasBindThirdPlatformCallback {
        void onResult(boolean hasBind);

        void onFail(String msg);
    }

    interface EsdkCheckMacHasBoundCallback {
        void onResult(boolean hasBound);

        void onFail(String msg);
    }
}
