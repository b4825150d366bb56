/*
 * Wraps the Google Mobile Ads rewarded-ad flow behind static methods that report through
 * AdmobCallback listeners. onCreate initializes MobileAds only when AdmobManager.isAvailable
 * approves the app's configuration. loadAdVideo stores the loaded ad in the static mRewardedAd
 * field and showAdVideo consumes it, so each show needs a successful load before it. The lifecycle
 * hooks onResume, onPause and onDestroy only log.
 */
package com.dalvevo.third.firebase;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobApi {
    private static final String TAG = AdmobApi.class.getSimpleName();
    /**
     * Holds at most one loaded ad, shared by all callers. A newer load overwrites one that was
     * never shown, and showAdVideo clears it.
     */
    private static RewardedAd mRewardedAd;

    public static void onCreate(Activity activity) {
        LogUtil.i(TAG, "onCreate");
        boolean available = AdmobManager.isAvailable(activity);
        LogUtil.d(TAG, "available: " + available);
        if(available){
            // Read here only for logging; the id is not passed to MobileAds.initialize.
            String admobId = ResourceUtil.getStringByName(activity, "e_config_admob_app_id");
            LogUtil.d(TAG, "admobId: " + admobId);

            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    LogUtil.d("Admob init complete");
                }
            });
        }
    }

    public static void loadAdVideo(final Activity activity, final String adUnitId, String metaData, final AdmobCallback.AdVideoLoadCallback callback) {
        LogUtil.i(TAG, "loadAdVideo: Called!");

        // A null or empty unit id fails at once through callback.onFail, without sending any
        // request.
        if(TextUtils.isEmpty(adUnitId)){
            LogUtil.w(TAG, "adUnitId is empty!");
            if(callback != null)
                callback.onFail();
            return;
        }
        //load RewardedAd
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.d(loadAdError.getMessage());
                if(callback != null)
                    callback.onFail();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {

                // Stored before onSuccess, so a show called from inside the success callback finds
                // the ad.
                mRewardedAd = rewardedAd;
                if(callback != null)
                    callback.onSuccess();
            }
        });
    }

    public static void showAdVideo(Activity activity, final AdmobCallback.AdVideoShowCallback callback){
        LogUtil.i(TAG, "showAdVideo: Called!");
        // With no loaded ad this returns without calling the callback at all. An ad shows once,
        // so a shown ad is dropped until the next successful load.
        if (mRewardedAd != null) {
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogUtil.i(TAG, "onRewarded");
                    if (callback != null) {
                        // Copies the amount and type from the SDK's RewardItem into an AdReward
                        // before handing it to the caller.
                        AdReward reward = new AdReward();
                        reward.setAmount(rewardItem.getAmount());
                        reward.setType(rewardItem.getType());
                        callback.onRewarded(reward);
                    }
                }
            });
            // Cleared as soon as show is requested. The reward listener can still fire later,
            // using the callback it captured.
            mRewardedAd = null;
        }
    }

    public static void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause:");
    }

    public static void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy");
    }

}
