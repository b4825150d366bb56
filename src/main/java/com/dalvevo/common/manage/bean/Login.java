/*
 * Getter-only holder for the config's login settings; nothing here checks the values, so callers
 * must handle absent ones.
 */
package com.dalvevo.common.manage.bean;

import java.util.List;

/**
 * The "login" part of the SDK config.
 */
public class Login {

    /**
     * This is a primitive, so a missing value reads as false rather than null.
     */
    private boolean autoLoginPopup;
    /** "true", "false" or "close": how the activation screen offers a code. */
    private String getActivationSwitch;
    private String activationSwitchTips;
    /** The login types the first screen offers, such as "efun" and "mac". */
    private List<String> loginSwitch;

    public boolean getAutoLoginPopup() {
        return autoLoginPopup;
    }

    public String getGetActivationSwitch() {
        return getActivationSwitch;
    }

    public String getActivationSwitchTips() {
        return activationSwitchTips;
    }

    public List<String> getLoginSwitch() {
        return loginSwitch;
    }
}
