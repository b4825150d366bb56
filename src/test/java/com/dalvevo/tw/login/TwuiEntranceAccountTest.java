/*
 * Covers what TwuiEntrance does once a login exists: the VIP dialog that setLoginInfo may show,
 * logout from code and from the account manager, and the QR scan through ScanActivity. Logins are
 * made through LoginSteps against the SdkServer, and the server's answers decide what appears:
 * player01 gets text tips with a link, player02 an image page, and the guest nothing. signIn and
 * assertSignedOut set and check the three sign-ins that logout must clear: saved auto-login info,
 * Google and Facebook.
 */
package com.dalvevo.tw.login;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.dalvevo.tw.login.LoginSteps.auth;
import static com.dalvevo.tw.login.LoginSteps.awaitDialog;
import static com.dalvevo.tw.login.LoginSteps.awaitStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.dialog.ManageDialog;
import com.dalvevo.tw.login.dialog.VipDialog;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.scan.ScanActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;

/** TwuiEntrance after a login: setLoginInfo's VIP tips, logout, the account manager, the scan. */
@RunWith(RobolectricTestRunner.class)
public class TwuiEntranceAccountTest {

    private final Activity game = LoginSteps.game();

    @Test
    public void setLoginInfoShowsVipTipsOnlyWhenThereAreSome() {
        // Three real logins supply valid sign and timestamp pairs for the calls below.
        LoginResultBean player01 = LoginSteps.login(game, "player01", "123456");
        LoginResultBean player02 = LoginSteps.login(game, "player02", "abcdef");
        LoginResultBean guest = LoginSteps.login(game, null, null);
        TwuiEntrance.setLoginInfo(game, auth(player01));
        VipDialog dialog = awaitDialog(VipDialog.class);
        assertEquals("VIP 3: double rewards this week\nYour VIP gift is waiting in the mailbox", shadowOf(dialog).getMessage().toString());
        LoginSteps.click(dialog, BUTTON_POSITIVE);
        // The positive button opens the VIP page in a browser intent; its address carries
        // player01's uid and sign.
        String link = awaitStarted(game).getDataString();
        assertTrue(link, link.startsWith("http://127.0.0.1:18480/web/vip/index.html?uid=10001&sign=" + player01.getSign()));

        TwuiEntrance.setLoginInfo(game, auth(player02));
        // player02's tips arrive as an image page in a web view instead of text.
        WebView images = (WebView) shadowOf(awaitDialog(VipDialog.class)).getView();
        assertTrue(shadowOf(images).getLastLoadData().data.contains("http://127.0.0.1:18480/web/vip/banner.png"));

        // Counts the dialogs shown so far, so the cases below can be checked to add none.
        int shown = ShadowDialog.getShownDialogs().size();
        TwuiEntrance.setLoginInfo(game, auth(guest));
        // A real user id with a wrong sign gets no tips.
        TwuiEntrance.setLoginInfo(game, new LoginAuthBean("10001", player01.getTimestamp(), "forged", "t"));
        // A finishing activity gets no dialog even with valid auth.
        Activity finishing = LoginSteps.game();
        finishing.finish();
        TwuiEntrance.setLoginInfo(finishing, auth(player01));
        TwuiEntrance.setLoginInfo(game, null);
        // Waits a fixed time because there is no event to wait for when nothing should appear.
        LoginSteps.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(DataHelper.getAutoLoginInfo(game));
    }

    private void signIn() {
        // Saved info, a silent Google sign-in and a Facebook login with no permissions set the
        // three signed-in states that logout must clear.
        DataHelper.saveAutoLoginInfo(game, new LoginAuthBean("10001", "1", "s", "t"));
        GoogleSignIn.getClient(game, null).silentSignIn();
        LoginManager.getInstance().logInWithReadPermissions(game, Collections.<String>emptyList());
    }

    private void assertSignedOut() {
        assertNull(DataHelper.getAutoLoginInfo(game));
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void logoutSignsOutEverywhereAlsoFromTheAccountManager() {
        // Slot 0 is set by logout's callback, slot 1 by the account manager's.
        boolean[] told = new boolean[2];
        signIn();
        TwuiEntrance.logout(game);
        assertSignedOut();
        signIn();
        TwuiEntrance.logout(game, () -> told[0] = true);
        assertSignedOut();
        // A null activity gets no manager dialog.
        TwuiEntrance.startAccountManager(null, null);
        assertNull(ShadowDialog.getLatestDialog());
        signIn();
        TwuiEntrance.startAccountManager(game, () -> told[1] = true);
        ManageDialog dialog = awaitDialog(ManageDialog.class);
        dialog.findViewById(R.id.e_twui4_manage_logout).performClick();
        // The logout button closes the manager dialog as well as signing out.
        assertFalse(dialog.isShowing());
        assertSignedOut();
        assertTrue(told[0] && told[1]);
    }

    @Test
    public void openScanConfirmsTheCodeOnceForTheSavedLogin() {
        // A random code for each run, so the server has never seen it used.
        String code = "qr-" + UUID.randomUUID();
        // Before any login is saved, the scan ends with the no-login toast.
        assertEquals(game.getString(R.string.e_twui4_scan_no_login), scan(code));
        TwuiEntrance.setLoginInfo(game, auth(LoginSteps.login(game, "player01", "123456")));
        assertEquals(game.getString(R.string.e_twui4_scan_success), scan(code));
        // The same code a second time is refused by the server, and its message becomes the toast.
        assertEquals("this code was already used", scan(code));
    }

    /** openScan, then the scanner app answers code: the toast that ScanActivity ends with. */
    private String scan(String code) {
        TwuiEntrance.openScan(game, null);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, awaitStarted(game)).setup().get();
        // ScanActivity asks a scanner app with ACTION_SCAN, and the answer is fed back with the
        // code in EXTRA_RESULT.
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanActivity.ACTION_SCAN, ask.getAction());
        shadowOf(scan).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(ScanActivity.EXTRA_RESULT, code));
        Idle.until(scan::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }
}
