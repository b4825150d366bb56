/*
 * Keeps one eagerly made instance that turns DataHelper's saved auto-login data into an
 * EsdkLoginAuthEntity. Nothing is cached, so every call asks DataHelper again and builds a new
 * object.
 */
package com.dalvevo.template.account;

import android.content.Context;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.tw.login.helper.DataHelper;

/**
 * 账号信息
 */
public class AccountTemplate {

    private static final AccountTemplate INSTANCE = new AccountTemplate();

    public static AccountTemplate getInstance() {
        return INSTANCE;
    }

    /**
     * What TwuiEntrance.setLoginInfo saved, or null before that.
     */
    public EsdkLoginAuthEntity getLoginInfo(Context context) {
        LoginAuthBean bean = DataHelper.getAutoLoginInfo(context);
        if (bean == null) {
            return null;
        }
        // Only the four proof fields are copied into the new object.
        return new EsdkLoginAuthEntity(bean.getUserId(), bean.getTimestamp(), bean.getSign(), bean.getAccessToken());
    }
}
