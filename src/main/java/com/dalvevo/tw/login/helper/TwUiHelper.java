package com.dalvevo.tw.login.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("WeakerAccess")
public class TwUiHelper {

    private static DisplayMetrics outMetrics;
    private static TwUiHelper efunHelper;

    /**
     * outMetrics is static and replaced on each construction, so the getters' values depend on the
     * latest instance's getInstance call.
     */
    public TwUiHelper() {
        outMetrics = new DisplayMetrics();
    }

    /**
     * The context must be an Activity, or the cast throws. Each call re-reads the display metrics
     * into the shared outMetrics, so getters report the size as of the latest call.
     */
    public static TwUiHelper getInstance(Context context) {
        if (efunHelper == null) {
            efunHelper = new TwUiHelper();
        }
        init((Activity) context);
        return efunHelper;
    }

    private static void init(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    }


    public int getPxWidth() {
        return outMetrics.widthPixels;
    }

    public int getPxHeight() {
        return outMetrics.heightPixels;
    }


    /**
     * 屏幕是否竖屏
     *
     * @return <code>true</code> 竖屏 / <code>false</code> 横屏
     */
    public boolean isPortrait() {
        double width = outMetrics.widthPixels;
        double height = outMetrics.heightPixels;
        // A square screen counts as portrait.
        if (height > width) {
            return true;
        } else if (height < width) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取合适字体大小
     */
    public float getTextSize() {
        // Scales from the shorter side in either orientation; for example, a 1080-pixel-wide
        // portrait screen gives 1080 * 0.04 = 43.2.
        int px = isPortrait() ? getPxWidth() : getPxHeight();
        return px * 0.04f;
    }


    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use as a view ID.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    @SuppressWarnings("unused")
    public static int generateViewId() {
        // Retries until compareAndSet wins, so concurrent callers never get the same ID. Each call
        // returns the value before the increment.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // After 0x00FFFFFF the counter wraps to 1, so 0 is never returned.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }


    /**
     * 检查当前Activity是否可用。
     * 可作为实例向其提供资源（图片，文字），弹出Window等
     *
     * @return true代表可用，false代表不可用
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed only exists from API 17; older devices are judged by isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }
        return true;
    }
}
