/*
 * Robolectric tests that TwUiHelper reads the screen size and orientation from the device
 * qualifiers set by @Config and derives a text size from them. They also check that its static
 * helpers hand out distinct view ids and tell whether an activity may still be used. Each test
 * builds its own throwaway Activity to pass to getInstance.
 */
package com.dalvevo.tw.login.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TwUiHelperTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-port-mdpi")
    public void measuresAPortraitScreen() {
        TwUiHelper helper = TwUiHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(400, helper.getPxWidth());
        assertTrue(helper.getPxHeight() > 400);
        assertTrue(helper.isPortrait());
        // At mdpi one dp is one pixel, so the width is 400 px, and the expected 16 is 400 × 0.04,
        // the same ratio the landscape test applies to its shorter side.
        assertEquals(16f, helper.getTextSize(), 0.001f);
    }

    @Test
    @Config(qualifiers = "w700dp-h400dp-land-mdpi")
    public void measuresALandscapeScreenByItsShortSide() {
        TwUiHelper helper = TwUiHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(helper.isPortrait());
        assertEquals(helper.getPxHeight() * 0.04f, helper.getTextSize(), 0.001f);
    }

    @Test
    public void generatesFreshIdsAndTellsLiveActivities() {
        int id = TwUiHelper.generateViewId();
        assertNotEquals(id, TwUiHelper.generateViewId());
        // Generated ids must stay positive and fit within the low 24 bits.
        assertTrue(id > 0 && id <= 0x00FFFFFF);

        assertFalse(TwUiHelper.isActivityAlive(null));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(TwUiHelper.isActivityAlive(controller.get()));
        // A finishing activity already counts as not alive, before it is destroyed.
        controller.get().finish();
        assertFalse(TwUiHelper.isActivityAlive(controller.get()));
        ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).setup().destroy();
        assertFalse(TwUiHelper.isActivityAlive(destroyed.get()));
    }
}
