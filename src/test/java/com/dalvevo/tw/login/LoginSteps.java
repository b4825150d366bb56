/*
 * Shared helpers for the login tests, which drive TwuiEntrance and LoginActivity under Robolectric
 * and wait for asynchronous server answers with Idle.until. game starts the SdkServer and
 * snapshots its data once, in a static field that resetServer later copies back from. openLogin
 * marks the terms agreed, calls TwuiEntrance.login and builds the LoginActivity from the intent it
 * started. clickHome, accountForm and submit work the fragments in that order, and login chains
 * them into one finished login returned through a Recorder.
 */
package com.dalvevo.tw.login;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.server.SdkServer;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.LoginFragment;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the login tests: the game's activity, dialogs, LoginActivity as a user works it. */
final class LoginSteps {

    /**
     * Deep copy of the server data taken on the first game call; it is never written again, so
     * later edits to the live data cannot leak into it.
     */
    private static JsonObject defaults;

    /**
     * Listener that keeps each success in arrival order and counts cancels; tests read both fields
     * directly after waiting.
     */
    static class Recorder implements LoginListener {
        final List<LoginResultBean> results = new ArrayList<>();
        int cancels;

        @Override
        public void onSuccess(LoginResultBean bean) {
            results.add(bean);
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    }

    /** The server stand-in running and the game's activity. */
    static Activity game() {
        JsonObject data = SdkServer.start().data;
        // Only the first call copies, so edits that a test makes before calling game again do not
        // become the defaults.
        if (defaults == null) {
            defaults = data.deepCopy();
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts back the stand-in's config and announcement that a test changed. */
    static void resetServer() {
        // Replaces only config and announcement, each with a fresh copy so the defaults stay
        // unedited; other top-level keys stay as the tests left them.
        SdkServer.start().data.add("config", defaults.get("config").deepCopy());
        SdkServer.start().data.add("announcement", defaults.get("announcement").deepCopy());
    }

    static <T extends Dialog> T awaitDialog(Class<T> type) {
        // Waits until the newest dialog is both of the requested type and showing, so an older
        // dialog still on top is never returned.
        Idle.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idles the main looper so whatever the click triggers, such as dismissing a dialog or
        // starting an activity, runs before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    static Intent awaitStarted(Activity activity) {
        // The one-element array lets the lambda keep the intent it polled; each poll consumes the
        // next started intent, so a caller gets each one once.
        Intent[] intent = new Intent[1];
        Idle.until(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    static void settle() {
        // Idles for about 300 ms of wall-clock time, giving asynchronous work a chance to show
        // something before a test checks that nothing appeared.
        long end = System.currentTimeMillis() + 300;
        Idle.until(() -> System.currentTimeMillis() > end);
    }

    /** TwuiEntrance.login with the terms agreed before, up to the LoginActivity it starts. */
    static LoginActivity openLogin(Activity game, LoginListener listener) {
        // Marks the terms as agreed so the protocol dialog is skipped and login goes straight to
        // the activity.
        SpUtil.saveBoolean(game, "PROTOCOL_DIALOG_DISPLAY", true);
        TwuiEntrance.login(game, listener);
        return Robolectric.buildActivity(LoginActivity.class, awaitStarted(game)).setup().get();
    }

    /** Clicks the first screen's button: 0 "efun", 1 "mac" as the stand-in's switch has them. */
    static void clickHome(LoginActivity login, int index) {
        // Idling before the click lets the home fragment attach; idling after runs what the click
        // set off, such as showing the next fragment.
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) login.getFragmentManager().findFragmentByTag(HomeFragment.FLAG).getView()).getChildAt(index).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static View accountForm(LoginActivity login) {
        // Child 0 of the first screen is the account-login button under the default switch.
        clickHome(login, 0);
        return login.getFragmentManager().findFragmentByTag(LoginFragment.FLAG).getView();
    }

    static void submit(View form, String account, String password) {
        ((EditText) form.findViewById(R.id.e_twui4_login_account)).setText(account);
        ((EditText) form.findViewById(R.id.e_twui4_login_password)).setText(password);
        form.findViewById(R.id.e_twui4_login_confirm).performClick();
    }

    /** A whole login: with account and password, or the device's when account is null. */
    static LoginResultBean login(Activity game, String account, String password) {
        Recorder recorder = new Recorder();
        LoginActivity login = openLogin(game, recorder);
        if (account == null) {
            clickHome(login, 1);
        } else {
            submit(accountForm(login), account, password);
        }
        // Returns only after the server's answer has reached the recorder.
        Idle.until(() -> !recorder.results.isEmpty());
        return recorder.results.get(0);
    }

    static LoginAuthBean auth(LoginResultBean bean) {
        // Copies the result's user id, timestamp, sign and access token into the auth bean that
        // setLoginInfo and the saved auto-login use.
        return new LoginAuthBean(bean.getUserId(), bean.getTimestamp(), bean.getSign(), bean.getAccessToken());
    }
}
