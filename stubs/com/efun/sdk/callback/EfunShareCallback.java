/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: the answer to a share.
 */
package com.efun.sdk.callback;

import android.os.Bundle;

public interface EfunShareCallback {

    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
