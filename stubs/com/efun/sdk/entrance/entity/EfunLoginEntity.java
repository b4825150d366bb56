/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a login request and who hears its answer.
 */
package com.efun.sdk.entrance.entity;

import com.efun.service.callback.OnLoginCallback;

public class EfunLoginEntity {

    private final OnLoginCallback callback;

    public EfunLoginEntity(OnLoginCallback callback) {
        this.callback = callback;
    }

    /** The stand-in always shows its login: there is no stored session to resume. */
    public void setAutoLogin(boolean autoLogin) {
    }

    public OnLoginCallback getCallback() {
        return callback;
    }
}
