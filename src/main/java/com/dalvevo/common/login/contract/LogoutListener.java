/*
 * A no-argument callback: a logout reports neither outcome nor error.
 */
package com.dalvevo.common.login.contract;

public interface LogoutListener {
    void afterLogout();
}
