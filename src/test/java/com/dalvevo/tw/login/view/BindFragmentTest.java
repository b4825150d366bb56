/*
 * Robolectric tests of BindFragment, which binds an account to a phone number or email once the
 * server has sent a verification code. show() mounts a fresh fragment and waits until the area
 * button's click listener is replaced, which marks the arrival of the area list. type() fills the
 * whole form and picks the phone or email radio by whether the target contains "@". dialogText()
 * and areasOffered() read the message dialog and the area picker out of their view trees, and
 * BindOps exposes the codes SdkServer has sent.
 */
package com.dalvevo.tw.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvevo.server.BindOps;
import com.dalvevo.server.SdkServer;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindFragmentTest {

    private Activity activity;
    private View screen;

    @Before
    public void setUp() {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.e_twui4_login_container);
        activity.setContentView(container);
    }

    /** Shows a new bind screen and waits for the area list's answer. */
    private void show() {
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.e_twui4_login_container, new BindFragment(), BindFragment.FLAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        screen = activity.findViewById(R.id.e_twui4_login_container);
        final View country = screen.findViewById(R.id.bind_country);
        final View.OnClickListener builtIn = shadowOf(country).getOnClickListener();
        // Comparing listener identity detects the area answer without a fixed delay; if the
        // fragment kept its first listener, this wait would not be met.
        Idle.until(() -> shadowOf(country).getOnClickListener() != builtIn);
    }

    /** Types into the form and taps the view with id "tap". */
    private void type(String account, String password, String target, String code, int tap) {
        ((EditText) screen.findViewById(R.id.account)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(target.contains("@") ? R.id.bind_email : R.id.bind_phone)).setText(target);
        screen.findViewById(target.contains("@") ? R.id.bind_radio_email : R.id.bind_radio_phone).performClick();
        ((EditText) screen.findViewById(R.id.verification_code)).setText(code);
        screen.findViewById(tap).performClick();
    }

    /**
     * Holds the last dialog already read, so the next dialogText() call waits for a newer one
     * instead of returning the same text twice.
     */
    private static Dialog seen;

    /** The message of the next message dialog, once it shows. */
    private String dialogText() {
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog() != seen);
        seen = ShadowDialog.getLatestDialog();
        View message = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.message_view)).getChildAt(0);
        // The message view's first child is either the text itself or a layout holding a TextView
        // with id msg, and both shapes are read.
        return ((TextView) (message instanceof TextView ? message : message.findViewById(R.id.msg))).getText().toString();
    }

    private int areasOffered() {
        screen.findViewById(R.id.bind_country).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Follows the picker's nesting from content down to the view whose children are the area
        // rows; a change to the picker's layout needs this path changed too.
        int count = ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildCount();
        picker.cancel();
        return count;
    }

    @Test
    public void areaListFromTheServerOrBuiltIn() {
        SdkServer server = SdkServer.start();
        JsonElement areas;
        synchronized (server) {
            // Removing "areas" from the server data, under the server's lock, makes the fragment
            // fall back to its built-in list of two. The finally block puts it back, so the next
            // show() and later tests get the server's three.
            areas = server.data.remove("areas");
        }
        try {
            show();
            assertEquals(2, areasOffered());
        } finally {
            synchronized (server) {
                server.data.add("areas", areas);
            }
        }
        show();
        assertEquals(3, areasOffered());
    }

    @Test
    public void bindPhone() {
        show();
        type("", "", "0912345678", "", R.id.verification_btn);
        assertEquals("Please enter account and password", ShadowToast.getTextOfLatestToast());
        type("player01", "123456", "12345", "", R.id.verification_btn);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        type("player01", "wrong", "0912345678", "", R.id.verification_btn);
        // A wrong password is caught only by the server, so the test waits for the toast.
        Idle.until(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));

        type("player01", "123456", "0912345678", "", R.id.verification_btn);
        final TextView button = screen.findViewById(R.id.verification_btn);
        Idle.until(() -> button.getText().toString().matches("\\d+ s"));
        // Once a code is sent, the button counts down as "N s" and refuses taps.
        assertFalse(button.isClickable());
        type("player01", "123456", "0912345678", "000000x", R.id.bind_confirm);
        Idle.until(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // Sent codes are kept under the area code 886 and the number, joined by a dash.
        type("player01", "123456", "0912345678", BindOps.lastSentCode("886-0912345678"), R.id.bind_confirm);
        assertTrue(dialogText().contains("Your account is now bound."));
        assertEquals("player01", AccountHelper.getLastAccount(activity));
        // A successful bind stores the account and password as the last ones used.
        assertEquals("123456", AccountHelper.getLastPassword(activity));

        ShadowDialog.getLatestDialog().findViewById(R.id.message_left).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.e_twui4_login_container) instanceof LoginFragment);
        // The dialog's left button goes back to LoginFragment with the bound account filled in.
        assertEquals("player01", ((EditText) activity.findViewById(R.id.e_twui4_login_account)).getText().toString());

        show();
        type("player01", "123456", "0987654321", "", R.id.verification_btn);
        // player01 is now bound to 0912345678, so asking for a code for another phone shows a
        // dialog naming the last four digits of the bound one.
        assertTrue(dialogText().contains("ending in 5678"));
        type("player02", "abcdef", "0912345678", "", R.id.verification_btn);
        // A different account asking for the same phone is refused with a toast.
        Idle.until(() -> "This phone or email is bound to another account".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindEmail() {
        show();
        type("player02", "abcdef", "", "", R.id.bind_radio_email);
        screen.findViewById(R.id.verification_btn).performClick();
        // With the email radio chosen and its field empty, the check names both kinds of target.
        assertEquals("Please enter a phone number or email", ShadowToast.getTextOfLatestToast());
        type("player02", "abcdef", "gamer@example.com", "", R.id.verification_btn);
        Idle.until(() -> BindOps.lastSentCode("gamer@example.com") != null);
        type("player02", "abcdef", "gamer@example.com", BindOps.lastSentCode("gamer@example.com"), R.id.bind_confirm);
        assertTrue(dialogText().contains("Your account is now bound."));
        assertEquals("player02", AccountHelper.getLastAccount(activity));

        show();
        type("player02", "abcdef", "other@example.com", "", R.id.verification_btn);
        // The address already bound is shown with all but its first two characters masked.
        assertTrue(dialogText().contains("already bound to ga***@example.com"));
    }
}
