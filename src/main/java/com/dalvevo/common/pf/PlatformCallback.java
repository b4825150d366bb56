/*
 * Namespace for PlatformHelper's callbacks; it holds only the tips callback.
 */
package com.dalvevo.common.pf;

public interface PlatformCallback {

    interface TipsMessageCallback {
        /** The server's answer as it came. */
        void onSuccess(String s);

        void onError();
    }
}
