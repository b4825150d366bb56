/*
 * Steps ActivationHelper through its states on the application context and checks that
 * isNeedActivation is true only in the unverified state. It is false at first, false after
 * alreadyActivation, and false again once setActivationUnknow follows unverified.
 */
package com.dalvevo.tw.login.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivationHelperTest {

    @Test
    public void onlyTheUnverifiedStateNeedsActivation() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ActivationHelper.isNeedActivation(context));
        ActivationHelper.setActivationUnverified(context);
        assertTrue(ActivationHelper.isNeedActivation(context));
        ActivationHelper.alreadyActivation(context);
        assertFalse(ActivationHelper.isNeedActivation(context));
        ActivationHelper.setActivationUnverified(context);
        // The later unknown state replaces unverified, so activation is no longer needed.
        ActivationHelper.setActivationUnknow(context);
        assertFalse(ActivationHelper.isNeedActivation(context));
    }
}
