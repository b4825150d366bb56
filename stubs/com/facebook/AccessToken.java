/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook): the signed-in user's token, set by
 * the stand-in LoginManager and cleared by its logOut.
 */
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /**
     * True whenever a token is set; the SDK also requires it unexpired, and stub tokens never
     * expire.
     */
    public static boolean isCurrentAccessTokenActive() {
        return currentAccessToken != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
