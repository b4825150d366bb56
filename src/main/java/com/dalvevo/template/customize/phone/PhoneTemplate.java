/*
 * Routes every phone operation to one IPhone chosen by the e_config_region string resource: "tw"
 * and "ae" get their own implementations, and any other value gets the default. The singleton
 * caches the chosen instance together with its region. It rebuilds the instance only when the
 * resource reads differently, so consecutive calls such as sendVerificationCode and then
 * phoneBindWithVerificationCode reach the same object.
 */
package com.dalvevo.template.customize.phone;

import android.app.Activity;

import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.impl.AePhone;
import com.dalvevo.template.customize.phone.impl.DefaultPhone;
import com.dalvevo.template.customize.phone.impl.TwPhone;
import com.dalvevo.util.ResourceUtil;

/**
 * Hands the phone calls to the IPhone of the region that e_config_region names.
 */
public class PhoneTemplate {

    private static final PhoneTemplate INSTANCE = new PhoneTemplate();

    /**
     * Region that mPhone was built for, compared on every call to decide whether to rebuild.
     */
    private String mRegion;
    private IPhone mPhone;

    public static PhoneTemplate getInstance() {
        return INSTANCE;
    }

    public void phoneBind(Activity activity, EsdkPhoneCallback callback) {
        // The user id is looked up at call time, so a login or logout between calls is picked up.
        // With no login it is null.
        getPhone(activity).phoneBind(activity, getUserId(activity), callback);
    }

    public void phoneCheck(Activity activity, EsdkPhoneCallback callback) {
        getPhone(activity).phoneCheck(activity, getUserId(activity), callback);
    }

    public void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback) {
        getPhone(activity).sendVerificationCode(activity, phoneNumber, callback);
    }

    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback) {
        getPhone(activity).phoneBindWithVerificationCode(activity, phoneNumber, verificationCode, callback);
    }

    /**
     * The game calls this from its activity's onResume.
     */
    public void onResume(Activity activity) {
        getPhone(activity).onResume(activity);
    }

    private IPhone getPhone(Activity activity) {
        String region = ResourceUtil.getStringByName(activity, "e_config_region");
        // The resource is read on every call. For example, a read of "ae" after "tw" replaces the
        // TwPhone with a new AePhone, while repeated "tw" reads keep reusing the first instance.
        if (mPhone == null || !region.equals(mRegion)) {
            mRegion = region;
            if ("tw".equals(region)) {
                mPhone = new TwPhone();
            } else if ("ae".equals(region)) {
                mPhone = new AePhone();
            } else {
                mPhone = new DefaultPhone();
            }
        }
        return mPhone;
    }

    private static String getUserId(Activity activity) {
        EsdkLoginAuthEntity loginInfo = AccountTemplate.getInstance().getLoginInfo(activity);
        return loginInfo == null ? null : loginInfo.getUserId();
    }
}
