/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: builds the WhatsApp share of a picture and a link.
 */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunWhatsAppShare {

    public static EfunShareEntity getWhatsAppShareEntity(Bitmap bitmap, String linkUrl, String description,
            EfunShareCallback callback) {
        return new EfunShareEntity(linkUrl, new Bitmap[]{bitmap}, callback);
    }
}
