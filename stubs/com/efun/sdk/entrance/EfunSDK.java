/*
 * Stand-in for the Efun SDK's entrance (com.efun.sdk.entrance.EfunSDK), a sign-in, billing and
 * share service that is not available here. Every call logs its name under the tag "EfunStandIn".
 * A call that carries a callback is answered by a task posted to the main looper, so the caller's
 * own code after the call runs first: login gives a new random session, billing answers unpaid
 * until a test's own setPaid(true), binds keep a small state per userId in memory. Calls without
 * a callback do nothing more.
 */
package com.efun.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.efun.gameexit.callback.EfunGameExitListener;
import com.efun.googlepay.callback.ConsumePromoCallback.ConsumePromoResult;
import com.efun.sdk.entrance.entity.EfunBindEntity;
import com.efun.sdk.entrance.entity.EfunBindResultEntity;
import com.efun.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.efun.sdk.entrance.entity.EfunLoginAuthEntity;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunLogoutEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunPlatformEntity;
import com.efun.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.efun.sdk.entrance.entity.EfunRoleEntity;
import com.efun.sdk.entrance.entity.EfunShareEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;
import com.efun.service.login.entity.LoginResultEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class EfunSDK {

    public static final String TAG = "EfunStandIn";

    private static final EfunSDK INSTANCE = new EfunSDK();

    private boolean paid;
    private boolean backOutNextLogin;
    private final Set<String> phoneBound = new HashSet<>();
    private final Set<String> accountBound = new HashSet<>();

    public static EfunSDK getInstance() {
        return INSTANCE;
    }

    /** For tests: billing and promotions succeed only after setPaid(true). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For tests: the next login is backed out of instead of signed in. */
    public void backOutNextLogin() {
        backOutNextLogin = true;
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    /** Runs a callback's answer on the main looper, after the call that asked for it returns. */
    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void initial(Activity activity) {
        log("initial");
    }

    public void onCreate(Activity activity, Bundle bundle) {
        log("onCreate");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        log("onRequestPermissionsResult");
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        log("efunLogin");
        if (backOutNextLogin) {
            backOutNextLogin = false;
            answer(() -> entity.getCallback().onBackPressed());
            return;
        }
        LoginResultEntity session = new LoginResultEntity(UUID.randomUUID().toString(), "", "efun");
        answer(() -> entity.getCallback().onSuccess(session));
    }

    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        log("efunSecurityPassBackSDK");
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
        log("efunLogout");
        answer(() -> entity.getListener().afterLogout());
    }

    public void efunPay(Activity activity, EfunPayEntity entity) {
        log("efunPay");
        if (paid) {
            answer(() -> entity.getCallback().onPaySuccess(new Bundle()));
        } else {
            answer(() -> entity.getCallback().onPayFailure(new Bundle()));
        }
    }

    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity) {
        log("efunPayProductsInfoWithIDs");
        answer(() -> entity.getCallback().failed("no product information"));
    }

    public void consumeGooglePromoPurchase(Activity activity, EfunConsumePromoOrdersEntity entity) {
        log("consumeGooglePromoPurchase");
        if (paid) {
            String order = UUID.randomUUID().toString();
            answer(() -> entity.getCallback().onConsumeFinish(ConsumePromoResult.consume_success,
                    Collections.singletonList(order)));
        } else {
            answer(() -> entity.getCallback().onConsumeFinish(ConsumePromoResult.consume_failed,
                    Collections.<String>emptyList()));
        }
    }

    public void efunShare(Activity activity, EfunShareEntity entity) {
        log("efunShare");
        boolean content = !TextUtils.isEmpty(entity.getLinkUrl());
        for (Bitmap bitmap : entity.getBitmaps()) {
            content |= bitmap != null;
        }
        if (content) {
            answer(() -> entity.getCallback().onShareSuccess(new Bundle()));
        } else {
            answer(() -> entity.getCallback().onShareFail(new Bundle()));
        }
    }

    public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
        log("efunOpenWebPage");
        answer(() -> entity.getCallback().onFinish());
    }

    public void efunExit(Activity activity, EfunGameExitListener listener) {
        log("efunExit");
        answer(() -> listener.onSelect(EfunGameExitListener.EfunGameExitType.EXIT));
    }

    /**
     * Answers code 1 with the user's flags; a verify-code request without a phone, or a phone bind
     * without a phone or code, answers code 2. A phone bind or account bind sets its flag.
     */
    public void efunBind(Activity activity, EfunBindEntity entity) {
        log("efunBind " + entity.getBindType());
        String userId = entity.getUserId();
        int code = 1;
        switch (entity.getBindType()) {
            case GET_VERIFY_CODE_BY_PHONE:
                if (TextUtils.isEmpty(entity.getPhone())) {
                    code = 2;
                }
                break;
            case BIND_PHONE_WITH_CP_UI:
                if (TextUtils.isEmpty(entity.getPhone()) || TextUtils.isEmpty(entity.getVerifyCode())) {
                    code = 2;
                } else {
                    phoneBound.add(userId);
                }
                break;
            case BIND_ACCOUNT:
                accountBound.add(userId);
                break;
            default:
                break;
        }
        EfunBindResultEntity result =
                new EfunBindResultEntity(code, phoneBound.contains(userId), accountBound.contains(userId));
        answer(() -> entity.getBindCallback().onBindResult(result));
    }

    public void efunRoleCreate(Activity activity, EfunRoleEntity entity) {
        log("efunRoleCreate");
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        log("efunRoleLogin");
    }

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        log("efunShowPlatform");
    }

    public void efunDestoryPlatform(Activity activity) {
        log("efunDestoryPlatform");
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        log("efunTrackEvent " + entity.getEventName());
    }

    public void efunPerformanceAnalysis(Activity activity, String eventName) {
        log("efunPerformanceAnalysis " + eventName);
    }
}
