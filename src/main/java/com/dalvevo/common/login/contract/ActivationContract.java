/*
 * Declares the single callback through which the activation screen's presenter reports a passed
 * check.
 */
package com.dalvevo.common.login.contract;

/**
 * The activation code screen.
 */
public interface ActivationContract {

    interface View extends BaseView {

        /** The server accepted the code. */
        void activationSucceed();
    }
}
