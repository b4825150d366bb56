/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: a request to consume a role's promotion purchase.
 */
package com.efun.sdk.entrance.entity;

import com.efun.googlepay.bean.PromoType;
import com.efun.sdk.callback.EfunConsumePromoCallback;

public class EfunConsumePromoOrdersEntity {

    private final EfunConsumePromoCallback callback;

    public EfunConsumePromoOrdersEntity(String userId, String serverId, String roleId, String roleName,
            String roleLevel, PromoType promoType, EfunConsumePromoCallback callback) {
        this.callback = callback;
    }

    public EfunConsumePromoCallback getCallback() {
        return callback;
    }
}
