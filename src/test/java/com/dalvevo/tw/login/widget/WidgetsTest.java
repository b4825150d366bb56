/*
 * Robolectric tests of the login widgets. CharacterButton and ZoomButton show a login type and
 * report it to their listener, VerificationCodeButton counts down after a code fetch, and
 * WebviewLayout places its children at scaled positions. Drawables are identified by Robolectric's
 * record of the resource each was created from. Idling the main looper drives the posted clicks
 * and the countdown.
 */
package com.dalvevo.tw.login.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevo.tw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One-slot holder that the click listeners write the reported type into.
     */
    private final String[] clicked = new String[1];

    private static int fill(StateListDrawable bg, boolean pressed) {
        bg.setState(pressed ? new int[]{android.R.attr.state_pressed} : new int[]{});
        // Assumes every state of the background is a GradientDrawable with one solid colour;
        // anything else makes the cast or getColor() fail.
        return ((GradientDrawable) bg.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void characterButtonShowsItsTypeAndReportsIt() {
        // Each row holds the login type, label, label colour, normal fill and pressed fill. A type
        // not listed falls back to the "Account" label and the efun icon, as the last row shows.
        String[][] cases = {
                {"mac", "Guest", "#57a7ee", "#ffffff", "#dae8fc"},
                {"efun_register", "Register", "#ffbf13", "#ffffff", "#fff2d0"},
                {"baha", "Bahamut", "#ffffff", "#00c8b8", "#01b6a8"},
                {"unknown", "Account", "#ffffff", "#fe9307", "#ee7000"},
        };
        int[] icons = {R.drawable.e_twui4_home_mac_icon, R.drawable.e_twui4_home_register_icon,
                R.drawable.e_twui4_home_baha_icon, R.drawable.e_twui4_home_efun_icon};
        for (int i = 0; i < cases.length; i++) {
            CharacterButton button = new CharacterButton(activity, cases[i][0]);
            ViewGroup row = (ViewGroup) button.getChildAt(0);
            assertEquals(icons[i], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
            TextView text = (TextView) row.getChildAt(1);
            assertEquals(cases[i][1], text.getText().toString());
            assertEquals(Color.parseColor(cases[i][2]), text.getCurrentTextColor());
            StateListDrawable bg = (StateListDrawable) button.getBackground();
            assertEquals(Color.parseColor(cases[i][3]), fill(bg, false));
            assertEquals(Color.parseColor(cases[i][4]), fill(bg, true));
        }
        // The extra true argument turns the guest label into "Play as guest".
        assertEquals("Play as guest", ((TextView) ((ViewGroup) new CharacterButton(activity, "mac", true)
                .getChildAt(0)).getChildAt(1)).getText().toString());

        CharacterButton google = new CharacterButton(activity, "google");
        ViewGroup row = (ViewGroup) google.getChildAt(0);
        assertEquals(R.drawable.e_twui4_home_google_icon, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
        TextView text = (TextView) row.getChildAt(1);
        assertEquals("Google", text.getText().toString());
        // Unlike the rows above, Google's label colour depends on state and turns white when
        // pressed.
        assertEquals(Color.WHITE, text.getTextColors().getColorForState(new int[]{android.R.attr.state_pressed}, 0));
        assertEquals(Color.parseColor("#4285f4"), fill((StateListDrawable) google.getBackground(), true));

        google.setHomeOnClickListener((view, type) -> clicked[0] = type);
        google.performClick();
        assertEquals("google", clicked[0]);
    }

    private static MotionEvent touch(int action) {
        // Single-pointer event at (1, 1), inside the button, stamped with the current uptime.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    @Test
    public void zoomButtonShrinksWhilePressedAndReportsItsType() {
        assertEquals(R.drawable.e_twui4_home_mac_btn, shadowOf(new ZoomButton(activity, "mac").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.e_twui4_home_register_btn, shadowOf(new ZoomButton(activity, "efun_register").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.e_twui4_home_efun_btn, shadowOf(new ZoomButton(activity, "efun").getDrawable()).getCreatedFromResId());

        ZoomButton button = new ZoomButton(activity, "fb");
        assertEquals(R.drawable.e_twui4_home_fb_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.setHomeOnClickListener((view, type) -> clicked[0] = type);
        activity.setContentView(button);
        // The button is attached and the looper idled first, so it is laid out before the touches
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0.8f, button.getScaleX(), 0.001f);
        button.onTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        // Pressing shrinks the button to 80 %, and a cancel restores its full size.
        assertEquals(1f, button.getScaleY(), 0.001f);
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(1f, button.getScaleX(), 0.001f);
        shadowOf(Looper.getMainLooper()).idle();
        // The report arrives only after the looper is idled, so the click is delivered through the
        // main looper rather than inside onTouchEvent.
        assertEquals("fb", clicked[0]);
    }

    @Test
    public void verificationCodeButtonCountsDownAfterARecentFetch() {
        VerificationCodeButton button = new VerificationCodeButton(activity);
        button.setClickedTime(System.currentTimeMillis() - 60 * 1000L);
        assertTrue(button.isClickable());
        // A fetch made 60 s ago has expired, so the button is ready again.
        assertEquals("Get code", button.getText().toString());

        button.setClickedTime(System.currentTimeMillis() - 10 * 1000L);
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The accepted 18 or 19 fits a 30 s wait: 30 − 10 − 1.5 leaves 18.5, which can show either
        // way depending on rounding.
        assertTrue(button.getText().toString().matches("1[89] s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // By now 36.5 s have passed since the fetch, so the countdown has ended and the button has
        // reset itself.
        assertTrue(button.isClickable());
        assertEquals("Get code", button.getText().toString());
    }

    @Test
    public void webviewLayoutPlacesChildrenAtScaledOffsetBounds() {
        weiget.WebviewLayout layout = new weiget.WebviewLayout(activity);
        View first = new View(activity);
        View second = new View(activity);
        layout.addView(first);
        layout.addView(second);
        // Each child takes four ints (left, top, right, bottom), scaled by 1.5 horizontally and 2
        // vertically, then shifted by 2 and 3. The first child's left 7 gives 12.5, laid out at
        // 12, and its bottom 30 gives 63. The second child's 0, 0, 4, 5 give left 2 and bottom 13.
        layout.setLocation(new int[]{7, 10, 20, 30, 0, 0, 4, 5}, 1.5f, 2f, 2, 3);
        layout.layout(0, 0, 500, 500);
        assertEquals(12, first.getLeft());
        assertEquals(23, first.getTop());
        assertEquals(32, first.getRight());
        assertEquals(63, first.getBottom());
        assertEquals(2, second.getLeft());
        assertEquals(13, second.getBottom());
    }
}
