/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the answer to a login.
 */
package com.efun.service.callback;

import com.efun.service.login.entity.LoginResultEntity;

public interface OnLoginCallback {

    void onSuccess(LoginResultEntity entity);

    void onBackPressed();
}
