/*
 * Turns each request into one of three outcomes for an Answer: a reply with code e1000, a reply
 * with any other code, or no usable reply at all. Subclasses attach a view, call request with a
 * path and form params, and read reply fields through text, which yields "" for missing or null
 * fields. Every callback checks mView first, so calling detachView before the answer arrives
 * silences both the Answer and the toasts.
 */
package com.dalvevo.common.login.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalvevo.common.login.contract.BaseView;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.util.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen's presenter: holds its view while attached and asks the server for it. Answers that
 * arrive after detachView are dropped.
 */
public abstract class BasePresenter<V extends BaseView> {

    /**
     * A reply with this code is routed to Answer.onSuccess; any other code, including "", goes to
     * onError.
     */
    public static final String SUCCESS = "e1000";
    /** The account already has a phone or email: the reply names it. */
    public static final String BOUND_HERE = "e1003";
    /** The phone or email belongs to another account. */
    public static final String BOUND_ELSEWHERE = "e1004";

    /**
     * Set by attachView and cleared by detachView; request callbacks read it on the main thread,
     * where NetHelper delivers them.
     */
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** What one request's reply does while the view is attached. */
    protected abstract static class Answer {

        /** A reply with code e1000. */
        protected abstract void onSuccess(JsonObject reply);

        /** Any other code; its message is shown unless this returns true. */
        protected boolean onError(String code, JsonObject reply) {
            return false;
        }

        /** No reply could be had; a network error is shown unless this returns true. */
        protected boolean onFail() {
            return false;
        }
    }

    protected void request(String path, Map<String, String> params, final Answer answer) {
        if (mView == null) {
            return;
        }
        // The context is captured now because mView may be cleared before the answer comes; the
        // mView checks below decide whether anything is shown.
        final Context context = mView.getContext();
        NetHelper.request(context, path, params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView == null) {
                    return;
                }
                JsonObject reply = GsonUtil.fromJson(result, JsonObject.class);
                // A body that yields no JSON object is handled like a failed request: it reaches
                // answer.onFail and, by default, the network-error toast.
                if (reply == null) {
                    onFail(result);
                } else if (SUCCESS.equals(text(reply, "code"))) {
                    answer.onSuccess(reply);
                } else if (!answer.onError(text(reply, "code"), reply)) {
                    toast(context, text(reply, "message"));
                }
            }

            @Override
            public void onFail(String msg) {
                if (mView != null && !answer.onFail()) {
                    toast(context, ResUtil.getString(context, "e_twui4_t_net_error"));
                }
            }
        });
    }

    /** An account, its password, and the phone or email ("kind") to bind, with the code once sent. */
    protected static Map<String, String> bindParams(String account, String password, String kind, String target, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put(kind, target);
        if (code != null) {
            params.put("code", code);
        }
        return params;
    }

    /** A reply's field as text; "" when absent. */
    protected static String text(JsonObject reply, String name) {
        return reply.has(name) && !reply.get(name).isJsonNull() ? reply.get(name).getAsString() : "";
    }

    private static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
