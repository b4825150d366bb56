/*
 * Shows the activation-code screen: an entry for getting a code, driven by the stored login
 * config, and an input whose trimmed text goes to ActivationPresenter. The presenter is attached
 * in initViews and detached in onDestroy. On success it calls back activationSucceed, which stores
 * the verified state through ActivationHelper and pops this screen off the back stack, so later
 * isNeedActivation checks return false.
 */
package com.dalvevo.tw.login.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvevo.common.login.contract.ActivationContract;
import com.dalvevo.common.login.presenter.ActivationPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivationFragment extends BaseFragment implements ActivationContract.View {

    private static final String TAG = ActivationFragment.class.getSimpleName();
    public static final String FLAG = "Flag_Activation";
    /**
     * Created with the fragment and never replaced, so the same presenter is attached in initViews
     * and detached in onDestroy.
     */
    private final ActivationPresenter mActivationPresenter = new ActivationPresenter();
    private EditText mActivationCode;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_activation;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s31002", null);

        // The switch string picks how the receive entry behaves: "true" opens a browser link,
        // "false" shows the configured tips, and "close" hides it. Any other value, null included,
        // leaves the entry with no listener set here.
        Login login = AppInfo.getConfig(getContext(), "login", Login.class);
        if (login != null) {
            String getActivationSwitch = login.getGetActivationSwitch();
            // Final so the anonymous listener below can capture it.
            final String tips = login.getActivationSwitchTips();
            if ("true".equalsIgnoreCase(getActivationSwitch)) {//点击事件生效
                mLayout.findViewById(R.id.activation_receive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        String url = ResourceUtil.getStringByName(context(), "e_config_activation_url");
                        // Falls back to a built-in address when the resource string is null or
                        // empty.
                        if (TextUtils.isEmpty(url)) {
                            url = "https://www.game-portal.example/enter/getPreCode?";
                        }
                        // Makes sure the URL ends with '?' so the query text from map2String can
                        // be appended directly.
                        if (!url.endsWith("?")) {
                            url = url + "?";
                        }
                        Map params = new HashMap<>();
                        params.put("gameCode", ConfigUtil.getGameCode(context()));
                        params.put("deviceId", DeviceUtil.getUUID(context()));
                        params.put("language", ConfigUtil.getSdkLanguage(context()));
                        params.put("thirdPlatform", ResourceUtil.getStringByName(context(), "e_config_app_platform"));
                        params.put("channelId", "google");
                        params.put("advertiser", ConfigUtil.getAdvertiser(context()));
                        url = url + NetHelper.map2String(params);

                        LogUtil.d(TAG, "获取启动码链接：" + url);
                        intent.setData(Uri.parse(url));
                        // Starting the view intent can throw when no app handles it, so a failure
                        // shows a toast instead of crashing.
                        try {
                            getLifecycleActivity().startActivity(intent);
                        } catch (Exception e) {
                            toast("跳轉異常");
                        }
                    }
                });
            } else if ("false".equalsIgnoreCase(getActivationSwitch)) {//点击时提示配置的文案
                mLayout.findViewById(R.id.activation_receive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toast(tips);
                    }
                });
            } else if ("close".equalsIgnoreCase(getActivationSwitch)) {//隐藏领取入口
                mLayout.findViewById(R.id.activation_receive).setVisibility(View.GONE);
            }
        } else {
            // Without a stored login config the entry stays visible but only reports a network
            // error.
            mLayout.findViewById(R.id.activation_receive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toast("網絡異常");
                }
            });
        }

        // Attached before the confirm listener is set, so the presenter has its view before any
        // activation request.
        mActivationPresenter.attachView(this);
        mActivationCode = mLayout.findViewById(R.id.activation_code);
        mLayout.findViewById(R.id.activation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }

    @Override
    protected void initListener() {

    }


    private void checkPermission() {
        // Trimming means input made only of spaces counts as empty and is rejected in activation.
        String code = mActivationCode.getText().toString().trim();
        activation(code);
    }

    private void activation(String code) {
        // Stops here on empty input with a localized message, so the presenter only receives
        // non-empty codes.
        if (TextUtils.isEmpty(code)) {
            toast(getString("e_twui4_activation_empty"));
            return;
        }
        mActivationPresenter.activation(code);
    }

    @Override
    public void activationSucceed() {
        ActivationHelper.alreadyActivation(getContext());
        // The state is saved before popping, so the previous screen sees the verified value.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivationPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
