/*
 * Lists the outcomes BindEmailPresenter reports to the email bind screen: a code sent, a finished
 * bind, or the server's e1003 and e1004 refusals.
 */
package com.dalvevo.common.login.contract;

/**
 * Binding an email address to an account.
 */
public interface BindEmailContract {

    interface View extends BaseView {

        void emailVerificationCodeSent();

        /** The account already has an email: the address it is bound to. */
        void emailBinded(String address);

        void emailBindSucceed(String account);

        /** The address belongs to another account; the server's message. */
        void otherAccountBound(String s);
    }
}
