/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), whose AAR is not usable
 * here. initialize completes at once, on the calling thread, and keeps its status.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static InitializationStatus initializationStatus;

    /**
     * The context is not used here, while the SDK starts its work from it.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus();
        if (listener != null) {
            listener.onInitializationComplete(initializationStatus);
        }
    }

    /** Null until initialize has run. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }
}
