package com.dalvevo.template.account.contract;

/**
 * The logged-in account's proof, as the game handed it to TwuiEntrance.setLoginInfo.
 */
public class EsdkLoginAuthEntity {

    private final String userId;
    private final String timestamp;
    private final String sign;
    private final String accessToken;

    public EsdkLoginAuthEntity(String userId, String timestamp, String sign, String accessToken) {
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
