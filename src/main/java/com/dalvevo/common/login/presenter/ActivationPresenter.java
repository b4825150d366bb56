/*
 * Sends the game code, this device's id and the typed code to activation/check. Only an e1000
 * reply reaches the view; other codes and network failures fall to BasePresenter's default toasts.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.ActivationContract;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks an activation code with the server; a refused code shows the server's message.
 */
public class ActivationPresenter extends BasePresenter<ActivationContract.View> {

    public void activation(String code) {
        // This guard is needed because building the params reads the context from mView before
        // request can check it.
        if (mView == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(mView.getContext()));
        params.put("deviceId", DeviceUtil.getUUID(mView.getContext()));
        params.put("activationCode", code);
        request("activation/check", params, new Answer() {
            @Override
            protected void onSuccess(JsonObject reply) {
                mView.activationSucceed();
            }
        });
    }
}
