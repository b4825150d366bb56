/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the answer to consuming a promotion, with the consumed order ids.
 */
package com.efun.sdk.callback;

import com.efun.googlepay.callback.ConsumePromoCallback;

import java.util.List;

public interface EfunConsumePromoCallback {

    void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult result, List<String> orderIds);
}
