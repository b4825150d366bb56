/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a logout request and who hears that it is done.
 */
package com.efun.sdk.entrance.entity;

import com.efun.platform.login.comm.callback.EfunLogoutListener;

public class EfunLogoutEntity {

    private final EfunLogoutListener listener;

    public EfunLogoutEntity(EfunLogoutListener listener) {
        this.listener = listener;
    }

    public EfunLogoutListener getListener() {
        return listener;
    }
}
