/*
 * Runs the two-step email bind: getVerificationCode asks the server to send a code, then bind
 * sends the same account, password and email with that code added. Both steps use EmailAnswer, so
 * at either step the server's e1003 and e1004 replies reach the view's own callbacks instead of a
 * toast.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.BindEmailContract;
import com.google.gson.JsonObject;

/**
 * Binds an email address to an account, checked by its password, with a code sent to that
 * address.
 */
public class BindEmailPresenter extends BasePresenter<BindEmailContract.View> {

    public void getVerificationCode(String account, String password, String email) {
        request("bind/email/code", bindParams(account, password, "email", email, null), new EmailAnswer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                mView.emailVerificationCodeSent();
            }
        });
    }

    public void bind(String account, String password, String email, String code) {
        request("bind/email", bindParams(account, password, "email", email, code), new EmailAnswer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                mView.emailBindSucceed(text(reply, "account"));
            }
        });
    }

    private abstract class EmailAnswer extends Answer {
        @Override
        protected boolean onError(String code, JsonObject reply) {
            // Returning true stops BasePresenter from toasting; any other code returns false and
            // gets the default message toast.
            if (BOUND_HERE.equals(code)) {
                mView.emailBinded(text(reply, "email"));
            } else if (BOUND_ELSEWHERE.equals(code)) {
                mView.otherAccountBound(text(reply, "message"));
            } else {
                return false;
            }
            return true;
        }
    }
}
