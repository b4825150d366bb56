/*
 * Hosts the tw login screens as fragments in one container built in code, and performs the login
 * requests the screens ask for. onCreate picks how to start. login adds the game code and device
 * id, posts to the given path, then saves and reports the result. Back first unwinds screens that
 * were pushed, and otherwise reports a cancel.
 */
package com.dalvevo.tw.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.BaseFragment;
import com.dalvevo.tw.login.view.BindFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screens, as fragments in one container: first the login types (HomeFragment), with
 * the activation screen over them while the device still needs an activation code. Otherwise,
 * with auto-login info saved, it logs in with that at once. A login ends in
 * TwuiEntrance.loginSucceed; backing out of the first screen, or of the activation screen, in
 * TwuiEntrance.loginCancel. Started with EXTRA_SCREEN set to the bind screen's flag (the account
 * manager's bind action), it shows just the bind screen and leaves the login alone: closing that
 * screen closes this activity, with no LoginListener call.
 */
public class LoginActivity extends Activity {

    /**
     * Intent extra that names the screen to open. Only BindFragment.FLAG is acted on.
     */
    public static final String EXTRA_SCREEN = "screen";

    private boolean mBindOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // Every fragment transaction here targets this id. After the activity is recreated, saved
        // fragments are restored into the container with the same id.
        container.setId(R.id.e_twui4_login_container);
        setContentView(container);
        mBindOnly = BindFragment.FLAG.equals(getIntent().getStringExtra(EXTRA_SCREEN));
        if (mBindOnly) {
            // In bind-only mode the back stack is the whole UI. Once it empties, whether by back
            // or by a fragment popping itself, the activity finishes.
            getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (getFragmentManager().getBackStackEntryCount() == 0) {
                        finish();
                    }
                }
            });
        }
        // Only a fresh start adds fragments. After recreation the FragmentManager restores them,
        // and auto-login is not retried.
        if (savedInstanceState == null && mBindOnly) {
            showFragment(new BindFragment());
        } else if (savedInstanceState == null) {
            // HomeFragment is added without the back stack, so it stays as the base screen that
            // back cannot pop.
            getFragmentManager().beginTransaction()
                    .add(R.id.e_twui4_login_container, new HomeFragment(), HomeFragment.FLAG)
                    .commit();
            LoginAuthBean auth = DataHelper.getAutoLoginInfo(this);
            // Activation takes precedence: while activation is needed, saved auto-login info is
            // ignored.
            if (ActivationHelper.isNeedActivation(this)) {
                showFragment(new ActivationFragment());
            } else if (auth != null) {
                autoLogin(auth);
            }
        }
    }

    /** Shows fragment in the screens' container; back returns to the screen before. */
    public void showFragment(BaseFragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.e_twui4_login_container, fragment, fragment.getFlag())
                .addToBackStack(fragment.getFlag())
                .commit();
    }

    private void autoLogin(LoginAuthBean auth) {
        if (DataHelper.isAutoLoginPopup(this)) {
            Toast.makeText(this, R.string.e_twui4_t_auto_login, Toast.LENGTH_SHORT).show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", auth.getUserId());
        params.put("timestamp", auth.getTimestamp());
        params.put("sign", auth.getSign());
        params.put("accessToken", auth.getAccessToken());
        // Auto-login sends the saved auth fields plus the stored session token to login/auto.
        params.put("sessionToken", DataHelper.getSessionToken(this));
        login("login/auto", params);
    }

    /**
     * Logs in through the server operation at path. On success an account login keeps its
     * account, and the activity finishes; a refusal is shown as the server's message.
     */
    public void login(String path, final Map<String, String> params) {
        // Writes into the caller's map, so the map must be mutable, and these two keys override
        // any values the caller set.
        params.put("gameCode", ConfigUtil.getGameCode(this));
        params.put("deviceId", DeviceUtil.getUUID(this));
        NetHelper.request(this, path, params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResultBean bean = GsonUtil.fromJson(result, LoginResultBean.class);
                // An unparsable reply shows the generic network error, and a reply with another
                // code shows the server's message. In both cases the screen stays open.
                if (bean == null || !"e1000".equals(bean.getCode())) {
                    Toast.makeText(LoginActivity.this, bean == null ? getString(R.string.e_twui4_t_net_error) : bean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only maps holding a password key save the account name and password through
                // AccountHelper.
                if (params.containsKey("password")) {
                    AccountHelper.saveAccountInfo(LoginActivity.this, params.get("account"), params.get("password"), true);
                }
                DataHelper.saveLoginResult(LoginActivity.this, bean);
                TwuiEntrance.loginSucceed(LoginActivity.this, bean);
                finish();
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(LoginActivity.this, R.string.e_twui4_t_net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops a pushed screen, except while activation is needed outside bind-only mode. For
        // example, on the activation screen with one back-stack entry, back cancels the whole
        // login instead of revealing HomeFragment.
        if (getFragmentManager().getBackStackEntryCount() > 0 && (mBindOnly || !ActivationHelper.isNeedActivation(this))) {
            getFragmentManager().popBackStackImmediate();
            return;
        }
        // Reached when the back stack is empty, or while activation is pending outside bind-only
        // mode.
        TwuiEntrance.loginCancel(this);
        super.onBackPressed();
    }
}
