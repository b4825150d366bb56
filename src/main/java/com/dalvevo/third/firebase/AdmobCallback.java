/*
 * Only a namespace for two callback interfaces: load reports bare success or failure, and show
 * delivers an AdReward.
 */
package com.dalvevo.third.firebase;

/**
 * The game's callbacks for AdmobApi's rewarded video.
 */
public class AdmobCallback {

    public interface AdVideoLoadCallback {
        void onSuccess();

        void onFail();
    }

    public interface AdVideoShowCallback {
        void onRewarded(AdReward reward);
    }
}
