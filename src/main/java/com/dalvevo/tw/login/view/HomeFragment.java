package com.dalvevo.tw.login.view;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;

/**
 * LoginActivity's first view: one button per login type that the login switch enables.
 * "efun" opens the account login; "mac" logs in with this device.
 */
public class HomeFragment extends BaseFragment implements HomeOnClickListener {

    public static final String FLAG = "Flag_Home";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_home;
    }

    @Override
    protected void initViews() {
        int height = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);
        for (String type : HomeViewManager.getLoginTypes(context())) {
            CharacterButton button = new CharacterButton(context(), type, true);
            button.setHomeOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = height / 4;
            ((LinearLayout) mLayout).addView(button, params);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View view, String type) {
        if ("efun".equals(type)) {
            replaceFragment(new LoginFragment());
        } else if ("mac".equals(type)) {
            ((LoginActivity) getLifecycleActivity()).login("login/device", new HashMap<String, String>());
        } else {
            LogUtil.w("HomeFragment", "no login for type " + type);
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
