/*
 * Drives the SDK end to end under Robolectric from a host Activity, the way a game would, after
 * starting the local SdkServer. The steps run in a fixed order: widgets, APM, third-party,
 * customize, login, customize again, screens and logout. They share the GameActivity, whose root
 * layout each step adds views to, and the answers list that customize fills. Customize runs both
 * before and after login so both sets of answers are printed, and screens and logout rely on the
 * session that login leaves. Asynchronous results are awaited with Idle.until on a condition, and
 * main-looper work is run with idle() before views are read.
 */
package com.dalvevo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.core.apm.ping.PingManager;
import com.dalvevo.server.BindOps;
import com.dalvevo.server.CustomizeOps;
import com.dalvevo.server.SdkServer;
import com.dalvevo.template.customize.CustomizeTemplate;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.phone.PhoneTemplate;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.testing.Idle;
import com.dalvevo.third.facebook.FbApi;
import com.dalvevo.third.facebook.FbShareActivity;
import com.dalvevo.third.firebase.AdReward;
import com.dalvevo.third.firebase.AdmobApi;
import com.dalvevo.third.firebase.AdmobCallback;
import com.dalvevo.third.firebase.FMService;
import com.dalvevo.third.firebase.FireApi;
import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;
import com.dalvevo.tw.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.dialog.VipDialog;
import com.dalvevo.tw.login.helper.ActivationHelper;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.BindFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.LoginFragment;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.VerificationCodeButton;
import com.dalvevo.tw.login.widget.ZoomButton;
import com.dalvevo.tw.scan.ScanActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays a game that uses the SDK as a library: a plain Activity of its own calls the public API
 * and prints what comes back. Run: mvn -B test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** The game's own screen. */
    public static class GameActivity extends Activity {
        /**
         * Vertical container that the steps append their buttons and screens to, so those views
         * sit in the activity's view tree before they are clicked.
         */
        LinearLayout root;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            setContentView(root);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // the customize API's phone bind reports from here after an outside page (AePhone)
            PhoneTemplate.getInstance().onResume(this);
        }
    }

    /**
     * Replies from the customize callbacks, cleared at the start of each customize round. The
     * round's waits count its size, so a callback that never answers stalls the wait and one that
     * answers twice ends it early.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Tags every line so the example's output can be picked out of the test log.
     */
    private static void print(String what) {
        System.out.println("[SdkExample] " + what);
    }

    /**
     * Prints a reply and also records it, so the customize round can count it.
     */
    private void answer(String what) {
        print(what);
        answers.add(what);
    }

    @Test
    public void playTheGame() throws Exception {
        // The server is started first so that every later step's requests can reach it.
        SdkServer.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        widgets(game);
        apm(game);
        third(game);
        print("customize API before login:");
        customize(game);
        login(game);
        print("customize API after login:");
        customize(game);
        screens(game);
        logout(game);
    }

    private void widgets(GameActivity game) {
        // Builds one CharacterButton per type string and clicks it, so each type's label and the
        // type handed to the listener are printed.
        for (String type : new String[]{"efun", "google", "fb", "mac", "hms", "baha", "efun_register"}) {
            CharacterButton button = new CharacterButton(game, type, true);
            button.setHomeOnClickListener((view, t) -> print("login button clicked: " + t));
            game.root.addView(button);
            // Reads the label out of the button's own layout: child 0 must be a LinearLayout whose
            // child 1 is the TextView, otherwise these casts throw.
            TextView label = (TextView) ((LinearLayout) button.getChildAt(0)).getChildAt(1);
            print("CharacterButton " + type + ": \"" + label.getText() + "\"");
            // Clicking calls the listener set above, which prints the type it is handed.
            button.performClick();
        }
        ZoomButton zoom = new ZoomButton(game, "mac");
        zoom.setHomeOnClickListener((view, t) -> print("zoom button clicked: " + t));
        game.root.addView(zoom);
        zoom.performClick();
        VerificationCodeButton code = new VerificationCodeButton(game);
        game.root.addView(code);
        // setClickedTime sets the button's state. A value of 0 is printed as never fetched, while
        // the current time is a fetch made just now; the two prints show whether the button is
        // clickable in each case.
        code.setClickedTime(0L);
        print("VerificationCodeButton, never fetched: \"" + code.getText() + "\", clickable " + code.isClickable());
        code.setClickedTime(System.currentTimeMillis());
        print("VerificationCodeButton, just fetched: clickable " + code.isClickable());
    }

    private void apm(GameActivity game) {
        // Takes the server handle to read what the APM reports posted. Both the ping and the
        // traceroute target the loopback address, so no outside host is contacted.
        final SdkServer server = SdkServer.start();
        PingManager.getInstance(game).addPingTask("127.0.0.1");
        PingManager.getInstance(game).addTraceRouteTask("127.0.0.1");
        print("ping and traceroute of 127.0.0.1 queued");
        // Waits until the server's apm array exists and its text contains t_perform_mtr; the
        // records are printed only after that.
        Idle.until(() -> {
            // server.data is read under the server's monitor, both here and in the print loop
            // below.
            synchronized (server) {
                return server.data.has("apm") && server.data.get("apm").toString().contains("t_perform_mtr");
            }
        });
        synchronized (server) {
            for (JsonElement record : server.data.getAsJsonArray("apm")) {
                print("APM record at the server: " + record);
            }
        }
    }

    /**
     * Runs the Facebook share, rewarded video and push paths. Each callback or listener is set
     * before the call or event that can fire it.
     */
    private void third(GameActivity game) throws Exception {
        // Facebook share: the SDK starts FbShareActivity, which the example runs as the device would
        FbApi.ShareCallback shareCallback = new FbApi.ShareCallback() {
            @Override
            public void onSuccess(String postId) {
                print("Facebook share succeeded, post id " + postId);
            }

            @Override
            public void onFail(String msg) {
                print("Facebook share failed: " + msg);
            }
        };
        // The first share passes a link and no image paths. The intent the SDK started is taken
        // from the shadow activity and built as FbShareActivity, so the share screen actually
        // runs.
        FbApi.share(game, "https://example.com/game", null, shareCallback);
        Robolectric.buildActivity(FbShareActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // A real 8x8 PNG is written to the cache directory, so the second share gets the path of
        // an existing image file.
        File photo = new File(game.getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the package with the shadow package manager before the image share, so a
        // lookup of that package now finds it installed.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebookApp);
        FbApi.share(game, null, new String[]{photo.getPath()}, shareCallback);
        Robolectric.buildActivity(FbShareActivity.class, shadowOf(game).getNextStartedActivity()).setup();

        // rewarded video
        AdmobApi.onCreate(game);
        AdmobApi.loadAdVideo(game, "ca-app-pub-0000000000000000/0000000000", null, new AdmobCallback.AdVideoLoadCallback() {
            @Override
            public void onSuccess() {
                print("rewarded video loaded");
                AdmobApi.showAdVideo(game, new AdmobCallback.AdVideoShowCallback() {
                    @Override
                    public void onRewarded(AdReward reward) {
                        print("rewarded: " + reward.getAmount() + " " + reward.getType());
                    }
                });
            }

            @Override
            public void onFail() {
                print("rewarded video failed to load");
            }
        });

        // push messages, handed to FMService as Firebase would
        FireApi.setMessagingServiceListener(new FireApi.MessagingServiceListener() {
            @Override
            public void onNewToken(String token) {
                print("push token: " + token);
            }

            @Override
            public void onMessageReceived(String from, long sentTime, String title, String body, String channelId, Map<String, String> data) {
                print("push from " + from + ": \"" + title + "\" \"" + body + "\" channel " + channelId + ", data " + data);
            }

            @Override
            public void onDeletedMessages() {
                print("push messages deleted");
            }
        });
        // The service is created through Robolectric's service lifecycle, and then its two
        // handlers are called directly with a token and with a message built here.
        FMService service = Robolectric.buildService(FMService.class).create().get();
        service.onNewToken("example-token");
        service.onMessageReceived(new RemoteMessage.Builder("000000000000")
                .setNotification("Event", "Double rewards tonight", "news").addData("event", "double").build());
        print("FireManager available " + FireManager.isAvailable(game) + ", version " + FireManager.getVersion()
                + ", Firebase SDK " + FireManager.getSdkVersion());
    }

    /**
     * Initialises the SDK, logs in through the SDK's own screens with a typed account and
     * password, hands the result back, and then scans a code. Each stage waits on what the stage
     * before it produced.
     */
    private void login(GameActivity game) {
        TwuiEntrance.init(game);
        // Login starts only after the Login config section can be read back from AppInfo.
        Idle.until(() -> AppInfo.getConfig(game, "login", Login.class) != null);
        print("init: SDK config fetched");
        // The one-element array lets the anonymous listener store the result, because a local
        // captured by it must be effectively final; the wait further down polls result[0].
        LoginResultBean[] result = new LoginResultBean[1];
        TwuiEntrance.login(game, new LoginListener() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                result[0] = bean;
                print("login onSuccess: userId " + bean.getUserId() + ", type " + bean.getLoginType() + ", session " + bean.getSessionToken());
            }

            @Override
            public void onCancel() {
                print("login onCancel");
            }
        });
        // first login: the terms of service are shown; agree
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        print("terms shown, agreeing");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue. The poll
        // therefore stores the one it gets instead of calling again.
        Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
        // Runs queued main-looper work so that the fragment transactions have completed and
        // HomeFragment's view exists before it is clicked.
        shadowOf(getMainLooper()).idle();
        // the first screen has one button per login type: "efun" (account), "mac" (device)
        ((ViewGroup) login.getFragmentManager().findFragmentByTag(HomeFragment.FLAG).getView()).getChildAt(0).performClick();
        // Runs the transaction posted by the click, so LoginFragment can be found by its tag.
        shadowOf(getMainLooper()).idle();
        View form = login.getFragmentManager().findFragmentByTag(LoginFragment.FLAG).getView();
        ((EditText) form.findViewById(R.id.e_twui4_login_account)).setText("player01");
        ((EditText) form.findViewById(R.id.e_twui4_login_password)).setText("123456");
        form.findViewById(R.id.e_twui4_login_confirm).performClick();
        // Blocks until onSuccess has stored the bean; a cancel would leave result[0] null and the
        // wait unfinished.
        Idle.until(() -> result[0] != null);

        // the game hands the login back; the account's VIP tips are shown
        LoginResultBean bean = result[0];
        // Hands back the userId, timestamp, sign and access token from the login result; the VIP
        // dialog is awaited only after this call.
        TwuiEntrance.setLoginInfo(game, new LoginAuthBean(bean.getUserId(), bean.getTimestamp(), bean.getSign(), bean.getAccessToken()));
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof VipDialog);
        print("VIP tips: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        ShadowDialog.getLatestDialog().dismiss();
        print("account " + TwuiEntrance.getAccount(game) + ", login type " + TwuiEntrance.getLoginType(game)
                + ", sign " + TwuiEntrance.getLoginSign(game) + ", timestamp " + TwuiEntrance.getLoginTimeStamp(game));

        // scan a QR code (a login on another screen): the scanner app answers a code
        TwuiEntrance.openScan(game, null);
        // openScan starts ScanActivity, which in turn starts another activity. That activity's
        // intent is answered with receiveResult, passing RESULT_OK and a code in
        // ScanActivity.EXTRA_RESULT.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ScanActivity.EXTRA_RESULT, "pc-login-" + System.currentTimeMillis()));
        // The wait ends once ScanActivity is finishing, and the latest toast is then read as the
        // scan's outcome.
        Idle.until(scan::isFinishing);
        print("scan: " + ShadowToast.getTextOfLatestToast());
    }

    /** Every CustomizeTemplate call, printing each answer. */
    private void customize(GameActivity game) {
        // Clearing first means the waits below count only this round's answers. Three come from
        // phoneBind, phoneCheck and sendVerificationCode, and then six more make nine.
        answers.clear();
        CustomizeTemplate.phoneBind(game, (code, msg) -> answer("phoneBind: " + code + " " + msg));
        // phoneBind may open a dialog; it is dismissed only when one exists.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss(); // the player closes the person page
        }
        CustomizeTemplate.phoneCheck(game, (code, msg) -> answer("phoneCheck: " + code + " " + msg));
        CustomizeTemplate.sendVerificationCode(game, "0912345678", (code, msg) -> answer("sendVerificationCode: " + code + " " + msg));
        // The bind below needs the code that sendVerificationCode had the server send, so it waits
        // until the first three answers are in.
        Idle.until(() -> answers.size() == 3);
        // the code that the SMS brought
        CustomizeTemplate.phoneBindWithVerificationCode(game, "0912345678", CustomizeOps.sentCode("0912345678"),
                (code, msg) -> answer("phoneBindWithVerificationCode: " + code + " " + msg));
        CustomizeTemplate.redPoint(game, num -> answer("redPoint: " + num));
        CustomizeTemplate.bindThirdPlatform(game, new EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback() {
            @Override
            public void onSuccess(String platform) {
                answer("bindThirdPlatform: bound " + platform);
            }

            @Override
            public void onFail(String msg) {
                answer("bindThirdPlatform: failed, " + msg);
            }
        });
        // The item is picked only when an alert dialog is showing, which depends on the state the
        // round runs in.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the player picks Google
        }
        CustomizeTemplate.checkHasBindThirdPlatform(game, new EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback() {
            @Override
            public void onResult(boolean hasBind) {
                answer("checkHasBindThirdPlatform: " + hasBind);
            }

            @Override
            public void onFail(String msg) {
                answer("checkHasBindThirdPlatform: failed, " + msg);
            }
        });
        CustomizeTemplate.checkMacHasBound(game, new EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback() {
            @Override
            public void onResult(boolean hasBound) {
                answer("checkMacHasBound: " + hasBound);
            }

            @Override
            public void onFail(String msg) {
                answer("checkMacHasBound: failed, " + msg);
            }
        });
        CustomizeTemplate.checkEfunBindState(game, new EsdkCheckBindCallback() {
            @Override
            public void onResult(boolean isBind) {
                answer("checkEfunBindState: " + isBind);
            }

            @Override
            public void onFail(String msg) {
                answer("checkEfunBindState: failed, " + msg);
            }
        });
        // Nine answers in all: the three above plus phoneBindWithVerificationCode, redPoint,
        // bindThirdPlatform and the three checks. Each callback must answer exactly once for the
        // count to match.
        Idle.until(() -> answers.size() == 9);
    }

    /** The activation and bind screens typed into as a user would, and the behaviour captcha. */
    private void screens(final GameActivity game) {
        // The FrameLayout takes the login container's id, so fragments replaced into that id land
        // in the game's own activity.
        FrameLayout screens = new FrameLayout(game);
        screens.setId(R.id.e_twui4_login_container);
        game.root.addView(screens);
        final FragmentManager fm = game.getFragmentManager();

        // Marks activation as unverified, so the activation screen handles the codes typed below.
        ActivationHelper.setActivationUnverified(game);
        fm.beginTransaction().replace(R.id.e_twui4_login_container, new ActivationFragment(), ActivationFragment.FLAG)
                .addToBackStack(ActivationFragment.FLAG).commit();
        // executePendingTransactions runs the commit now, so the fragment's views can be found by
        // id straight after.
        fm.executePendingTransactions();
        ((EditText) game.findViewById(R.id.activation_code)).setText("WRONG-1");
        // Toasts are reset so that the wait below ends only on a toast raised by this click.
        ShadowToast.reset();
        game.findViewById(R.id.activation_confirm).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        print("activation code WRONG-1: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        ((EditText) game.findViewById(R.id.activation_code)).setText("PRE-8888");
        game.findViewById(R.id.activation_confirm).performClick();
        // The wait ends when the activation fragment is removed, which the code PRE-8888 leads to;
        // the helper's flag is printed afterwards.
        Idle.until(() -> fm.findFragmentByTag(ActivationFragment.FLAG) == null);
        print("activation code PRE-8888: screen closed, activation still needed " + ActivationHelper.isNeedActivation(game));

        fm.beginTransaction().replace(R.id.e_twui4_login_container, new BindFragment(), BindFragment.FLAG)
                .addToBackStack(BindFragment.FLAG).commit();
        fm.executePendingTransactions();
        ((EditText) game.findViewById(R.id.account)).setText("player02");
        ((EditText) game.findViewById(R.id.password)).setText("abcdef");
        ((EditText) game.findViewById(R.id.bind_phone)).setText("0987654321");
        game.findViewById(R.id.verification_btn).performClick();
        // BindOps holds the sent code under the typed number with a 886- prefix. The wait ends
        // once a code is stored there, and the same value is then typed into the code field.
        Idle.until(() -> BindOps.lastSentCode("886-0987654321") != null);
        print("bind screen, area " + ((TextView) game.findViewById(R.id.bind_country)).getText()
                + ": code sent, the button shows \"" + ((TextView) game.findViewById(R.id.verification_btn)).getText() + "\"");
        ((EditText) game.findViewById(R.id.verification_code)).setText(BindOps.lastSentCode("886-0987654321"));
        game.findViewById(R.id.bind_confirm).performClick();
        // A MessageDialog reports the bind. Its left button leads on to another fragment, which is
        // checked after the pending transaction has run.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog bound = (MessageDialog) ShadowDialog.getLatestDialog();
        print("bind phone: \"" + ((TextView) bound.findViewById(R.id.msg)).getText() + "\"");
        bound.findViewById(R.id.message_left).performClick();
        fm.executePendingTransactions();
        print("log in now: " + fm.findFragmentById(R.id.e_twui4_login_container).getClass().getSimpleName()
                + " with account " + ((TextView) game.findViewById(R.id.e_twui4_login_account)).getText());

        // The captcha dialog hosts a WebView. The view path below assumes the content's first
        // child is a ViewGroup whose first child is that WebView.
        new BehaviorCaptchaDialog(game, "EFUN_LOGIN", null, "player02", null, new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String token) {
                print("captcha passed, token " + token);
            }

            @Override
            public void onFailed() {
                print("captcha failed");
            }
        }).show();
        ViewGroup captcha = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) captcha.getChildAt(0);
        print("captcha page: " + shadowOf(page).getLastLoadedUrl());
        // Calls the page's WebViewClient with an acp-scheme URL carrying a token, the way a
        // navigation from the page would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "acp://captcha?token=t-0001");
    }

    /** The account manager's "log out now", then a plain logout. */
    private void logout(GameActivity game) {
        // The logout button is looked up on the latest dialog, so the account manager must have
        // shown its dialog by the time this call returns.
        TwuiEntrance.startAccountManager(game, () -> print("account manager: logged out"));
        ShadowDialog.getLatestDialog().findViewById(R.id.e_twui4_manage_logout).performClick();
        TwuiEntrance.logout(game, () -> print("logout: afterLogout"));
    }
}
