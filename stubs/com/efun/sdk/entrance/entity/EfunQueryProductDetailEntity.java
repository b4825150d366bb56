/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a query of products by id, and who hears the answer.
 */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunQueryProductInfoCallback;
import com.efun.sdk.entrance.constant.EfunPayType;

import java.util.List;

public class EfunQueryProductDetailEntity {

    private final EfunQueryProductInfoCallback callback;

    public EfunQueryProductDetailEntity(EfunPayType payType, List<String> productIds,
            EfunQueryProductInfoCallback callback) {
        this.callback = callback;
    }

    public EfunQueryProductInfoCallback getCallback() {
        return callback;
    }
}
