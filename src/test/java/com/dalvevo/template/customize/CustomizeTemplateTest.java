/*
 * Runs CustomizeTemplate's account and phone-binding entry points against the local SdkServer
 * under Robolectric. Each callback leaves a text answer in one shared list, and the tests assert
 * on those answers. Failures that answer at once are taken with answers.remove(0); network answers
 * come through the main looper and are awaited with next. Login is a real device-login request
 * whose result is saved as auto-login info, and resource qualifiers switch the regional phone-bind
 * behaviour.
 */
package com.dalvevo.template.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.server.CustomizeOps;
import com.dalvevo.server.SdkServer;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.PhoneTemplate;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTemplateTest {

    /**
     * Every callback appends here and next takes answers oldest first, so each assertion uses up
     * one answer.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Each phone answer reads as "code msg", e.g. "2 Phone is not Auth".
     */
    private final EsdkPhoneCallback phone = (code, msg) -> answers.add(code + " " + msg);
    private Activity activity;

    @Before
    public void setUp() {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A guest login of the device on the server stand-in, saved as TwuiEntrance.setLoginInfo saves it. */
    private String login(String deviceId) {
        NetHelper.request(activity, "login/device", Map.of("deviceId", deviceId), new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFail(String msg) {
                answers.add(msg);
            }
        });
        // next waits for the reply, which is parsed as a LoginAuthBean; once it is saved, later
        // CustomizeTemplate calls see this user as logged in.
        LoginAuthBean bean = GsonUtil.fromJson(next(), LoginAuthBean.class);
        DataHelper.saveAutoLoginInfo(activity, bean);
        return bean.getUserId();
    }

    private String login() {
        return login(DeviceUtil.getUUID(activity));
    }

    private String next() {
        Idle.until(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void twPhoneBindChecksTheStateWhenThePersonPageCloses() {
        CustomizeTemplate.phoneBind(activity, phone);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(next().startsWith("0 "));

        String userId = login();
        CustomizeTemplate.phoneBind(activity, phone);
        Dialog page = ShadowDialog.getLatestDialog();
        // The person page is a dialog whose content view's first child is the WebView, and its URL
        // carries the logged-in userId.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18480/web/?"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userId=" + userId));
        // Nothing answers while the page is open; the state check runs only when the dialog is
        // dismissed.
        assertTrue(answers.isEmpty());
        page.dismiss();
        assertEquals("2 Phone is not Auth", next());
    }

    @Test
    public void phoneBindWithVerificationCodeThenPhoneCheck() {
        // The number comes from the clock on each run: nanoTime 123456789012 gives 56789012 and so
        // "0956789012", which keeps runs from reusing the same number.
        String number = String.format("09%08d", System.nanoTime() % 100000000);
        CustomizeTemplate.sendVerificationCode(activity, "", phone);
        // An empty number answers code 5; a well-formed number answers code 4 once the code has
        // been sent.
        assertTrue(next().startsWith("5 "));
        CustomizeTemplate.sendVerificationCode(activity, number, phone);
        assertTrue(next().startsWith("4 "));
        CustomizeTemplate.phoneBindWithVerificationCode(activity, number, CustomizeOps.sentCode(number), phone);
        // Taken without waiting, because binding before login answers at once.
        assertEquals("5 Failed to Bind Phone before Login", answers.remove(0));

        login();
        CustomizeTemplate.phoneCheck(activity, phone);
        assertEquals("2 Phone is not Auth", next());
        // A wrong code answers 5, the code the server sent answers 4, and only after that does
        // phoneCheck report 1.
        CustomizeTemplate.phoneBindWithVerificationCode(activity, number, "wrong", phone);
        assertEquals("5 wrong verify code", next());
        CustomizeTemplate.phoneBindWithVerificationCode(activity, number, CustomizeOps.sentCode(number), phone);
        assertTrue(next().startsWith("4 "));
        CustomizeTemplate.phoneCheck(activity, phone);
        assertEquals("1 Phone is Auth", next());
    }

    /**
     * Under the qualifier below, phoneBind opens an ACTION_VIEW intent and checks the state on
     * resume, not when a dialog is dismissed.
     */
    @Test
    @Config(qualifiers = "mcc001")
    public void aePhoneBindOpensACustomTabAndChecksOnResume() {
        CustomizeTemplate.phoneBind(activity, phone);
        assertEquals("0 loginInfo is null", answers.remove(0));

        String userId = login();
        // With checkActivities on, Robolectric throws when no activity can handle an intent, and
        // phoneBind answers that failure at once.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CustomizeTemplate.phoneBind(activity, phone);
        assertEquals("0 error while show phone bind view", answers.remove(0));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        CustomizeTemplate.phoneBind(activity, phone);
        // With the checks off, the intent is only recorded, so the test reads it back and finds
        // the userId in its data.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().contains("userId=" + userId));
        assertTrue(answers.isEmpty());
        // Resuming the template is what runs the phone check; nothing answers before that.
        PhoneTemplate.getInstance().onResume(activity);
        assertEquals("2 Phone is not Auth", next());
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void otherRegionsHaveNoPhoneBind() {
        // Under this qualifier no phone implementation exists, so phoneBind answers code 0 at
        // once.
        CustomizeTemplate.phoneBind(activity, phone);
        assertEquals("0 Target class implements 'IPhone' was not support!", answers.remove(0));
    }

    /** Records each answer of the account callbacks as "name result" or "fail msg". */
    private class Answer implements EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback, EsdkCheckBindCallback,
            EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback {
        /**
         * Prefix of every success answer, which tells the four instances below apart within one
         * list.
         */
        private final String name;

        Answer(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(String platform) {
            answers.add(name + " " + platform);
        }

        @Override
        public void onResult(boolean result) {
            answers.add(name + " " + result);
        }

        @Override
        public void onFail(String msg) {
            answers.add("fail " + msg);
        }
    }

    private final Answer bind = new Answer("bound");
    private final Answer hasBind = new Answer("hasBind");
    private final Answer macBound = new Answer("macBound");
    private final Answer bindState = new Answer("isBind");

    @Test
    public void beforeLoginOrForAnUnknownAccountEachAnswersAFailure() {
        // The red point answers 0 and the three account calls fail in call order, all without
        // waiting, and none of them opens a dialog.
        CustomizeTemplate.redPoint(activity, num -> answers.add("red " + num));
        CustomizeTemplate.bindThirdPlatform(activity, bind);
        CustomizeTemplate.checkHasBindThirdPlatform(activity, hasBind);
        CustomizeTemplate.checkEfunBindState(activity, bindState);
        assertEquals(List.of("red 0", "fail Please login first", "fail Please login first",
                "fail Please login first"), answers);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        answers.clear(); // the device check needs no login
        CustomizeTemplate.checkMacHasBound(activity, macBound);
        assertEquals("macBound false", next());

        answers.clear();
        // Saved login info for an account the server does not know: the red point still answers 0,
        // and the bind-state check fails.
        DataHelper.saveAutoLoginInfo(activity, new LoginAuthBean("nobody", "1700000000", "sign", "token"));
        CustomizeTemplate.redPoint(activity, num -> answers.add("red " + num));
        assertEquals("red 0", next());
        CustomizeTemplate.checkEfunBindState(activity, bindState);
        assertEquals("fail no such account", next());
    }

    @Test
    public void bindThirdPlatformChangesTheChecksAndTheRedPoint() {
        // A random id gives this test a Google account of its own.
        GoogleSignInClient.signInAs(UUID.randomUUID().toString());
        login();
        CustomizeTemplate.redPoint(activity, num -> answers.add("red " + num));
        CustomizeTemplate.checkHasBindThirdPlatform(activity, hasBind);
        CustomizeTemplate.checkMacHasBound(activity, macBound);
        CustomizeTemplate.checkEfunBindState(activity, bindState);
        // The four answers come back over the network in any order, hence containsAll.
        Idle.until(() -> answers.size() == 4);
        // Before any bind, the red point reads 2 and all three checks are false.
        assertTrue(answers.containsAll(List.of("red 2", "hasBind false", "macBound false", "isBind false")));

        answers.clear();
        CustomizeTemplate.bindThirdPlatform(activity, bind);
        // Item 1 of the platform list is the one that binds Google, as the answer "bound google"
        // shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("bound google", next());
        CustomizeTemplate.redPoint(activity, num -> answers.add("red " + num));
        CustomizeTemplate.checkHasBindThirdPlatform(activity, hasBind);
        CustomizeTemplate.checkMacHasBound(activity, macBound);
        CustomizeTemplate.checkEfunBindState(activity, bindState);
        Idle.until(() -> answers.size() == 4);
        // After the Google bind, the red point reads 1 and all three checks are true.
        assertTrue(answers.containsAll(List.of("red 1", "hasBind true", "macBound true", "isBind true")));

        answers.clear();
        // A new device account tries the Google account that is already bound to the first
        // account.
        login(UUID.randomUUID().toString());
        CustomizeTemplate.bindThirdPlatform(activity, bind);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("fail this third-party account is bound to another account", next());
        CustomizeTemplate.bindThirdPlatform(activity, bind);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals("fail Cancel", next());
    }
}
