/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the session that a login gives.
 */
package com.efun.service.login.entity;

public class LoginResultEntity {

    private final String sessionToken;
    private final String thirdPlateId;
    private final String loginType;

    public LoginResultEntity(String sessionToken, String thirdPlateId, String loginType) {
        this.sessionToken = sessionToken;
        this.thirdPlateId = thirdPlateId;
        this.loginType = loginType;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getLoginType() {
        return loginType;
    }
}
