/*
 * Provides an image-only login button for one type string that shrinks while pressed and forwards
 * clicks, with that type, to a HomeOnClickListener. init sets the icon from getIconId and installs
 * the click forwarder. onTouchEvent changes only the scale and then hands the event to ImageView,
 * so the normal click still fires.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * 點擊放大縮小的控件按鈕
 */
public class ZoomButton extends ImageView {
    private HomeOnClickListener listener;

    /**
     * 建構函式
     *
     * @param type     btn類型
     */
    public ZoomButton(Context context, final String type) {
        super(context);
        init(type);
    }

    private void init(final String type) {
        setBackgroundColor(Color.TRANSPARENT);
        setImageResource(getIconId(type));
        // Setting a click listener makes the view clickable, so ImageView consumes ACTION_DOWN and
        // the later UP or CANCEL events reach onTouchEvent to undo the scale.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view, type);
                }
            }
        });
    }

    private int getIconId(String type) {
        int id;
        // Two types resolve their drawable by name through ResUtil and the rest by compiled id;
        // any unlisted type gets the efun image. A null type throws NullPointerException from the
        // string switch.
        switch (type) {
            case "efun_register":
                id = ResUtil.getDrawableId(getContext(),"e_twui4_home_register_btn");
                break;
            case "mac":
                id = ResUtil.getDrawableId(getContext(),"e_twui4_home_mac_btn");
                break;
            case "google":
                id = R.drawable.e_twui4_home_google_btn;
                break;
            case "fb":
                id = R.drawable.e_twui4_home_fb_btn;
                break;
            case "hms":
                id = R.drawable.e_twui4_home_huawei_btn;
                break;
            case "baha":
                id = R.drawable.e_twui4_home_baha_btn;
                break;
            default:
                id =R.drawable.e_twui4_home_efun_btn;
        }
        return id;
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is not masked here, so events from extra fingers hit the default case and
        // leave the scale alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Scaling pivots on the view centre by default, so the icon shrinks to 80% in
                // place.
                setScaleX(0.8f);
                setScaleY(0.8f);
                break;
            // CANCEL restores the size too, so a press dragged away or taken over by a parent does
            // not leave the icon shrunk.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setScaleX(1f);
                setScaleY(1f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
