/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the logout listener.
 */
package com.efun.platform.login.comm.callback;

public interface EfunLogoutListener {

    void afterLogout();
}
