/*
 * Carries the userId, timestamp, sign and access token as four strings. With no setters, the
 * values are fixed by the four-argument constructor, while the empty constructor leaves all four
 * null.
 */
package com.dalvevo.common.login.bean;

/**
 * The game's proof of a login, handed to TwuiEntrance.setLoginInfo and kept for auto-login.
 */
public class LoginAuthBean {

    private String userId;
    private String timestamp;
    private String sign;
    private String accessToken;

    public LoginAuthBean() {
    }

    /**
     * The values are stored exactly as given, nulls included.
     */
    public LoginAuthBean(String userId, String timestamp, String sign, String accessToken) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.sign = sign;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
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
