/*
 * Builds a rounded login button for one sign-in type string: an icon and a label drawn over a
 * pressed/normal background, with clicks reported along with that type. The constructor stores the
 * type and size flag, then init picks a layout. The google type gets a full-width row with a
 * Glide-loaded icon and left-aligned text, and every other type gets a centred icon-and-text
 * group. getIconId, getText, getTextColor and getBgDrawable each switch on the type string, so a
 * new type needs a case in each or falls to each default. Clicks go to whatever
 * HomeOnClickListener is set when the click happens.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * 各種類型的登陸按鈕
 *
 */
public class CharacterButton extends RelativeLayout {
    /**
     * Kept for the else branch of init and for the string lookups in getText; it is the same
     * object passed to super.
     */
    private Context context;
    /**
     * Sign-in type key chosen at construction; it drives every lookup and is the value handed back
     * to the listener. It must not be null, because the helpers switch on it and a switch on a
     * null String throws NullPointerException.
     */
    private String type;
    /**
     * Null until setHomeOnClickListener is called; clicks before then are dropped.
     */
    private HomeOnClickListener listener;
    private boolean isLong; //是否使用長版文字與較大字號
    /**
     * 各種類型的登陸按鈕
     *
     * @param type google,fb,mac,hms,efun,baha,efun_register
     */
    public CharacterButton(Context context, String type) {
        // Defaults to the short label and 12 dip text.
        this(context,type,false);
    }

    public CharacterButton(Context context, String type,boolean isLong) {
        super(context);
        this.context = context;
        this.type = type;
        this.isLong = isLong;
        // init runs last so that type and isLong are already set when the helpers read them.
        init();
    }

    private void init() {
        if("google".equals(type)){
            // The background goes on first; the child views added below draw on top of it.
            setBackground(getBgDrawable(type));

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(Color.TRANSPARENT);
            // The row fills the whole button, so its content starts at the left edge plus the icon
            // margin instead of being centred as in the other branch.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(layout, layoutParams);

            // pd is the single spacing unit for this branch: the icon side is 11 pd, the icon left
            // margin 1.5 pd, and the text margin 4 pd (long) or 1 pd. For example, pd = 4 px gives
            // a 44 px icon, a 6 px margin and a 16 px or 4 px text gap. The int cast truncates the
            // dimension before it is scaled.
            int pd = (int) (getContext().getResources().getDimension(R.dimen.e_twui4_home_google_padding));
            int size = pd*11;

            ImageView image = new ImageView(getContext());
            // Glide loads the icon asynchronously, so the ImageView can be empty briefly after
            // construction; the other branch sets its icon synchronously.
            Glide.with(getContext()).load(R.drawable.e_twui4_home_google_icon).into(image);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(size, size);
            int leftPx = (int) (pd*1.5);
            ps.leftMargin = leftPx;
            layout.addView(image, ps);


            TextView textView = new TextView(getContext());
            textView.setText(getText(type));
            textView.setAllCaps(false);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Text turns white while pressed. The pressed entry must come before the empty state
            // set, because the first matching set wins and the empty set matches every state.
            textView.setTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed
                            new int[]{}
                    },
                    new int[]{
                            Color.WHITE,
                            Color.parseColor("#757575")
                    }
            ));
            // Long labels use 15 dip and short ones 12 dip; the other branch makes the same
            // choice.
            float textSize = isLong ? 15 : 12;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            ps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int textMargin = isLong ? pd * 4 : pd;
            ps.leftMargin = textMargin;
            layout.addView(textView, ps);
        }else{
            setBackground(getBgDrawable(type));

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundColor(Color.TRANSPARENT);

            ImageView iconView = new ImageView(context);
            iconView.setImageResource(getIconId(type));
            // The icon square is half the button height dimension: 48 px gives 24 px, and the int
            // cast drops any fraction.
            int imageSize = (int) (getResources().getDimension(R.dimen.e_twui4_home_btn_height) * 0.5f);
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(imageSize, imageSize);
            ps.gravity = Gravity.CENTER_VERTICAL;
            // These margins are raw pixels, not dip, so the icon keeps 6 px on each side at every
            // screen density.
            ps.setMargins(6, 0, 6, 0);
            layout.addView(iconView, ps);


            TextView textView = new TextView(context);
            textView.setAllCaps(false);
            textView.setText(getText(type));
            textView.setGravity(Gravity.CENTER);
            // getTextColor returns one plain colour, so unlike the google branch this text does
            // not change when pressed.
            textView.setTextColor(getTextColor(type));
            textView.setPadding(0, 0, 0, 0);
            float textSize = isLong ? 15 : 12;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            layout.addView(textView, textParams);

            // The width wraps the icon and text and the height fills. CENTER_IN_PARENT centres the
            // group horizontally inside the button.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_IN_PARENT);
            addView(layout, layoutParams);

        }
        // setOnClickListener also makes this layout clickable, which lets it take the pressed
        // state that the backgrounds react to. The listener field is read at click time, so it can
        // be set after construction.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view, type);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a type to a bundled drawable id; any unlisted type, including efun, falls to the
     * default icon.
     */
    private int getIconId(String type) {
        int id;
        switch (type) {
            case "efun_register":
                id = R.drawable.e_twui4_home_register_icon;
                break;
            case "google":
                id = R.drawable.e_twui4_home_google_icon;
                break;
            case "fb":
                id = R.drawable.e_twui4_home_fb_btn;
                break;
            case "mac":
                id = R.drawable.e_twui4_home_mac_icon;
                break;
            case "hms":
                id = R.drawable.e_twui4_home_huawei_icon;
                break;
            case "baha":
                id = R.drawable.e_twui4_home_baha_icon;
                break;
            default:
                id =R.drawable.e_twui4_home_efun_icon;
        }
        return id;
    }

    /**
     * Resolves the label by resource name through ResUtil. Long labels use the same names with an
     * _l suffix, the hms type maps to names containing hw, and unlisted types get the efun label.
     */
    private String getText(String type) {
        String t;
        if( isLong ){
            switch (type){
                case "efun_register":
                    t = ResUtil.getString(context,"e_twui4_home_register_l");
                    break;
                case "google":
                    t= ResUtil.getString(context,"e_twui4_home_google_l");
                    break;
                case "fb":
                    t= ResUtil.getString(context,"e_twui4_home_fb_l");
                    break;
                case "mac":
                    t= ResUtil.getString(context,"e_twui4_home_mac_l");
                    break;
                case "hms":
                    t= ResUtil.getString(context,"e_twui4_home_hw_l");
                    break;
                case "baha":
                    t= ResUtil.getString(context,"e_twui4_home_baha_l");
                    break;
                default:
                    t = ResUtil.getString(context,"e_twui4_home_efun_l");
            }
        }else{
            switch (type){
                case "efun_register":
                    t = ResUtil.getString(context,"e_twui4_home_register");
                    break;
                case "google":
                    t= ResUtil.getString(context,"e_twui4_home_google");
                    break;
                case "fb":
                    t= ResUtil.getString(context,"e_twui4_home_fb");
                    break;
                case "mac":
                    t= ResUtil.getString(context,"e_twui4_home_mac");
                    break;
                case "hms":
                    t= ResUtil.getString(context,"e_twui4_home_hw");
                    break;
                case "baha":
                    t= ResUtil.getString(context,"e_twui4_home_baha");
                    break;
                default:
                    t = ResUtil.getString(context,"e_twui4_home_efun");
            }
        }
        return t;
    }
    /**
     * Only google, fb, mac and efun_register have their own text colour; every other type,
     * including hms and baha, gets white.
     */
    private int getTextColor(String type) {
        int color;
        switch (type) {
            case "google":
                color = Color.parseColor("#757575");
                break;
            case "fb":
                color = Color.parseColor("#4482de");
                break;
            case "mac":
                color = Color.parseColor("#57a7ee");
                break;
            case "efun_register":
                color = Color.parseColor("#ffbf13");
                break;
                default:
                    color = Color.WHITE;

        }
        return color;
    }
    /**
     * Builds fresh drawables on every call, so no two buttons share drawable state.
     */
    private StateListDrawable getBgDrawable(String type){
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable upDrawable = new GradientDrawable();
        GradientDrawable downDrawable = new GradientDrawable();
        // Corners and strokes both scale from one radius dimension. With radius 10 px, corners are
        // 4 px and strokes are 4 px (0.4) or 2 px (0.2). Below 5 px, the 0.2 strokes truncate to 0
        // and vanish.
        upDrawable.setCornerRadius(radius * 0.4f);
        downDrawable.setCornerRadius(radius * 0.4f);
        switch (type) {
            case "google":
                upDrawable.setColor(Color.WHITE);
                upDrawable.setStroke((int) (radius * 0.4), Color.parseColor("#c6dafb"));
                downDrawable.setColor(Color.parseColor("#4285f4"));
                downDrawable.setStroke((int) (radius * 0.4), Color.WHITE);
                break;
            case "fb":
                upDrawable.setColor(Color.WHITE);
                upDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#4482de"));
                downDrawable.setColor(Color.WHITE);
                downDrawable.setStroke((int) (radius * 0.4), Color.parseColor("#2063c5"));
                break;
            case "mac":
                upDrawable.setColor(Color.WHITE);
                upDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#57a7ee"));
                downDrawable.setColor(Color.parseColor("#dae8fc"));
                downDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#57a7ee"));
                break;
            case "hms":
                upDrawable.setColor(Color.parseColor("#D3121A"));
                upDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#D3121A"));
                downDrawable.setColor(Color.parseColor("#FF8E8E"));
                downDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#FF8E8E"));
                break;
            // baha and the default type get fill colours only, with no stroke.
            case "baha":
                upDrawable.setColor(Color.parseColor("#00c8b8"));
                downDrawable.setColor(Color.parseColor("#01b6a8"));
                break;
            case "efun_register":
                upDrawable.setColor(Color.WHITE);
                upDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#ffbf13"));
                downDrawable.setColor(Color.parseColor("#fff2d0"));
                downDrawable.setStroke((int) (radius * 0.2), Color.parseColor("#ffbf13"));
                break;
            default:
                upDrawable.setColor(Color.parseColor("#fe9307"));
                downDrawable.setColor(Color.parseColor("#ee7000"));
                break;
        }


        StateListDrawable btnBg = new StateListDrawable();
        // Pressed is added before the empty state set because StateListDrawable uses the first
        // match, and the empty set matches any state.
        btnBg.addState(new int[]{android.R.attr.state_pressed}, downDrawable);
        btnBg.addState(new int[]{}, upDrawable);
        return btnBg;
    }

    @Override
    public void setBackground(Drawable background) {
        // View.setBackground exists from API 16; older devices use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }
}
