/*
 * One callback covers every outcome, so the screen reads null as having no list; there is no
 * separate error call.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.login.contract.BaseView;
import com.dalvevo.common.pf.bean.PhoneArea;

/**
 * The phone area list of the bind screen.
 */
public interface PhoneAreaContract {

    interface View extends BaseView {

        /** The server's area list, or null when it could not be had. */
        void setAreaCode(PhoneArea result);
    }
}
