/*
 * Mirrors the email bind for phones: getVerificationCode sends the phone with no code, and bind
 * sends the same values plus the code the user received. PhoneAnswer sends e1003 to phoneBound
 * with the reply's phone field and e1004 to otherAccountBound with the server's message, at either
 * step.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.BindPhoneContract;
import com.google.gson.JsonObject;

/**
 * Binds a phone ("areaCode-number") to an account, checked by its password, with a code sent to
 * that phone.
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> {

    public void getVerificationCode(String account, String password, String phone) {
        request("bind/phone/code", bindParams(account, password, "phone", phone, null), new PhoneAnswer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                mView.phoneVerificationCodeSent();
            }
        });
    }

    public void bind(String account, String password, String phone, String code) {
        request("bind/phone", bindParams(account, password, "phone", phone, code), new PhoneAnswer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                // The view is told the reply's account field, or "" when the reply has none.
                mView.phoneBindSucceed(text(reply, "account"));
            }
        });
    }

    private abstract class PhoneAnswer extends Answer {
        @Override
        protected boolean onError(String code, JsonObject reply) {
            if (BOUND_HERE.equals(code)) {
                mView.phoneBound(text(reply, "phone"));
            } else if (BOUND_ELSEWHERE.equals(code)) {
                mView.otherAccountBound(text(reply, "message"));
            } else {
                // Unhandled codes fall back to BasePresenter's toast of the reply message.
                return false;
            }
            return true;
        }
    }
}
