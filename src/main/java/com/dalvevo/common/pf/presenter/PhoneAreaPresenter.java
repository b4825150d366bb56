/*
 * Requests bind/areas for the given type and answers an attached view exactly once: with the
 * parsed PhoneArea on e1000, or with null on a refused code, an unparseable body or a failed
 * request.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.login.presenter.BasePresenter;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the phone areas; a refusal or a failed request hands the view null.
 */
public class PhoneAreaPresenter extends BasePresenter<PhoneAreaContract.View> {

    public void getAreaCode(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        request("bind/areas", params, new Answer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                // The whole reply is mapped, so its code and message are dropped and only
                // data.area.hot is kept.
                mView.setAreaCode(new Gson().fromJson(reply, PhoneArea.class));
            }

            @Override
            protected boolean onError(String code, JsonObject reply) {
                mView.setAreaCode(null);
                // Returning true suppresses BasePresenter's toast, so the screen decides how to
                // show the failure.
                return true;
            }

            @Override
            protected boolean onFail() {
                mView.setAreaCode(null);
                return true;
            }
        });
    }
}
