/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a role reported on creation or login.
 */
package com.efun.sdk.entrance.entity;

public class EfunRoleEntity {

    public EfunRoleEntity(String userId, String serverId, String serverName, String roleId, String roleName,
            String roleLevel) {
    }
}
