/*
 * Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded). load answers
 * at once: a non-empty unit id loads an ad, an empty one fails. An ad shows once; watching it
 * grants a reward of one "reward"; a second show grants nothing.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        if (TextUtils.isEmpty(adUnitId)) {
            callback.onAdFailedToLoad(new LoadAdError("no ad unit id"));
        } else {
            callback.onAdLoaded(new RewardedAd());
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        // Granted at once on the calling thread with nothing on screen; the SDK grants it only
        // after the ad is watched.
        listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        });
    }
}
