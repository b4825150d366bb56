/*
 * Starts a Facebook share and relays its result. share stores the callback in a static field and
 * then starts FbShareActivity. That activity later calls shareSuccess or shareFail, and these
 * deliver to the stored callback when one is set.
 */
package com.dalvevo.third.facebook;

import android.content.Context;

import com.dalvevo.util.LogUtil;

/**
 * The game's Facebook share: FbShareActivity runs the share and reports its outcome here, and the
 * outcome goes to the callback of the latest share call.
 */
public class FbApi {

    private static final String TAG = FbApi.class.getSimpleName();
    /**
     * One slot serves all shares. A second share started before the first ends takes over the
     * callback, and nothing here clears the slot after a report.
     */
    private static ShareCallback mShareCallback;

    public interface ShareCallback {
        void onSuccess(String postId);

        void onFail(String msg);
    }

    /**
     * Shares the photos at the given paths when the Facebook app is installed, else the url.
     */
    public static void share(Context context, String shareUrl, String[] sharePhotos, ShareCallback callback) {
        LogUtil.i(TAG, "share");
        mShareCallback = callback;
        FbShareActivity.share(context, shareUrl, sharePhotos);
    }

    static void shareSuccess(String postId) {
        LogUtil.i(TAG, "shareSuccess: " + postId);
        if (mShareCallback != null)
            mShareCallback.onSuccess(postId);
    }

    static void shareFail(String msg) {
        LogUtil.i(TAG, "shareFail: " + msg);
        if (mShareCallback != null)
            mShareCallback.onFail(msg);
    }
}
