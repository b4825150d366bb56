/*
 * Checks AdmobApi under Robolectric. Initialization depends on the providers the package declares,
 * and a rewarded video is shown only after a successful load; all load and show callbacks are
 * recorded in one event list.
 */
package com.dalvevo.third.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobApiTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own started activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initializesOnlyWhenAvailable() {
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        ProviderInfo[] providers = info.providers;
        // The package info is Robolectric's live copy, so clearing its providers makes onCreate
        // skip initialization, and restoring them lets it initialize.
        info.providers = null;
        AdmobApi.onCreate(activity);
        assertNull(MobileAds.getInitializationStatus());

        info.providers = providers;
        AdmobApi.onCreate(activity);
        assertNotNull(MobileAds.getInitializationStatus());
    }

    @Test
    public void loadThenShowHandsTheRewardOver() {
        final List<String> events = new ArrayList<>();
        AdmobCallback.AdVideoLoadCallback load = new AdmobCallback.AdVideoLoadCallback() {
            @Override
            public void onSuccess() {
                events.add("loaded");
            }

            @Override
            public void onFail() {
                events.add("failed");
            }
        };
        AdmobCallback.AdVideoShowCallback show = new AdmobCallback.AdVideoShowCallback() {
            @Override
            public void onRewarded(AdReward reward) {
                events.add(reward.getAmount() + " " + reward.getType());
            }
        };
        // nothing loaded yet: show answers nothing
        AdmobApi.showAdVideo(activity, show);
        // An empty unit id fails the load, and the show that follows still adds nothing.
        AdmobApi.loadAdVideo(activity, "", null, load);
        AdmobApi.showAdVideo(activity, show);
        assertEquals("[failed]", events.toString());

        AdmobApi.loadAdVideo(activity, "ca-app-pub-0000000000000000/0000000000", null, load);
        // After a successful load, the show hands over the reward, amount 1 of type reward, into
        // the same list.
        AdmobApi.showAdVideo(activity, show);
        assertEquals("[failed, loaded, 1 reward]", events.toString());
    }
}
