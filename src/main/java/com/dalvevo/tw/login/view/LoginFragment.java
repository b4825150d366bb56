/*
 * Reads the account and password from two fields, prefilled from AccountHelper when the view is
 * made, and passes them to LoginActivity.login on confirm. The bind link opens BindFragment in the
 * same container.
 */
package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.helper.AccountHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with account and password, prefilled with the last account; the server checks them.
 */
public class LoginFragment extends BaseFragment {

    public static final String FLAG = "Flag_Login";
    private EditText mAccount;
    private EditText mPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_login;
    }

    @Override
    protected void initViews() {
        // The generic findViewById returns the field type, so no cast is needed.
        mAccount = mLayout.findViewById(R.id.e_twui4_login_account);
        mPassword = mLayout.findViewById(R.id.e_twui4_login_password);
        mAccount.setText(AccountHelper.getLastAccount(context()));
        // A password is there only if it was saved with savePassword set; otherwise this fills in
        // an empty string.
        mPassword.setText(AccountHelper.getLastPassword(context()));
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.e_twui4_login_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mLayout.findViewById(R.id.e_twui4_login_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new BindFragment());
            }
        });
    }

    private void login() {
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty and stops here
        // with a toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toast(getString("e_twui4_t_account_pass_empty"));
            return;
        }
        hideKeyboard(getLifecycleActivity());
        // The trimmed values go out under the keys account and password.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        ((LoginActivity) getLifecycleActivity()).login("login/account", params);
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
