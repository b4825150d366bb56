/*
 * Shows a fetch-code button that stays disabled for thirty seconds after a given fetch time,
 * counting the remaining seconds down in its text. setClickedTime starts or restarts a
 * CountDownTimer, whose ticks write the text and whose finish re-enables the button. setClickable
 * is overridden so that every enable or disable also swaps the label and background. The window
 * callbacks cancel the timer when the view leaves the screen and rebuild it from the stored fetch
 * time when it returns.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class VerificationCodeButton extends Button {
    /**
     * Cooldown length in milliseconds, 30 seconds.
     */
    private static final Long MIN_INTERVAL = 30 * 1000l;
    /**
     * The running cooldown, and the fetch time it counts from.
     */
    private CountDownTimer mTimer;
    private Long mClickedTime;

    public VerificationCodeButton( Context context) {
        super(context);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * time is an epoch millisecond value comparable with System.currentTimeMillis(). It must not
     * be null, since the subtraction below unboxes it.
     */
    public void setClickedTime(Long time) {
        // A new fetch time replaces the cooldown that is running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mClickedTime = time;
        Long interval = System.currentTimeMillis() - time;
        // Example: a fetch 10,000 ms ago gives interval 10,000, so the timer runs for 20,000 ms,
        // while a fetch 40,000 ms ago enables the button at once. A time in the future makes
        // interval negative and the countdown longer than 30 s.
        if (interval > MIN_INTERVAL) {
            setClickable(true);
        } else {
            setClickable(false);
            mTimer = new CountDownTimer(MIN_INTERVAL - interval, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 19,400 ms left shows as 19 s.
                    setText(millisUntilFinished / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    setClickable(true);
                }
            }.start();
        }
    }

    /**
     * The cooldown stops while the button is off the screen and goes on from the same fetch time
     * when it is back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer != null) {
            setClickedTime(mClickedTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Besides clickability, this sets the idle label and colour; the disabled text stays a
        // placeholder until the first tick. View.setOnClickListener calls setClickable(true) on an
        // unclickable view and so lands here, so attach any click listener before calling
        // setClickedTime.
        super.setClickable(clickable);
        float radius =getResources().getDimension(R.dimen.e_twui4_radius_m);
        if (clickable) {
            setText(ResUtil.getString(getContext(), "e_twui4_verify_fetch"));
            setAllCaps(false);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#01d1c1"));
            gradientDrawable.setCornerRadius(radius);
            setBackground(gradientDrawable);
        } else {
            setText(" s");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#bfbfbf"));
            gradientDrawable.setCornerRadius(radius);
            setBackground(gradientDrawable);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            // Before API 16 the older setBackgroundDrawable is used instead.
            setBackgroundDrawable(background);
        }
    }
}
