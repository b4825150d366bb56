/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: one of the SDK's web pages (the app-comment page), and who hears that it is closed.
 */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunWebviewCallback;

public class EfunWebPageEntity {

    private final EfunWebviewCallback callback;

    private EfunWebPageEntity(EfunWebviewCallback callback) {
        this.callback = callback;
    }

    public static EfunWebPageEntity getAppCommentEntity(String serverId, String roleId, String roleName,
            String roleLevel, EfunWebviewCallback callback) {
        return new EfunWebPageEntity(callback);
    }

    /** A key and value that the page would carry; the stand-in opens no page. */
    public void setCustomizedKey(String key) {
    }

    public void setCustomizedValue(String value) {
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }
}
