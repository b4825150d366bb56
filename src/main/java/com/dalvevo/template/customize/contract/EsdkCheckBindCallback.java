/*
 * Result of the bind-state check: the flag, or why it failed.
 */
package com.dalvevo.template.customize.contract;

/**
 * 账号绑定状态回调
 */
public interface EsdkCheckBindCallback {

    void onResult(boolean isBind);

    void onFail(String msg);
}
