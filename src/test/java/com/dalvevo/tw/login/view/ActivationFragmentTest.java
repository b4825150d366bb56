/*
 * Robolectric tests of ActivationFragment, the screen that takes an activation code. setUp starts
 * SdkServer and gives a fresh activity the container the fragment is placed in. show() can save a
 * "login" config first and then swaps in a new fragment, so each call sees the config as it was
 * saved just before. One test follows the "receive" entry as getActivationSwitch changes; the
 * other checks the confirm button against the local and the server-side checks of the code.
 */
package com.dalvevo.tw.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.server.SdkServer;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationFragmentTest {

    private Activity activity;

    @Before
    public void setUp() {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragment transactions in show() target this id, so the container must carry it
        // before any fragment is added.
        container.setId(R.id.e_twui4_login_container);
        activity.setContentView(container);
    }

    /** Shows a new activation screen under this "login" config (none when null). */
    private View show(String login) {
        if (login != null) {
            AppInfo.saveConfig(activity, "{\"login\":" + login + "}");
        }
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.e_twui4_login_container, new ActivationFragment(), ActivationFragment.FLAG)
                .addToBackStack(ActivationFragment.FLAG).commit();
        // Runs the commit now, so the returned container already holds the new fragment's views.
        activity.getFragmentManager().executePendingTransactions();
        return activity.findViewById(R.id.e_twui4_login_container);
    }

    @Test
    public void receiveEntryFollowsTheSwitch() {
        show(null).findViewById(R.id.activation_receive).performClick();
        // With no config saved, the receive entry only shows this error toast.
        assertEquals("網絡異常", ShadowToast.getTextOfLatestToast());

        show("{\"getActivationSwitch\":\"TRUE\"}").findViewById(R.id.activation_receive).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://www.game-portal.example/enter/getPreCode?"));
        assertEquals("dalvevo", link.getData().getQueryParameter("gameCode"));

        show("{\"getActivationSwitch\":\"false\",\"activationSwitchTips\":\"Codes open on Friday\"}")
                .findViewById(R.id.activation_receive).performClick();
        assertEquals("Codes open on Friday", ShadowToast.getTextOfLatestToast());
        // A false switch shows the config's tip text and opens no page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(View.GONE, show("{\"getActivationSwitch\":\"close\"}").findViewById(R.id.activation_receive).getVisibility());
    }

    @Test
    public void codeIsCheckedByTheServer() {
        ActivationHelper.setActivationUnverified(activity);
        View screen = show(null);
        EditText code = screen.findViewById(R.id.activation_code);
        // A code of only spaces counts as empty, so the input is trimmed before this check.
        code.setText("   ");
        screen.findViewById(R.id.activation_confirm).performClick();
        assertEquals("Please enter the activation code", ShadowToast.getTextOfLatestToast());

        code.setText("WRONG-1");
        screen.findViewById(R.id.activation_confirm).performClick();
        // The server answers asynchronously, hence the wait, and a rejected code leaves activation
        // still required.
        Idle.until(() -> "wrong activation code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ActivationHelper.isNeedActivation(activity));

        code.setText(" PRE-8888 ");
        screen.findViewById(R.id.activation_confirm).performClick();
        // Surrounding spaces are accepted, and success removes the fragment and clears the
        // activation flag.
        Idle.until(() -> activity.getFragmentManager().findFragmentByTag(ActivationFragment.FLAG) == null);
        assertFalse(ActivationHelper.isNeedActivation(activity));
    }
}
