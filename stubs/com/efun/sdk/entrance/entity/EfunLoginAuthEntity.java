/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the game server's verified login, passed back to the SDK.
 */
package com.efun.sdk.entrance.entity;

public class EfunLoginAuthEntity {

    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sign,
            String accessToken, String event) {
    }
}
