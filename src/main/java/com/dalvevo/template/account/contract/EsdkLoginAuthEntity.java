/*
 * Adds nothing to LoginAuthBean; it gives the four-field constructor a public type in the template
 * package.
 */
package com.dalvevo.template.account.contract;

import com.dalvevo.common.login.bean.LoginAuthBean;

/**
 * The logged-in account's proof, as the game handed it to TwuiEntrance.setLoginInfo.
 */
public class EsdkLoginAuthEntity extends LoginAuthBean {

    public EsdkLoginAuthEntity(String userId, String timestamp, String sign, String accessToken) {
        super(userId, timestamp, sign, accessToken);
    }
}
