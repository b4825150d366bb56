/*
 * Stand-in for Glide (com.bumptech.glide), an image loader whose AAR is not usable here.
 * Only what the SDK calls: Glide.with(context).load(resId).into(imageView) sets the image.
 */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(int resId) {
        return new Request(resId);
    }

    public static class Request {
        private final int resId;

        Request(int resId) {
            this.resId = resId;
        }

        /**
         * Sets the image at once and returns nothing, whereas Glide's into starts an asynchronous
         * request and returns a target.
         */
        public void into(ImageView view) {
            view.setImageResource(resId);
        }
    }
}
