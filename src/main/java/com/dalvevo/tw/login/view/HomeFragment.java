/*
 * Builds its buttons at view creation from HomeViewManager's stored types, in the stored order,
 * keeping only the four it knows. Every button reports to onClick with its type, which opens the
 * account form, calls LoginActivity.login directly, or signs in through the Facebook or Google
 * proxy and then logs in with the returned id.
 */
package com.dalvevo.tw.login.view;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.ThirdLoginCallback;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.widget.CharacterButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LoginActivity's first view: one button per login type that the login switch enables and this
 * SDK can log in with. "efun" opens the account login; "mac" logs in with this device; "google"
 * and "fb" sign in there, then log in with that account.
 */
public class HomeFragment extends BaseFragment implements HomeOnClickListener {

    public static final String FLAG = "Flag_Home";
    /**
     * Types the server may send but this screen cannot handle are skipped, so they never get a
     * button.
     */
    private static final List<String> LOGIN_TYPES = Arrays.asList("efun", "google", "fb", "mac");

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_home;
    }

    @Override
    protected void initViews() {
        // getDimension returns pixels; the cast drops the fraction.
        int height = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);
        for (String type : HomeViewManager.getLoginTypes(context())) {
            if (!LOGIN_TYPES.contains(type)) {
                continue;
            }
            CharacterButton button = new CharacterButton(context(), type, true);
            button.setHomeOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            // The top margin is a quarter of the height: a 48px button gets 12px above it. Buttons
            // go straight into the root, which must therefore be a LinearLayout.
            params.topMargin = height / 4;
            ((LinearLayout) mLayout).addView(button, params);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view, final String type) {
        // Needs the host to be LoginActivity; the cast fails otherwise.
        final LoginActivity activity = (LoginActivity) getLifecycleActivity();
        if ("efun".equals(type)) {
            replaceFragment(new LoginFragment());
        } else if ("mac".equals(type)) {
            // Device login sends no parameters of its own: an empty map, not null.
            activity.login("login/device", new HashMap<String, String>());
        } else {
            ThirdLoginCallback callback = new ThirdLoginCallback() {
                @Override
                public void onSuccess(String thirdId) {
                    Map<String, String> params = new HashMap<>();
                    // type is final so the callback can read it; it is sent as the platform, e.g.
                    // "fb", with the id the proxy returned.
                    params.put("platform", type);
                    params.put("thirdId", thirdId);
                    activity.login("login/third", params);
                }

                @Override
                public void onFail(String msg) {
                    toast(msg);
                }
            };
            if ("fb".equals(type)) {
                FacebookProxy.login(activity, callback);
            } else {
                GoogleProxy.login(activity, callback);
            }
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
