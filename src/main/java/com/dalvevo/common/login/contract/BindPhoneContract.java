/*
 * Lists the outcomes BindPhonePresenter reports to the phone bind screen: a code sent, a finished
 * bind, or the server's e1003 and e1004 refusals.
 */
package com.dalvevo.common.login.contract;

/**
 * Binding a phone number to an account.
 */
public interface BindPhoneContract {

    interface View extends BaseView {

        void phoneVerificationCodeSent();

        /** The account already has a phone: the number it is bound to. */
        void phoneBound(String tailNumber);

        void phoneBindSucceed(String account);

        /** The phone belongs to another account; the server's message. */
        void otherAccountBound(String s);
    }
}
