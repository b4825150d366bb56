/*
 * Shows BehaviorCaptchaDialog on a fresh activity and inspects the web view inside it. It checks
 * the address loaded for an account login against the one for a third-party login, and how the
 * dialog's WebViewClient handles acp: links. The callback appends each answer to answers, so the
 * order of successes and failures across dialogs can be checked at the end.
 */
package com.dalvevo.tw.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvevo.server.SdkServer;
import com.dalvevo.tw.login.callback.BehaviorDialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviorCaptchaDialogTest {

    private final List<String> answers = new ArrayList<>();

    /** Shows the dialog and answers its page's web view. */
    private WebView show(String behaviorType, String callbackUrl, String uniqueId, String loginType) {
        // Starts the server before the dialog builds its page address.
        SdkServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BehaviorCaptchaDialog(activity, behaviorType, callbackUrl, uniqueId, loginType, new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String token) {
                answers.add("token " + token);
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        }).show();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The web view is the first child of the first child of the dialog's content view; another
        // layout would break this lookup.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void pageAddressCarriesLoginOrThirdPartyParameters() {
        // An account login without a callback address loads the server's behaviorCode page with
        // userName, behaviorType and gameCode, and without thirdId.
        Uri login = Uri.parse(shadowOf(show("EFUN_LOGIN", null, "player1", null)).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18480/web/behaviorCode/index.html", login.buildUpon().clearQuery().toString());
        assertEquals("player1", login.getQueryParameter("userName"));
        assertEquals("EFUN_LOGIN", login.getQueryParameter("behaviorType"));
        assertEquals("dalvevo", login.getQueryParameter("gameCode"));
        assertEquals(null, login.getQueryParameter("thirdId"));

        // With a callback address, that address is loaded instead, carrying thirdId and thirdPlate
        // from uniqueId and loginType, and no userName.
        Uri third = Uri.parse(shadowOf(show("THIRD_LOGIN", "http://127.0.0.1:18480/captcha", "fb-42", "fb")).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18480/captcha", third.buildUpon().clearQuery().toString());
        assertEquals("fb-42", third.getQueryParameter("thirdId"));
        assertEquals("fb", third.getQueryParameter("thirdPlate"));
        assertEquals(null, third.getQueryParameter("userName"));
    }

    @Test
    public void acpAnswerEndsTheDialog() {
        WebView page = show("EFUN_LOGIN", null, "player1", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An ordinary page address is left to the web view (false) and the dialog stays open.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18480/web/next.html"));
        assertTrue(dialog.isShowing());
        // An acp: address is consumed (true) and closes the dialog, and its token parameter goes
        // to onSuccess.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "acp://result?token=t-1"));
        assertFalse(dialog.isShowing());

        page = show("EFUN_LOGIN", null, "player1", null);
        // Without a token the same kind of link still closes the dialog but calls onFailed.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "acp://result"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[token t-1, failed]", answers.toString());
    }
}
