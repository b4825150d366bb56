/*
 * Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model): what a share posts.
 * It holds something to post when it has a link or at least one photo with an image.
 */
package com.facebook.share.model;

public abstract class ShareContent {

    /**
     * Exists only in this stub, not in the SDK.
     */
    public abstract boolean holdsContent();
}
