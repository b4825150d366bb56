/*
 * Bridges script-side SDK requests to the EfunSDK Android entry points and reports results back
 * through setRet, keyed by a numeric command id. doSdkReq parses each JSON request and switches on
 * mSdkCmd to one handler. Most handlers call the SDK, send an immediate reply with no payload, and
 * later reply again from an SDK callback with a small JSON object carrying errno or a state field.
 * The userId field is set only by token verification and is passed into binding, payment, role,
 * tracking and platform calls, so verification has to run first. Activity lifecycle hooks forward
 * to the SDK using curActivity from init.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.gameexit.callback.EfunGameExitListener;
import com.efun.googlepay.bean.PromoType;
import com.efun.googlepay.callback.ConsumePromoCallback;
import com.efun.interfaces.feature.share.util.EfunFacebookShare;
import com.efun.interfaces.feature.share.util.EfunLineShare;
import com.efun.interfaces.feature.share.util.EfunWhatsAppShare;
import com.efun.platform.login.comm.callback.EfunLogoutListener;
import com.efun.sdk.callback.EfunBindResultCallback;
import com.efun.sdk.callback.EfunConsumePromoCallback;
import com.efun.sdk.callback.EfunQueryProductInfoCallback;
import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.callback.EfunWebviewCallback;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunPayType;
import com.efun.sdk.entrance.entity.EfunBindEntity;
import com.efun.sdk.entrance.entity.EfunBindResultEntity;
import com.efun.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.efun.sdk.entrance.entity.EfunLoginAuthEntity;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunLogoutEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunPlatformEntity;
import com.efun.sdk.entrance.entity.EfunProductInfoEntity;
import com.efun.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.efun.sdk.entrance.entity.EfunRoleEntity;
import com.efun.sdk.entrance.entity.EfunShareEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;
import com.efun.service.callback.OnLoginCallback;
import com.efun.service.login.entity.LoginResultEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PfHandlerImp extends AsynSdkReq {
    /**
     * Account id taken from the verify-token payload. It stays null until doSdkVerifyToken runs,
     * and each SDK entity built here passes whatever value it holds at that moment.
     */
    private String userId;

    // share platform
    private final static int FACEBOOK_SHARE = 0;
    private final static int LINE_SHARE = FACEBOOK_SHARE + 1;
    private final static int WHATSAPP_SHARE = LINE_SHARE + 1;
    private final static int INSTAGARM = WHATSAPP_SHARE + 1;

    // share type
    private final static int LINK = FACEBOOK_SHARE;
    /**
     * Share kinds reuse the platform base, so LINK is 0 and IMAGE is 1; they are compared only
     * when the platform is Facebook.
     */
    private final static int IMAGE = LINK + 1;

    /**
     * Command ids 101 to 113 sit beside the literal ids used in doSdkReq. Each id is also the
     * method id passed to setRet, so both the immediate and the delayed reply carry the id of the
     * request that caused them.
     */
    private static final int SDK_REQ_VERIFY_TOKEN = 101;
    private static final int SDK_REQ_OPEN_EFUN_WEB = 102;
    private static final int SDK_REQ_OPEN_URL = 103;
    private static final int SDK_REQ_CREATE_ROLE = 104;
    private static final int SDK_REQ_SDK_SENDEVENT = 105;
    private static final int SDK_REQ_SDK_SENDANALYSISEVENT = 106;
    private static final int SDK_REQ_SDK_CHECKPREREGISTER = 107;
    private static final int SDK_REQ_SDK_CHECKEFUNPHONEBIND = 108;
    private static final int SDK_REQ_SDK_SENDPHONEVERIFYCODE = 109;
    private static final int SDK_REQ_SDK_EFUNBINDPHONE = 110;
    private static final int SDK_REQ_SDK_CHECKEFUNACCOUNTBIND = 111;
    private static final int SDK_REQ_SDK_EFUNBINDACCOUNT = 112;
    private static final int SDK_REQ_REVIEW = 113;

    /**
     * Stores the activity used by every SDK call and lifecycle forward below and sets isSdkInit.
     * It does not touch the SDK itself; that setup happens in onCreate.
     */
    @Override
    public void init(Activity activity) {
        curActivity = activity;
        isSdkInit = true;
    }

    /**
     * SDK setup runs only when initSdk is true. The instance is first initialised with the
     * activity and only then handed the creation bundle.
     */
    @Override
    protected void onCreate(Activity activity, Bundle bundle, boolean initSdk) {
        if (initSdk) {
            EfunSDK.getInstance().initial(activity);
            EfunSDK.getInstance().onCreate(activity, bundle);
        }
    }

    /**
     * Entry point for every script request. A null result from parseReq ends the request with no
     * reply at all.
     */
    @Override
    public void doSdkReq(JSONObject data) {
        // data is replaced by the parsed request, and every handler reads its fields from this
        // result rather than from the raw input.
        data = parseReq(data);
        if (data == null) {
            return;
        }

        // The literal ids are login 1, pay 2, quit 3, share 7, logout 8 and role login 27; the
        // remaining cases use the named constants.
        switch (mSdkCmd) {
            case 1: {
                doSdkLogin(data);
                break;
            }

            case SDK_REQ_VERIFY_TOKEN: {
                doSdkVerifyToken(data);
                break;
            }

            case 8: {
                doSdkLogout();
                break;
            }

            case 2: {
                doSdkPay(data);
                break;
            }

            case 3: {
                doSdkQuit(data);
                break;
            }

            case 7: {
                doSdkShare(data);
                break;
            }
            case SDK_REQ_OPEN_EFUN_WEB: {
                openEfunWeb();
                break;
            }

            case SDK_REQ_OPEN_URL: {
                openUrl(data);
                break;
            }

            case SDK_REQ_CREATE_ROLE: {
                creatRole(data);
                break;
            }

            case 27: {
                loginRole(data);
                break;
            }

            case SDK_REQ_SDK_SENDEVENT: {
                sendEvent(data);
                break;
            }

            case SDK_REQ_SDK_SENDANALYSISEVENT: {
                sendAnalysisEvent(data);
                break;
            }

            case SDK_REQ_SDK_CHECKPREREGISTER: {
                checkPreRegister(data);
                break;
            }
            case SDK_REQ_SDK_CHECKEFUNPHONEBIND: {
                checkEfunPhoneBind(data);
                break;
            }
            case SDK_REQ_SDK_SENDPHONEVERIFYCODE: {
                sendPhoneVerifyCode(data);
                break;
            }
            case SDK_REQ_REVIEW: {
                jumpGpPlay(data);
                break;
            }
            case SDK_REQ_SDK_EFUNBINDPHONE: {
                efunBindPhone(data);
                break;
            }
            case SDK_REQ_SDK_CHECKEFUNACCOUNTBIND: {
                checkEfunAccountBind(data);
                break;
            }
            case SDK_REQ_SDK_EFUNBINDACCOUNT: {
                efunBindAccount(data);
                break;
            }

            // Unknown ids still get a null-payload reply under their own id.
            default:
                setRet(1, 2,
                        0,
                        null, mSdkCmd);

                break;
        }

    }
    /**
     * Builds the Play Store details URL from the running package name and pins the intent to the
     * Play Store package, so only that app handles it. The reply is sent right after startActivity
     * returns.
     */
    private void jumpGpPlay(JSONObject data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + curActivity.getPackageName()));
        intent.setPackage("com.android.vending");
        curActivity.startActivity(intent);
        setRet(1, 2,
                0,
                null, SDK_REQ_REVIEW);

    }
    /**
     * Asks the SDK whether the role's account has a phone bound. The callback sends
     * checkPhoneBindState 1 when bound, 0 when not, and 2 for code 2 or any other code. For
     * example, code 1 with isBindPhone true yields {"errno":0,"checkPhoneBindState":1}.
     */
    private void checkEfunPhoneBind(JSONObject data) {
        EfunBindEntity.EfunBindingType  bindingType = EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE;

        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");

        EfunBindResultCallback efunBindResultCallback = new EfunBindResultCallback() {
            @Override
            public void onBindResult(EfunBindResultEntity entity) {
                int code = entity.getCode();
                switch (code) {
                    case 1:
                        if (entity.isBindPhone()){
                            sendBindEventState("checkPhoneBindState", 1, SDK_REQ_SDK_CHECKEFUNPHONEBIND);
                        }else{
                            sendBindEventState("checkPhoneBindState", 0, SDK_REQ_SDK_CHECKEFUNPHONEBIND);
                        }
                        break;
                    case 2:
                        sendBindEventState("checkPhoneBindState", 2, SDK_REQ_SDK_CHECKEFUNPHONEBIND);

                        break;
                    default:
                        sendBindEventState("checkPhoneBindState", 2, SDK_REQ_SDK_CHECKEFUNPHONEBIND);
                }


            }
        };

        EfunBindEntity bindEntity = new EfunBindEntity.Builder()
                .bindType(bindingType)
                .userId(userId)
                .roleInfo(roleId,serverId)
                .bindCallback(efunBindResultCallback)
                .build();
        // The reply below is sent before the bind result arrives. Callers therefore see two
        // replies under id 108: first a null payload, then the state JSON from the callback.
        EfunSDK.getInstance().efunBind(curActivity, bindEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_CHECKEFUNPHONEBIND);

    }

    /**
     * Requests a verification code for phoneNumber. Code 1 reports sendVerfiyCodeState 0 and code
     * 2 reports 1; any other code sends no delayed reply.
     */
    private void sendPhoneVerifyCode(JSONObject data) {
        EfunBindEntity.EfunBindingType  bindingType = EfunBindEntity.EfunBindingType.GET_VERIFY_CODE_BY_PHONE;
        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");
        String phoneNumber = data.optString("phoneNumber");

        EfunBindResultCallback efunBindResultCallback = new EfunBindResultCallback() {
            @Override
            public void onBindResult(EfunBindResultEntity entity) {
                int code = entity.getCode();
                switch (code) {
                    case 1:
                        sendBindEventState("sendVerfiyCodeState", 0, SDK_REQ_SDK_SENDPHONEVERIFYCODE);
                        break;
                    case 2:
                        sendBindEventState("sendVerfiyCodeState", 1, SDK_REQ_SDK_SENDPHONEVERIFYCODE);
                        break;
                }


            }
        };

        EfunBindEntity bindEntity = new EfunBindEntity.Builder()
                .bindType(bindingType)
                .phone(phoneNumber)
                .userId(userId)
                .roleInfo(roleId,serverId)
                .bindCallback(efunBindResultCallback)
                .build();
        EfunSDK.getInstance().efunBind(curActivity, bindEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_SENDPHONEVERIFYCODE);
    }

    /**
     * Binds phoneNumber using the code read from captchaCode. Code 1 reports phoneBindState 0,
     * code 2 reports 1, and other codes send nothing after the immediate reply.
     */
    private void efunBindPhone(JSONObject data) {
        EfunBindEntity.EfunBindingType  bindingType = EfunBindEntity.EfunBindingType.BIND_PHONE_WITH_CP_UI;
        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");
        String phoneNumber = data.optString("phoneNumber");
        String verifyCode = data.optString("captchaCode");

        EfunBindResultCallback efunBindResultCallback = new EfunBindResultCallback() {
            @Override
            public void onBindResult(EfunBindResultEntity entity) {
                int code = entity.getCode();
                switch (code) {
                    case 1:
                        sendBindEventState("phoneBindState", 0, SDK_REQ_SDK_EFUNBINDPHONE);
                        break;
                    case 2:
                        sendBindEventState("phoneBindState", 1, SDK_REQ_SDK_EFUNBINDPHONE);
                        break;
                }


            }
        };

        EfunBindEntity bindEntity = new EfunBindEntity.Builder()
                .bindType(bindingType)
                .phone(phoneNumber)
                .verifyCode(verifyCode)
                .userId(userId)
                .roleInfo(roleId,serverId)
                .bindCallback(efunBindResultCallback)
                .build();

        EfunSDK.getInstance().efunBind(curActivity, bindEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_EFUNBINDPHONE);
    }

    /**
     * Same flow as checkEfunPhoneBind, but it tests isBindAccount and reports under
     * checkBindState: 1 when bound, 0 when not, and 2 for code 2 or any other code.
     */
    private void checkEfunAccountBind(JSONObject data) {
        EfunBindEntity.EfunBindingType  bindingType = EfunBindEntity.EfunBindingType.CHECK_ACCOUNT_BINDING_STATE;

        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");

        EfunBindResultCallback efunBindResultCallback = new EfunBindResultCallback() {
            @Override
            public void onBindResult(EfunBindResultEntity entity) {
                int code = entity.getCode();
                switch (code) {
                    case 1:
                        if (entity.isBindAccount()){
                            sendBindEventState("checkBindState", 1, SDK_REQ_SDK_CHECKEFUNACCOUNTBIND);
                        }else{
                            sendBindEventState("checkBindState", 0, SDK_REQ_SDK_CHECKEFUNACCOUNTBIND);
                        }
                        break;
                    case 2:
                        sendBindEventState("checkBindState", 2, SDK_REQ_SDK_CHECKEFUNACCOUNTBIND);

                        break;
                    default:
                        sendBindEventState("checkBindState", 2, SDK_REQ_SDK_CHECKEFUNACCOUNTBIND);
                }
            }
        };

        EfunBindEntity bindEntity = new EfunBindEntity.Builder()
                .bindType(bindingType)
                .userId(userId)
                .roleInfo(roleId,serverId)
                .bindCallback(efunBindResultCallback)
                .build();
        EfunSDK.getInstance().efunBind(curActivity, bindEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_CHECKEFUNACCOUNTBIND);

    }

    /**
     * Starts account binding. The callback folds the SDK result into bindState values 0 to 3, and
     * the immediate null-payload reply goes out first.
     */
    private void efunBindAccount(JSONObject data) {
        EfunBindEntity.EfunBindingType  bindingType = EfunBindEntity.EfunBindingType.BIND_ACCOUNT;
        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");

        EfunBindResultCallback efunBindResultCallback = new EfunBindResultCallback() {
            @Override
            public void onBindResult(EfunBindResultEntity entity) {
                int code = entity.getCode();
                // Code 1 reports 0 if any of account, phone or third-platform binding is set, and
                // 1 if none is. Code 2 also reports 1, code 3 reports 2, and code 4 or any other
                // code reports 3. For example, code 1 with only isBindPhone true yields bindState
                // 0.
                switch (code) {
                    case 1:
                        if (entity.isBindAccount()) {
                            sendBindEventState("bindState", 0, SDK_REQ_SDK_EFUNBINDACCOUNT);

                        }else if (entity.isBindPhone()) {
                            sendBindEventState("bindState", 0, SDK_REQ_SDK_EFUNBINDACCOUNT);

                        }else if (entity.isBindThirdPlatform()) {
                            entity.getThirdPlatform();
                            sendBindEventState("bindState", 0, SDK_REQ_SDK_EFUNBINDACCOUNT);
                        } else {
                            sendBindEventState("bindState", 1, SDK_REQ_SDK_EFUNBINDACCOUNT);
                        }
                        break;
                    case 2:
                        sendBindEventState("bindState", 1, SDK_REQ_SDK_EFUNBINDACCOUNT);
                        break;
                    case 3:
                        sendBindEventState("bindState", 2, SDK_REQ_SDK_EFUNBINDACCOUNT);
                        break;
                    case 4:
                        sendBindEventState("bindState", 3, SDK_REQ_SDK_EFUNBINDACCOUNT);
                        break;
                    default:
                        sendBindEventState("bindState", 3, SDK_REQ_SDK_EFUNBINDACCOUNT);
                }

            }
        };
        EfunBindEntity bindEntity = new EfunBindEntity.Builder()
                .bindType(bindingType)
                .userId(userId)
                .roleInfo(roleId,serverId)
                .bindCallback(efunBindResultCallback)
                .build();
        EfunSDK.getInstance().efunBind(curActivity, bindEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_EFUNBINDACCOUNT);
    }
    /**
     * Builds the delayed reply for all bind flows. errno is always 0, and the real outcome sits
     * under the key named by bindType. For example, ("bindState", 3, 112) sends
     * {"errno":0,"bindState":3} under method 112. A JSONException is only logged, and whatever
     * fields were already added are still sent.
     */
    private void sendBindEventState(String bindType, int errno, int method) {
        JSONObject jsonObjectBindState = new JSONObject();
        try {
            jsonObjectBindState.put("errno", 0);
            jsonObjectBindState.put(bindType, errno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setRet(1, 2,
                0,
                jsonObjectBindState.toString(), method);
    }

    /**
     * Redeems a Google Play pre-registration promo for the role. consume_success replies via
     * luaSuccessRet (errno 0) and consume_failed via luaFailRet (errno -1). Any other result sends
     * no delayed reply, leaving only the immediate one.
     */
    private void checkPreRegister(JSONObject data) {
        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");
        String rolename = data.optString("roleName");
        String rolelevel = data.optString("roleLevel");
        EfunConsumePromoCallback efunConsumePromoCallback = new EfunConsumePromoCallback() {
            @Override
            public void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult consumePromoResult, List<String> list) {
                switch (consumePromoResult) {
                    case consume_success:
                        luaSuccessRet(SDK_REQ_SDK_CHECKPREREGISTER);
                        break;
                    case consume_failed:
                        luaFailRet(SDK_REQ_SDK_CHECKPREREGISTER);

                        break;
                    default:
                        break;
                }
            }
        };


        EfunConsumePromoOrdersEntity efunConsumePromoOrdersEntity = new EfunConsumePromoOrdersEntity(userId, serverId, roleId, rolename, rolelevel, PromoType.PRE_REGISTRATION, efunConsumePromoCallback);
        EfunSDK.getInstance().consumeGooglePromoPurchase(curActivity, efunConsumePromoOrdersEntity);


        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_CHECKPREREGISTER);
    }

    /**
     * Opens the SDK's app-comment web page with a fixed customised key/value pair. onFinish later
     * sends errno 0 under the same id, after the immediate null-payload reply.
     */
    private void openEfunWeb() {
        EfunWebviewCallback efunWebviewCallback = new EfunWebviewCallback() {
            @Override
            public void onFinish() {
                luaSuccessRet(SDK_REQ_OPEN_EFUN_WEB);

            }
        };

        EfunWebPageEntity efunWebPageEntity = EfunWebPageEntity.getAppCommentEntity("", "", "", "", efunWebviewCallback);
        efunWebPageEntity.setCustomizedKey("level");
        efunWebPageEntity.setCustomizedValue("10");

        EfunSDK.getInstance().efunOpenWebPage(curActivity, efunWebPageEntity);
        setRet(1, 2,
                0,
                null, SDK_REQ_OPEN_EFUN_WEB);

    }

    /**
     * Shows the SDK platform overlay for a role. It is called from loginRole, and the logout
     * callback calls destoryEfunPlatform.
     */
    private void showEfunPlatform(String serverId, String roleId, String roleName, String level, String showService) {
        EfunPlatformEntity efunPlatformEntity = new EfunPlatformEntity(userId, serverId, roleId, roleName, level, showService);
        EfunSDK.getInstance().efunShowPlatform(curActivity, efunPlatformEntity);

    }

    /**
     * Tears down the platform shown by showEfunPlatform; it is invoked from the logout callback
     * before the logout reply.
     */
    private void destoryEfunPlatform() {
        EfunSDK.getInstance().efunDestoryPlatform(curActivity);
    }

    /**
     * Sends a named tracking event tagged with userId, role and server. The reply is immediate,
     * and no SDK result for the event is reported.
     */
    private void sendEvent(JSONObject data) {
        String serverId = data.optString("serverCode");
        String serverName = data.optString("serverName");
        String roldId = data.optString("roleId");
        String rolename = data.optString("roleName");
        String rolelevel = data.optString("roleLevel");
        String eventName = data.optString("eventName");

        EfunTrackingEventEntity efunTrackingEventEntity = new EfunTrackingEventEntity
                .TrackingEventBuilder(eventName)
                .setUserId(userId)
                .setRoleInfo(roldId, rolename, rolelevel)
                .setServerInfo(serverId, serverName).build();
        EfunSDK.getInstance().efunTrackEvent(curActivity, efunTrackingEventEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_SENDEVENT);
    }

    /**
     * Only eventName is forwarded to the performance-analysis call; all other request fields are
     * ignored.
     */
    private void sendAnalysisEvent(JSONObject data) {
        String eventname = data.optString("eventName");

        EfunSDK.getInstance().efunPerformanceAnalysis(curActivity, eventname);

        setRet(1, 2,
                0,
                null, SDK_REQ_SDK_SENDANALYSISEVENT);
    }

    /**
     * Opens the url field in a Custom Tab on curActivity and replies straight away, without
     * waiting for the tab to close.
     */
    private void openUrl(JSONObject data) {
        String url = data.optString("url");
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(curActivity, Uri.parse(url));
        setRet(1, 2,
                0,
                null, SDK_REQ_OPEN_URL);

    }

    /**
     * Reports role creation with the current userId and the server and role fields, then replies
     * at once.
     */
    private void creatRole(JSONObject data) {
        String serverId = data.optString("serverCode");
        String serverName = data.optString("serverName");
        String roleId = data.optString("roleId");
        String roleName = data.optString("roleName");
        String roleLevel = data.optString("roleLevel");

        EfunRoleEntity efunRoleEntity = new EfunRoleEntity(userId, serverId, serverName, roleId, roleName, roleLevel);

        EfunSDK.getInstance().efunRoleCreate(curActivity, efunRoleEntity);

        setRet(1, 2,
                0,
                null, SDK_REQ_CREATE_ROLE);
    }

    /**
     * Reports role login, then shows the platform overlay for the same role and level, and replies
     * under id 27. Logout later calls destoryEfunPlatform.
     */
    private void loginRole(JSONObject data) {

        String serverId = data.optString("serverCode");
        String serverName = data.optString("serverName");
        String roleId = data.optString("roleId");
        String roleName = data.optString("roleName");
        String roleLevel = data.optString("roleLevel");

        EfunRoleEntity efunRoleEntity = new EfunRoleEntity(userId, serverId, serverName, roleId, roleName, roleLevel);

        EfunSDK.getInstance().efunRoleLogin(curActivity, efunRoleEntity);

        showEfunPlatform(serverId, roleId, roleName, roleLevel, "1");

        setRet(1, 2,
                0,
                null, 27);
    }

    /**
     * Dispatches on SharePlatform, and for Facebook also on ShareType. LINK shares only linkUrl,
     * while IMAGE shares a decoded local image; Line and WhatsApp always pass both link and image.
     * optInt yields 0 for missing keys, so a request without either key becomes a Facebook link
     * share.
     */
    private void doSdkShare(JSONObject data) {
        int share_type = data.optInt("ShareType");
        int SharePlatform = data.optInt("SharePlatform");
        String linkUrl, picPath;
        switch (SharePlatform) {
            case FACEBOOK_SHARE:
                if (share_type == LINK) {
                    linkUrl = data.optString("linkUrl");
                    fbShareWithLink(linkUrl);
                } else if (share_type == IMAGE) {
                    linkUrl = data.optString("linkUrl");
                    picPath = data.optString("imagePath");
                    fbShareWithPic(linkUrl, picPath);
                }
                break;
            case LINE_SHARE:
                linkUrl = data.optString("linkUrl");
                picPath = data.optString("imagePath");
                lineShare(linkUrl, picPath);

                break;
            case WHATSAPP_SHARE:
                linkUrl = data.optString("linkUrl");
                picPath = data.optString("imagePath");
                whatsAppShare(linkUrl, picPath);
                break;
        }

        // This reply goes out for every platform value. The share callbacks later send errno 0 or
        // -1 under the same id 7.
        setRet(1, 2,
                0,
                null, 7);
    }

    /**
     * Delayed success reply: the payload {"errno":0} under the given method id.
     */
    private void luaSuccessRet(int method) {
        JSONObject retJosn = new JSONObject();
        try {
            retJosn.put("errno", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        setRet(1, 2,
                0,
                retJosn.toString(), method);
    }

    /**
     * Delayed failure reply with payload {"errno":-1}; otherwise it is the same as luaSuccessRet.
     */
    private void luaFailRet(int method) {
        JSONObject retJosn = new JSONObject();
        try {
            retJosn.put("errno", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        setRet(1, 2,
                0,
                retJosn.toString(), method);
    }

    /**
     * Shares to Line with a fixed description text. The image is decoded from imagePath and is
     * null when the file cannot be read or decoded.
     */
    private void lineShare(String linkUrl, String imagePath) {
        EfunShareCallback efunShareCallback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
                luaSuccessRet(7);

            }

            @Override
            public void onShareFail(Bundle bundle) {
                luaFailRet(7);

            }
        };

        EfunShareEntity shareEntity = EfunLineShare.getLineShareEntity(
                linkUrl,
                "shareDescription",
                getLoacalBitmap(imagePath),
                efunShareCallback
        );
        EfunSDK.getInstance().efunShare(curActivity, shareEntity);
    }

    /**
     * The WhatsApp factory takes the bitmap before the link, the reverse of the Line call. Success
     * and failure map to errno 0 and -1 under id 7.
     */
    private void whatsAppShare(String linkUrl, String imagePath) {
        EfunShareCallback efunShareCallback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
                luaSuccessRet(7);

            }

            @Override
            public void onShareFail(Bundle bundle) {
                luaFailRet(7);

            }
        };
        EfunShareEntity shareEntity = EfunWhatsAppShare.getWhatsAppShareEntity(
                getLoacalBitmap(imagePath),
                linkUrl,
                "description",
                efunShareCallback
        );

        EfunSDK.getInstance().efunShare(curActivity, shareEntity);
    }

    /**
     * Facebook online share that sets only linkUrl; the remaining text arguments are left blank.
     */
    private void fbShareWithLink(String linkUrl) {
        EfunShareCallback efunShareCallback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
                luaSuccessRet(7);

            }

            @Override
            public void onShareFail(Bundle bundle) {
                luaFailRet(7);

            }
        };
        EfunShareEntity shareEntity = EfunFacebookShare.getFBOnlineShareEntity(
                linkUrl, "", "", "", efunShareCallback);

        EfunSDK.getInstance().efunShare(curActivity, shareEntity);
    }

    /**
     * Wraps the one decoded bitmap in an array for the factory. A failed decode leaves a null
     * element in that array.
     */
    private void fbShareWithPic(String linkUrl, String picPath) {
        EfunShareCallback efunShareCallback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
                luaSuccessRet(7);

            }

            @Override
            public void onShareFail(Bundle bundle) {
                luaFailRet(7);

            }
        };
        EfunShareEntity shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(
                new Bitmap[]{getLoacalBitmap(picPath)}, efunShareCallback);

        EfunSDK.getInstance().efunShare(curActivity, shareEntity);
    }

    private void doSdkLogin(JSONObject data) {
        efunLogin(data);
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream whether decoding succeeds or not. A missing file
        // raises FileNotFoundException, which is an IOException, so it returns null. decodeStream
        // also returns null when the bytes are not a decodable image.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 渠道账号登录
     *
     * @param data
     */
    private void efunLogin(JSONObject data) {
        // Login callbacks reply under id 1. Success sends errno 1 with sessionToken, thirdPlateId
        // and loginType, and backing out sends errno 3. Unlike most handlers, no immediate reply
        // is sent.
        EfunLoginEntity entity = new EfunLoginEntity(new OnLoginCallback() {
            @Override
            public void onSuccess(LoginResultEntity loginEntity) {
                JSONObject retJosn = new JSONObject();
                try {
                    retJosn.put("errno", 1);
                    retJosn.put("sessionToken", loginEntity.getSessionToken());
                    retJosn.put("thirdPlateId", loginEntity.getThirdPlateId());
                    retJosn.put("loginType", loginEntity.getLoginType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(1, 2,
                        0,
                        retJosn.toString(), 1);
            }

            @Override
            public void onBackPressed() {
                JSONObject retJosn = new JSONObject();
                try {
                    retJosn.put("errno", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setRet(1, 2,
                        0,
                        retJosn.toString(), 1);

            }
        });
        entity.setAutoLogin(false);
        EfunSDK.getInstance().efunLogin(curActivity, entity);
    }

    /**
     * 验证游戏服传来的Token认证渠道账号
     *
     * @param data
     */
    private void doSdkVerifyToken(JSONObject data) {

        // Reads Extra.data from the request. Its userId is stored in the field used by every later
        // SDK entity, and the remaining fields go unchanged into the security pass-back call.
        JSONObject dataObj = data.optJSONObject("Extra");

        JSONObject json = dataObj.optJSONObject("data");
        userId = json.optString("userId");
        String timestamp = json.optString("timestamp");
        String expired = json.optString("expired");
        String sign = json.optString("sign");
        String accessToken = json.optString("accessToken");
        String event = json.optString("event");

        EfunSDK.getInstance().efunSecurityPassBackSDK(curActivity, new EfunLoginAuthEntity(userId, timestamp, expired, sign, accessToken, event));

        // The reply echoes the data object itself as the payload, not an errno object.
        setRet(1, 2,
                0,
                json.toString(), SDK_REQ_VERIFY_TOKEN);

    }

    /**
     * 渠道账号登出
     */
    private void doSdkLogout() {
        // Logout is reported only from afterLogout, with errno 21, once the platform overlay has
        // been destroyed. No immediate reply is sent.
        EfunLogoutEntity entity = new EfunLogoutEntity(
                new EfunLogoutListener() {

                    @Override
                    public void afterLogout() {
                        JSONObject retJosn = new JSONObject();
                        try {
                            retJosn.put("errno", 21);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        destoryEfunPlatform();
                        setRet(1, 2,
                                0,
                                retJosn.toString(), 8);
                    }
                }
        );
        EfunSDK.getInstance().efunLogout(curActivity, entity);
    }

    /**
     * Queries Google pay product details for one id. The id is wrapped in a one-element list, and
     * that same list drives the lookup loop in success.
     */
    private void queryPay(String productId) {
        final List<String> productIds = Arrays.asList(productId);
        EfunQueryProductDetailEntity efunQueryProductDetailEntity = new EfunQueryProductDetailEntity(EfunPayType.PAY_GOOGLE, productIds, new EfunQueryProductInfoCallback() {

            @Override
            public void success(Map<String, EfunProductInfoEntity> productOfProductInfoEntityMap) {

                for (String currentProductId : productIds) {
                    //获取该对象后，调用相应方法可获得对应信息。
                    EfunProductInfoEntity entity = productOfProductInfoEntityMap.get(currentProductId);
                    if (null == entity) {
                        //说明当前咩有此商品信息，商品不存在或者已下架。
                    } else {
                        entity.getProductId(); //商品id

                        entity.getPriceType(); //商品货币类型

                        entity.getPrice(); //商品金额

                        entity.getProductName(); //商品名称

                        entity.getProductDesc(); //商品描述

                        entity.getMicrosPrice(); //商品价格按照（1000000的单位进行划分），适用于GooglePlay

                        entity.getCurrency(); //ISO 4217 currency code 货币类型

                    }
                }
            }

            @Override
            public void failed(String msg) {
                //对应id没有数据,如果只填写了一个id，代表只对一个商品进行查询。
            }
        });

        EfunSDK.getInstance().efunPayProductsInfoWithIDs(curActivity, efunQueryProductDetailEntity);
    }

    /**
     * 渠道支付
     *
     * @param data
     */
    private void doSdkPay(JSONObject data) {
        // Payment is always Google Play. productName fills both the name and the display-name
        // arguments, and remark is forwarded as the extra field.
        EfunPayType payType = EfunPayType.PAY_GOOGLE;
        String serverId = data.optString("serverCode");
        String roleId = data.optString("roleId");
        String roleLevel = data.optString("roleLevel");
        String roleName = data.optString("roleName");
        String productCurrency = data.optString("currency");
        String productId = data.optString("itemId");
        String extra = data.optString("remark");
        String productPrice = data.optString("productPrice");
        String productName = data.optString("productName");
        String productNameForDisplay = data.optString("productName");

        // The callback replies under id 2 with errno 11 on success and 13 on failure. Both come
        // after the immediate null-payload reply sent below.
        EfunPayEntity entity = new EfunPayEntity(payType,
                userId, serverId, roleId, roleName, roleLevel,
                extra, productId,"0", productPrice, productCurrency,
                productName, productNameForDisplay,
                new EfunPayCallBack() {
                    @Override
                    public void onPaySuccess(Bundle bundle) {
                        JSONObject retJosn = new JSONObject();
                        try {
                            retJosn.put("errno", 11);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        setRet(1, 2,
                                0,
                                retJosn.toString(), 2);
                    }

                    @Override
                    public void onPayFailure(Bundle bundle) {
                        JSONObject retJosn = new JSONObject();
                        try {
                            retJosn.put("errno", 13);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        setRet(1, 2,
                                0,
                                retJosn.toString(), 2);
                    }
                });
        EfunSDK.getInstance().efunPay(curActivity, entity);

        setRet(1, 2,
                0,
                null, 2);
    }


    /**
     * 渠道账号退出
     *
     * @param data
     */
    @Override
    protected void doSdkQuit(final JSONObject data) {
        // Shows the SDK exit prompt; only the EXIT choice continues to the game's own confirmation
        // dialog. The quit reply is sent immediately, before the player chooses.
        EfunSDK.getInstance().efunExit(curActivity, new EfunGameExitListener() {

            @Override
            public void onSelect(EfunGameExitType type) {
                switch (type) {
                    case EXIT:
                        exitgame(data);
                        break;
                    default:
                        break;
                }
            }
        });

        setRet(1, 2,
                0,
                null, 3);
    }

    /**
     * Builds a confirm dialog from title, msg, ok and cancel in data. getString throws on a
     * missing key, which skips the remaining setters, yet the dialog is still shown. For example,
     * a missing ok leaves a title and message with no buttons. Confirm calls destroy() and then
     * AppActivity.exitGame(), while cancel or back just close it.
     */
    private void exitgame(JSONObject data) {
        AlertDialog.Builder b = new AlertDialog.Builder(curActivity);
        try {
            b.setTitle(data.getString("title"));
            b.setMessage(data.getString("msg"));
            b.setPositiveButton(data.getString("ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    destroy();

                    AppActivity.exitGame();
                }
            });
            b.setCancelable(true);
            b.setNegativeButton(data.getString("cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Skipped when the activity is finishing, since its window may already be going away.
        if (!curActivity.isFinishing()) {
            b.show();
        }
    }

    /**
     * Lifecycle forwards: each hook calls the base class first, then passes curActivity to the
     * matching EfunSDK method.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        EfunSDK.getInstance().onNewIntent(curActivity, intent);
    }

    /**
     * There is no SDK restart call, so a restart is forwarded as onStart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        EfunSDK.getInstance().onStart(curActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();

        EfunSDK.getInstance().onStart(curActivity);
    }


    @Override
    protected void onResume() {
        super.onResume();

        EfunSDK.getInstance().onResume(curActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EfunSDK.getInstance().onPause(curActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EfunSDK.getInstance().onStop(curActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EfunSDK.getInstance().onDestroy(curActivity);
    }

    /**
     * Activity results reach the SDK with the same request code, result code and intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EfunSDK.getInstance().onActivityResult(curActivity, requestCode, resultCode, data);
    }

    /**
     * Permission results are passed through unchanged along with curActivity.
     */
    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EfunSDK.getInstance().onRequestPermissionsResult(curActivity, requestCode, permissions, grantResults);
    }
}
