/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook), whose AAR is not usable here.
 * The stand-in dialogs and login answer their callbacks at once, so no activity result is pending.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here; the SDK's manager passes results to registered callbacks.
                    return false;
                }
            };
        }
    }
}
