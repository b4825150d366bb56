/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the payment callback.
 */
package com.efun.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack {

    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
