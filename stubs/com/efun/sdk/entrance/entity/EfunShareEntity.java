/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: what to share (a link, pictures) and who hears the outcome.
 */
package com.efun.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;

public class EfunShareEntity {

    private final String linkUrl;
    private final Bitmap[] bitmaps;
    private final EfunShareCallback callback;

    public EfunShareEntity(String linkUrl, Bitmap[] bitmaps, EfunShareCallback callback) {
        this.linkUrl = linkUrl;
        this.bitmaps = bitmaps;
        this.callback = callback;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public EfunShareCallback getCallback() {
        return callback;
    }
}
