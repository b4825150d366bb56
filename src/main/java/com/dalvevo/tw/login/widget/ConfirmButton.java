/*
 * Styles a plain Button in code, so it looks the same whether made in code or inflated from XML:
 * both constructors run init.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalvevo.tw.R;

/**
 * The screens' confirm button: white text on a rounded bar in the login UI's colour.
 */
public class ConfirmButton extends Button {

    public ConfirmButton(Context context) {
        super(context);
        init();
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#01d1c1"));
        background.setCornerRadius(getResources().getDimension(R.dimen.e_twui4_radius_m));
        // A new background replaces the theme's default button drawable, its press states
        // included.
        setBackground(background);
        setTextColor(Color.WHITE);
        // Keeps the text's case as given instead of upper-casing it.
        setAllCaps(false);
    }
}
