/*
 * Drives the login entry sequence and the session calls around it. login stores the listener in a
 * static field, then chains asynchronous steps: announcement check, activation status lookup,
 * notice dialog, terms agreement and finally LoginActivity, with each step starting the next from
 * its callback. loginSucceed and loginCancel report the outcome to that stored listener.
 * setLoginInfo, logout and the getters read, save or clear login data through DataHelper and
 * AccountHelper. Once the user accepts the terms, that choice is persisted under a preference key
 * so the terms dialog is skipped on later logins.
 */
package com.dalvevo.tw.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.common.login.AnnouncementHelper;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.ConfigCallback;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.third.FacebookProxy;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.tw.login.bean.VipMessageEntity;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.AnnouncementDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.dialog.ManageDialog;
import com.dalvevo.tw.login.dialog.MessageDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.dialog.VipDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.HomeViewManager;
import com.dalvevo.tw.login.helper.InitializationHelper;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.scan.ScanActivity;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

public class TwuiEntrance {

    public static final String VERSION_CODE = "6.2.4";
    /**
     * All static methods share this field, and each login call replaces it. Only the listener from
     * the most recent login receives onSuccess or onCancel, and both callers check it for null
     * first.
     */
    private static LoginListener mLoginListener;
    /**
     * Preference key whose boolean becomes true once the user agrees in either terms dialog; while
     * it is false, the terms dialog appears at the end of every login flow.
     */
    private static final String PROTOCOL_DIALOG_DISPLAY = "PROTOCOL_DIALOG_DISPLAY";

    public static void init(Activity activity) {
       InitializationHelper.initSwitchData(activity);
    }

    /**
     * Whatever the announcement check reports, the flow reaches checkActivationCode: directly when
     * login is allowed or the check fails, or after the announcement dialog reports back.
     */
    public static void login(final Activity activity, final LoginListener loginListener) {
        mLoginListener = loginListener;
        AnnouncementHelper.checkAnnouncement(activity, new AnnouncementHelper.AnnouncementCallback() {
            @Override
            public void onAnnouncement(AnnouncementBean announcementBean) {
                showAnnouncementDialog(activity, announcementBean);
            }

            @Override
            public void onAllowLogin() {
                checkActivationCode(activity);
            }

            @Override
            public void onFailed() {
                checkActivationCode(activity);
            }
        });
    }


    /**
     * Applies the "login" config before any UI: it stores the auto-login popup setting and hands
     * the config to HomeViewManager. A notice with a non-empty game URL is shown first; without
     * one, the flow goes straight to the agreement step.
     */
    private static void checkNotice(final Activity activity) {
        Login sdkConfig = AppInfo.getConfig(activity, "login", Login.class);
        if (sdkConfig != null) {
            DataHelper.saveAutoLoginPopup(activity, sdkConfig.getAutoLoginPopup());
            HomeViewManager.handleLoginSwitch(activity, sdkConfig);
        }
        Notice notice = AppInfo.getConfig(activity, "notice", Notice.class);
        if (notice != null && !TextUtils.isEmpty(notice.getGameUrl())) {
            AnnouncementDialog dialog = new AnnouncementDialog(activity, notice.getGameUrl());
            // Login continues only when the notice dialog is cancelled. A plain dismiss without
            // cancel does not reach checkAgreement.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    checkAgreement(activity);
                }
            });
            dialog.show();
        } else {
            checkAgreement(activity);
        }
    }


    /**
     * Chooses the terms link in order: the advertisingAudit config, then the "useterms" domain
     * value, then a fixed default address.
     */
    private static void checkAgreement(final Activity activity) {
        boolean agreeFlag = SpUtil.getBoolean(activity, PROTOCOL_DIALOG_DISPLAY);
        String agreement;
        AdvertisingAudit advertisingAudit = AppInfo.getConfig(activity, "advertisingAudit", AdvertisingAudit.class);
        if (advertisingAudit != null) {
            agreement = advertisingAudit.getTermsLink();
        } else {
            agreement = null;
        }
        if (TextUtils.isEmpty(agreement)) {
            agreement = DomainHelper.getDomainValue(activity, "useterms");
        }
        if (TextUtils.isEmpty(agreement)) {
            agreement = "https://sdk-download.publisher.example/policy/service.html";
        }
        //是否显示协议界面，是否同意协议过，以及是否包含条款地址
        if (!agreeFlag && !TextUtils.isEmpty(agreement)) {
            // Agreeing saves the flag and opens LoginActivity; disagreeing gives the user a second
            // chance through showProtocolDialog; cancelling ends the login through loginCancel.
            ProtocolDialog dialog = new ProtocolDialog(activity, agreement, new ProtocolDialog.CallBack() {
                @Override
                public void onAgree() {
                    SpUtil.saveBoolean(activity, PROTOCOL_DIALOG_DISPLAY, true);
                    // The application context only names the target component; starting from the
                    // activity itself means no new-task flag is needed.
                    Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                    activity.startActivity(intent);
                }
                @Override
                public void onDisagree() {
                    showProtocolDialog(activity);
                }

                @Override
                public void onCancel() {
                    loginCancel(activity);
                }
            });
            dialog.show();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Both outcomes of the announcement dialog continue to checkActivationCode in the same way, so
     * the announcement can delay the flow here but does not end it.
     */
    private static void showAnnouncementDialog(final Activity context, AnnouncementBean announcementBean) {
        LoginAnnouncementDialog dialog = new LoginAnnouncementDialog(context, announcementBean, new LoginAnnouncementCallback() {
            @Override
            public void onFinish() {
                checkActivationCode(context);
            }

            @Override
            public void onAllowLogin() {
                checkActivationCode(context);
            }
        });
        dialog.show();
    }

    /**
     * Records an activation state from the code returned by DomainHelper.qxdlSwitch before the
     * notice step. The rest of the login flow waits on this callback, so no further dialog appears
     * until it fires.
     */
    private static void checkActivationCode(final Activity activity) {
        DomainHelper.qxdlSwitch(activity, new ConfigCallback() {
            @Override
            public void result(String buttonType) {
                LogUtil.i("data", "result: " + buttonType);
                // Any result other than the three listed codes is handled the same as "eaa084".
                // checkNotice runs for every result.
                if ("eaa082".equals(buttonType)) {
                    ActivationHelper.alreadyActivation(activity);
                } else if ("eaa084".equals(buttonType)) {
                    ActivationHelper.setActivationUnknow(activity);
                } else if ("eaa083".equals(buttonType)) {
                    ActivationHelper.setActivationUnverified(activity);
                } else {
                    ActivationHelper.setActivationUnknow(activity);
                }
                checkNotice(activity);
            }
        });
    }


    /**
     * Second-chance dialog after a first disagreement. Agreeing here behaves like agreeing in the
     * first dialog, while disagreeing or cancelling ends the login through loginCancel.
     */
    private static void showProtocolDialog(final Context context) {
        MessageDialog dialog = new MessageDialog(context, new MessageDialog.CallBack() {
            @Override
            public void onAgree() {
                SpUtil.saveBoolean(context, PROTOCOL_DIALOG_DISPLAY, true);
                Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                // The context passed in from checkAgreement is the Activity given to login, so
                // starting the login screen from it needs no new-task flag.
                context.startActivity(intent);
            }
            @Override
            public void onDisagree() {
                loginCancel(context);
            }

            @Override
            public void onCancel() {
                loginCancel(context);
            }
        });
        dialog.show();
    }


    /**
     * Persists the session token first, then notifies the stored listener; with no listener set,
     * only the token is saved.
     */
    public static void loginSucceed(Context context, LoginResultBean loginResultBean) {
        DataHelper.saveSessionToken(context, loginResultBean.getSessionToken());
        if (mLoginListener != null) {
            mLoginListener.onSuccess(loginResultBean);
        }
    }


    /**
     * Clears the saved auto-login data even when no listener is stored, so a cancelled login
     * leaves no auto-login data behind.
     */
    public static void loginCancel(Context context) {
        DataHelper.clearAutoLoginInfo(context);
        if (mLoginListener != null) {
            mLoginListener.onCancel();
        }
    }

    /**
     * Saves the auto-login data, handing bean to DataHelper even when it is null. Only a non-null
     * bean then triggers a member tips request built from its user id, timestamp and sign.
     */
    public static void setLoginInfo(final Activity activity, final LoginAuthBean bean) {
        if (activity == null) {
            return;
        }
        DataHelper.saveAutoLoginInfo(activity, bean);
        if (bean != null) {
            PlatformHelper.getTipsMessage(activity, bean.getUserId(), bean.getTimestamp(), bean.getSign(), new PlatformCallback.TipsMessageCallback() {
                @Override
                public void onSuccess(String s) {
                    // The response arrives asynchronously, and a finishing activity can no longer
                    // host the VIP dialog, so the result is dropped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    VipMessageEntity vipMessageEntity = GsonUtil.fromJson(s, VipMessageEntity.class);
                    // A dialog follows only for the "e1000" code with data, and only when the list
                    // matching the imgFlag mode is non-empty: images when the flag is true, tips
                    // text when it is false. For example, imgFlag true with an empty image list
                    // logs a warning and shows nothing.
                    if (vipMessageEntity != null && "e1000".equals(vipMessageEntity.getCode())) {
                        if (vipMessageEntity.getData() != null) {
                            if (vipMessageEntity.getData().isImgFlag()) {
                                if (vipMessageEntity.getData().getImage() == null || vipMessageEntity.getData().getImage().isEmpty()) {
                                    LogUtil.w("VIP信息图片集合为空");
                                    return;
                                }
                            } else {
                                if (vipMessageEntity.getData().getTips() == null || vipMessageEntity.getData().getTips().isEmpty()) {
                                    LogUtil.w("VIP文本内容集合为空");
                                    return;
                                }
                            }
                            // showVipDialog takes the sign before the timestamp, the reverse of
                            // the order used for getTipsMessage.
                            showVipDialog(activity, vipMessageEntity, bean.getUserId(), bean.getSign(), bean.getTimestamp());
                        }
                    }
                }

                @Override
                public void onError() {
                    LogUtil.w("获取会员tips信息失败");
                }
            });
        }
    }

    
    public static void logout(Context context) {
        logout(context, null);
    }


    /**
     * Clears the saved auto-login data and signs out of the Google and Facebook proxies before
     * calling afterLogout. The one-argument overload passes null, so no callback runs.
     */
    public static void logout(Context context, LogoutListener logoutListener) {
        DataHelper.clearAutoLoginInfo(context);
        GoogleProxy.logout(context);
        FacebookProxy.logout(context);
        if (logoutListener != null) {
            logoutListener.afterLogout();
        }
    }


    /**
     * A null activity returns without showing anything; otherwise the account management dialog
     * opens with the given listener.
     */
    public static void startAccountManager(Activity activity, ManageListener mManageListener) {
        if (activity == null) {
            return;
        }
        ManageDialog dialog = new ManageDialog(activity, mManageListener);
        dialog.show();
    }

    private static void showVipDialog(Activity context, VipMessageEntity vipMessageEntity, String uid, String sign, String timeStamp) {
        VipDialog vipDialog = new VipDialog(context);
        vipDialog.setContent(vipMessageEntity.getData(), uid, sign, timeStamp);
        vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        vipDialog.show();
    }


    /**
     * These accessors delegate to AccountHelper and DataHelper and return what those helpers hold,
     * without starting any login step.
     */
    public static String getAccount(Context context) {
        return AccountHelper.getLastAccount(context);
    }

    public static String getLoginType(Context context) {
        return DataHelper.getLoginType(context);
    }

    public static String getLoginSign(Context context) {
        return DataHelper.getLoginSign(context);
    }
    
    public static String getLoginTimeStamp(Context context) {
        return DataHelper.getLoginTimeStamp(context);
    }

    /**
     * Starts ScanActivity directly from the given activity, outside the login sequence.
     */
    public static void openScan(Activity activity, LoginListener loginListener) {
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }
    
}
