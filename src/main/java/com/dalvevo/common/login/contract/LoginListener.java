/*
 * Gives the game either the whole LoginResultBean on success or a bare cancel with no reason
 * attached.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * The outcome of TwuiEntrance.login: a logged-in account, or the user gave up.
 */
public interface LoginListener {
    void onSuccess(LoginResultBean loginResultBean);

    void onCancel();
}
