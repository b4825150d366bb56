/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the answer to a product query, keyed by product id.
 */
package com.efun.sdk.callback;

import com.efun.sdk.entrance.entity.EfunProductInfoEntity;

import java.util.Map;

public interface EfunQueryProductInfoCallback {

    void success(Map<String, EfunProductInfoEntity> products);

    void failed(String msg);
}
