/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a purchase of one product by a role, and who hears the outcome.
 */
package com.efun.sdk.entrance.entity;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.sdk.entrance.constant.EfunPayType;

public class EfunPayEntity {

    private final EfunPayCallBack callback;

    public EfunPayEntity(EfunPayType payType, String userId, String serverId, String roleId, String roleName,
            String roleLevel, String extra, String productId, String discount, String productPrice,
            String productCurrency, String productName, String productNameForDisplay, EfunPayCallBack callback) {
        this.callback = callback;
    }

    public EfunPayCallBack getCallback() {
        return callback;
    }
}
