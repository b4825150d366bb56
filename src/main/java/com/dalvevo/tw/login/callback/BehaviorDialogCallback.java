package com.dalvevo.tw.login.callback;

/**
 * 预登录行为验证码弹层接口
 */
public interface BehaviorDialogCallback {
    /**
     *  已通过行为验证码返回对应Token
     * @param token
     */
    void onSuccess(String token);

    /**
     * 未通过行为验证码
     */
    void onFailed();
}
