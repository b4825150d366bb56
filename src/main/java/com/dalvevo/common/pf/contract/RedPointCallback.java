/*
 * Either a count from an e1000 reply, or onError, which carries no reason.
 */
package com.dalvevo.common.pf.contract;

public interface RedPointCallback {

    void onSuccess(int num);

    void onError();
}
