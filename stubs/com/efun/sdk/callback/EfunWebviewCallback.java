/*
 * Stand-in for the Efun SDK (com.efun.*), which is not available here: told when a web page of the SDK is closed.
 */
package com.efun.sdk.callback;

public interface EfunWebviewCallback {

    void onFinish();
}
