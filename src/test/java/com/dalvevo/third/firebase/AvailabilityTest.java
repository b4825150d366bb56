/*
 * Checks the static isAvailable gates of FireManager and AdmobManager under Robolectric. Both are
 * expected true for the test application as configured, and false for a null context and for a
 * context reporting another package name. They are also expected false when resources resolve
 * under the mcc999 qualifier, and AdMob alone is expected false when the app's package info lists
 * no providers.
 */
package com.dalvevo.third.firebase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Its resources are looked up in a package that holds none of the flags. */
    private final Context otherPackage = new ContextWrapper(app) {
        @Override
        public String getPackageName() {
            // Only the package name is changed; every other call still reaches the application, so
            // only lookups keyed by package name see a different package.
            return "com.example.other";
        }
    };

    @Test
    public void availableWhenConfigured() {
        assertTrue(FireManager.isAvailable(app));
        assertTrue(AdmobManager.isAvailable(app));
    }

    @Test
    public void unavailableWithoutContextOrFlag() {
        assertFalse(FireManager.isAvailable(null));
        assertFalse(AdmobManager.isAvailable(null));
        assertFalse(FireManager.isAvailable(otherPackage));
        assertFalse(AdmobManager.isAvailable(otherPackage));
    }

    /**
     * The mcc999 qualifier makes Robolectric resolve resources from that qualified set, so both
     * checks read whatever values that set provides instead of the default ones.
     */
    @Test
    @Config(qualifiers = "mcc999")
    public void unavailableWithNullConfigOrOtherAppId() {
        assertFalse(FireManager.isAvailable(app));
        assertFalse(AdmobManager.isAvailable(app));
    }

    @Test
    public void admobUnavailableWithoutItsProvider() {
        // Empties the providers of the app's own package info in Robolectric's package manager, so
        // any check for a registered provider finds none; FireManager is not asserted here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).providers = null;
        assertFalse(AdmobManager.isAvailable(app));
    }
}
