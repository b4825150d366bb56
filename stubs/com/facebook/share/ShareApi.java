/*
 * Stand-in for the Facebook SDK's ShareApi (com.facebook.share): posts content directly with the
 * current token. It succeeds with a new post id when a token with publish_actions is active and
 * the content holds something to post; else it answers onError. Answers at once.
 */
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareApi {

    /**
     * Posts nothing and answers at once; the SDK's ShareApi answers after a Graph API request.
     */
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("no publish_actions permission"));
        } else if (content == null || !content.holdsContent()) {
            callback.onError(new FacebookException("nothing to share"));
        } else {
            callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
        }
    }
}
