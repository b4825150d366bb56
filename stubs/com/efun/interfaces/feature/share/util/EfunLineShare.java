/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: builds the LINE share of a link and a picture.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunLineShare {

    public static EfunShareEntity getLineShareEntity(String linkUrl, String description, Bitmap bitmap,
            EfunShareCallback callback) {
        return new EfunShareEntity(linkUrl, new Bitmap[]{bitmap}, callback);
    }
}
