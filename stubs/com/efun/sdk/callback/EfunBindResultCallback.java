/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the answer to a phone or account bind request.
 */
package com.efun.sdk.callback;

import com.efun.sdk.entrance.entity.EfunBindResultEntity;

public interface EfunBindResultCallback {

    void onBindResult(EfunBindResultEntity entity);
}
