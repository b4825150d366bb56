package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.BindPhoneContract;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone ("areaCode-number") to an account, checked by its password, with a code sent to
 * that phone.
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> {

    public void getVerificationCode(String account, String password, String phone) {
        request("bind/phone/code", params(account, password, phone, null), new PhoneAnswer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                mView.phoneVerificationCodeSent();
            }
        });
    }

    public void bind(String account, String password, String phone, String code) {
        request("bind/phone", params(account, password, phone, code), new PhoneAnswer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                mView.phoneBindSucceed(text(reply, "account"));
            }
        });
    }

    private static Map<String, String> params(String account, String password, String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("phone", phone);
        if (code != null) {
            params.put("code", code);
        }
        return params;
    }

    private abstract class PhoneAnswer extends Answer {
        @Override
        protected boolean onError(String code, JsonObject reply) {
            if (BOUND_HERE.equals(code)) {
                mView.phoneBound(text(reply, "phone"));
            } else if (BOUND_ELSEWHERE.equals(code)) {
                mView.otherAccountBound(text(reply, "message"));
            } else {
                return false;
            }
            return true;
        }
    }
}
