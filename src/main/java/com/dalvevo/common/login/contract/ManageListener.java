package com.dalvevo.common.login.contract;

/**
 * What the user did in the account manager (TwuiEntrance.startAccountManager).
 */
public interface ManageListener {
    /** The user logged out; the game returns to its login. */
    void onLogout();
}
