/*
 * Runs LoginActivity end to end against the SdkServer that LoginSteps.game starts, working its
 * fragments the way a player would and recording outcomes through LoginSteps.Recorder. Each test
 * opens the activity through TwuiEntrance.login and waits with Idle.until for the server's
 * answers. It then checks the listener calls, the saved session, and the account, type, sign and
 * timestamp that TwuiEntrance's getters return. Saved preferences carry over between openings
 * within a test, which the password refill and the auto-login checks rely on.
 */
package com.dalvevo.tw.login;

import static com.dalvevo.tw.login.LoginSteps.openLogin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.server.SdkServer;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.view.ActivationFragment;
import com.dalvevo.tw.login.view.BindFragment;
import com.dalvevo.tw.login.view.HomeFragment;
import com.dalvevo.tw.login.view.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** LoginActivity as TwuiEntrance.login starts it: account, device, Google, Facebook and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A new activity is built for each test; the first build in the run also snapshots the
     * server's default data.
     */
    private final Activity game = LoginSteps.game();

    @Test
    public void accountLoginNeedsBothFieldsAndTheRightPassword() {
        LoginSteps.Recorder recorder = new LoginSteps.Recorder();
        LoginActivity login = openLogin(game, recorder);
        View form = LoginSteps.accountForm(login);
        // A password of one space is rejected with the empty-fields toast, so blank input never
        // reaches the server.
        LoginSteps.submit(form, "player01", " ");
        assertEquals(game.getString(R.string.e_twui4_t_account_pass_empty), ShadowToast.getTextOfLatestToast());
        LoginSteps.submit(form, "player01", "654321");
        // The wrong password does reach the server, and its error text becomes the toast;
        // Idle.until waits for that answer.
        Idle.until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        LoginSteps.submit(form, "player01", "123456");
        // Only this third attempt yields a result; the size check below confirms the first two
        // added none.
        Idle.until(() -> !recorder.results.isEmpty());
        LoginResultBean bean = recorder.results.get(0);
        assertEquals(1, recorder.results.size());
        assertEquals("10001", bean.getUserId());
        assertEquals(bean.getSessionToken(), DataHelper.getSessionToken(game));
        assertTrue(login.isFinishing());
        // A successful account login stores the account, the login type and the result's sign and
        // timestamp where TwuiEntrance's getters read them.
        assertEquals("player01", TwuiEntrance.getAccount(game));
        assertEquals("efun", TwuiEntrance.getLoginType(game));
        assertEquals(bean.getSign(), TwuiEntrance.getLoginSign(game));
        assertEquals(bean.getTimestamp(), TwuiEntrance.getLoginTimeStamp(game));

        // filled in the next time; backing out of the first screen cancels
        login = openLogin(game, recorder);
        form = LoginSteps.accountForm(login);
        assertEquals("123456", ((EditText) form.findViewById(R.id.e_twui4_login_password)).getText().toString());
        login.onBackPressed();
        // Two backs are needed: the first leaves the account form for the first screen, and the
        // second, on that screen, is the one that cancels.
        login.onBackPressed();
        assertEquals(1, recorder.cancels);
        assertTrue(login.isFinishing());
    }

    @Test
    public void deviceLoginKeepsOneGuestAccountPerDevice() {
        // With a null account LoginSteps.login presses the first screen's second button, the
        // device login.
        LoginResultBean first = LoginSteps.login(game, null, null);
        LoginResultBean second = LoginSteps.login(game, null, null);
        assertEquals("mac", first.getLoginType());
        assertEquals(first.getUserId(), second.getUserId());
        // The same guest user is returned both times, but each login is issued a new session
        // token.
        assertNotEquals(first.getSessionToken(), second.getSessionToken());
    }

    @Test
    public void savedLoginInfoLogsInAtOnceWhileItsSessionIsCurrent() {
        TwuiEntrance.init(game);
        // init fetches the login config asynchronously; setLoginInfo and the auto-login are only
        // run once that config has been stored.
        Idle.until(() -> AppInfo.getConfig(game, "login", Login.class) != null);
        // Saves the auth from a fresh account login as the login info that the next openLogin
        // picks up automatically.
        TwuiEntrance.setLoginInfo(game, LoginSteps.auth(LoginSteps.login(game, "player01", "123456")));
        LoginSteps.Recorder recorder = new LoginSteps.Recorder();
        LoginActivity login = openLogin(game, recorder);
        assertTrue(ShadowToast.showedToast(game.getString(R.string.e_twui4_t_auto_login)));
        Idle.until(() -> !recorder.results.isEmpty());
        assertEquals("10001", recorder.results.get(0).getUserId());
        assertEquals(recorder.results.get(0).getSessionToken(), DataHelper.getSessionToken(game));
        assertTrue(login.isFinishing());

        // that login replaced the saved one's session: refused, the screen stays
        login = openLogin(game, recorder);
        Idle.until(() -> ShadowToast.showedToast("login expired, please log in again"));
        assertEquals(1, recorder.results.size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void activationAndBindScreensHaveTheirWaysIn() {
        // Turns on the activation requirement in the server's config before opening, so the
        // activity starts on the activation fragment; resetServer below restores the default.
        SdkServer.start().data.getAsJsonObject("config").getAsJsonObject("activation").addProperty("required", true);
        LoginSteps.Recorder recorder = new LoginSteps.Recorder();
        LoginActivity login = openLogin(game, recorder);
        // Runs the main looper so the transaction showing the activation fragment is committed
        // before the lookup.
        shadowOf(login.getMainLooper()).idle();
        assertNotNull(login.getFragmentManager().findFragmentByTag(ActivationFragment.FLAG));
        // A single back on the activation screen both cancels the login and finishes the activity.
        login.onBackPressed();
        assertEquals(1, recorder.cancels);
        assertTrue(login.isFinishing());

        LoginSteps.resetServer();
        login = openLogin(game, recorder);
        LoginSteps.accountForm(login).findViewById(R.id.e_twui4_login_bind).performClick();
        // The bind click only queues a fragment transaction; executing it now lets the lookup
        // below find the bind fragment.
        login.getFragmentManager().executePendingTransactions();
        assertNotNull(login.getFragmentManager().findFragmentByTag(BindFragment.FLAG));
        login.onBackPressed();
        // Back from the bind screen returns to the account form instead of finishing.
        assertTrue(login.getFragmentManager().findFragmentByTag(LoginFragment.FLAG).isVisible());

        // the account manager's bind screen stands alone; back or its back arrow closes it
        DataHelper.saveAutoLoginInfo(game, new LoginAuthBean("10001", "1", "s", "t"));
        // The value 0 means the system back; the other pass clicks the view whose id is R.id.back.
        for (int back : new int[]{0, R.id.back}) {
            TwuiEntrance.startAccountManager(game, null);
            ShadowDialog.getLatestDialog().findViewById(R.id.e_twui4_manage_bind).performClick();
            // The manager's bind button starts LoginActivity; built from that intent, the activity
            // shows only the bind fragment, with no first screen beneath it.
            login = Robolectric.buildActivity(LoginActivity.class, LoginSteps.awaitStarted(game)).setup().get();
            assertNotNull(login.getFragmentManager().findFragmentByTag(BindFragment.FLAG));
            assertNull(login.getFragmentManager().findFragmentByTag(HomeFragment.FLAG));
            if (back == 0) {
                login.onBackPressed();
            } else {
                login.findViewById(back).performClick();
                // Idles the looper so any work queued by the arrow's click runs before the
                // finishing check.
                shadowOf(login.getMainLooper()).idle();
            }
            assertTrue(login.isFinishing());
        }
        // Neither closing reached the recorder: the account manager was started with a null
        // listener, so the single cancel is the one from the activation screen.
        assertEquals(1, recorder.cancels);
        assertNotNull(DataHelper.getAutoLoginInfo(game));
    }

    @Test
    public void googleAndFacebookSignInThenLogInAsTheirAccount() {
        // The switch lists the login types whose buttons the first screen shows; with this list
        // the check below expects four buttons.
        SpUtil.saveString(game, "LOGIN_SWITCH", "efun,google,fb,hms,mac");
        // Pins Google sign-in to one random account for this test, so both Google logins resolve
        // to the same user.
        GoogleSignInClient.signInAs(UUID.randomUUID().toString());
        LoginSteps.Recorder recorder = new LoginSteps.Recorder();
        // With this switch, index 1 is the Google button and index 2 the Facebook one, as the
        // recorded types google, fb, google show; the third pass repeats Google.
        for (int button : new int[]{1, 2, 1}) {
            LoginActivity login = openLogin(game, recorder);
            LoginSteps.clickHome(login, button);
            assertEquals(4, ((ViewGroup) login.getFragmentManager().findFragmentByTag(HomeFragment.FLAG).getView()).getChildCount());
            Idle.until(login::isFinishing);
        }
        List<LoginResultBean> results = recorder.results;
        assertEquals(List.of("google", "fb", "google"), results.stream().map(LoginResultBean::getLoginType).collect(Collectors.toList()));
        assertEquals(results.get(0).getUserId(), results.get(2).getUserId());
        // A different provider gives a different user.
        assertNotEquals(results.get(0).getUserId(), results.get(1).getUserId());
    }
}
