/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: builds the Facebook share of a link or of local pictures.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunFacebookShare {

    public static EfunShareEntity getFBOnlineShareEntity(String linkUrl, String title, String caption,
            String description, EfunShareCallback callback) {
        return new EfunShareEntity(linkUrl, new Bitmap[0], callback);
    }

    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback callback) {
        return new EfunShareEntity(null, bitmaps, callback);
    }
}
