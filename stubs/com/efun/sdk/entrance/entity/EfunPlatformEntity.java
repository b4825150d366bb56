/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the role for which the SDK's floating platform is shown.
 */
package com.efun.sdk.entrance.entity;

public class EfunPlatformEntity {

    public EfunPlatformEntity(String userId, String serverId, String roleId, String roleName, String level,
            String showService) {
    }
}
