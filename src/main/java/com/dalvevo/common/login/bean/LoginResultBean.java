/*
 * Read-only holder for a login reply: nothing here assigns the fields, so each getter returns null
 * for any value the reply left out.
 */
package com.dalvevo.common.login.bean;

/**
 * The server's answer to a login: the account's user id and session, and the proof (timestamp,
 * sign, access token) that the game hands back through TwuiEntrance.setLoginInfo.
 */
public class LoginResultBean {

    /**
     * The code and message are returned as they came; whether a code means success is for the
     * caller to decide.
     */
    private String code;
    private String message;
    private String userId;
    private String sessionToken;
    private String loginType;
    private String timestamp;
    private String sign;
    private String accessToken;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
