/*
 * Checks the steps TwuiEntrance.login takes before it starts LoginActivity, each one decided by
 * SdkServer data that the tests edit in place. The steps are the login announcement, the
 * activation switch stored under ACTIVATION_CODE, the game notice fetched by init, and the terms
 * dialog whose agreement is stored under PROTOCOL_DIALOG_DISPLAY. loginReachesLoginActivity is the
 * common end check. The @After step restores the server's config and announcement so edits do not
 * reach later tests.
 */
package com.dalvevo.tw.login;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.dalvevo.tw.login.LoginSteps.awaitDialog;
import static com.dalvevo.tw.login.LoginSteps.awaitStarted;
import static com.dalvevo.tw.login.LoginSteps.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.server.SdkServer;
import com.dalvevo.testing.Idle;
import com.dalvevo.tw.login.dialog.AnnouncementDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.dialog.MessageDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** init, then login's steps up to LoginActivity: announcement, activation switch, notice, terms. */
@RunWith(RobolectricTestRunner.class)
public class TwuiEntranceLoginTest {

    /**
     * Preference key for the terms agreement; true skips the terms dialog.
     */
    private static final String AGREED = "PROTOCOL_DIALOG_DISPLAY";
    private final Activity game = LoginSteps.game();
    /**
     * The live server data; editing it changes the server's next answers.
     */
    private final JsonObject data = SdkServer.start().data;

    @After
    public void resetServer() {
        LoginSteps.resetServer();
    }

    private void loginReachesLoginActivity() {
        TwuiEntrance.login(game, null);
        assertEquals(LoginActivity.class.getName(), awaitStarted(game).getComponent().getClassName());
    }

    @Test
    public void announcementShownNoneOrFailedAllContinue() {
        SpUtil.saveBoolean(game, AGREED, true);
        loginReachesLoginActivity();
        assertNull(ShadowDialog.getLatestDialog());
        JsonObject announcement = data.getAsJsonObject("announcement");
        announcement.addProperty("open", true);
        // With allowLogin both true and false, login continues to LoginActivity once the dialog's
        // positive button is clicked.
        for (boolean allowLogin : new boolean[]{true, false}) {
            announcement.addProperty("allowLogin", allowLogin);
            TwuiEntrance.login(game, null);
            LoginAnnouncementDialog dialog = awaitDialog(LoginAnnouncementDialog.class);
            assertEquals(announcement.get("content").getAsString(), shadowOf(dialog).getMessage().toString());
            // Nothing has been started while the announcement is showing.
            assertNull(shadowOf(game).getNextStartedActivity());
            click(dialog, BUTTON_POSITIVE);
            awaitStarted(game);
        }
        // With no announcement entry at all, login still continues.
        data.remove("announcement");
        loginReachesLoginActivity();
    }

    @Test
    public void activationSwitchSetsTheActivationState() {
        SpUtil.saveBoolean(game, AGREED, true);
        JsonObject activation = data.getAsJsonObject("config").getAsJsonObject("activation");
        // Required, with this device not yet listed, gives state 2.
        activation.addProperty("required", true);
        loginReachesLoginActivity();
        assertEquals(2, SpUtil.getInteger(game, "ACTIVATION_CODE"));
        // Adding this device's id to the list gives state 1.
        activation.getAsJsonArray("devices").add(DeviceUtil.getUUID(game));
        loginReachesLoginActivity();
        assertEquals(1, SpUtil.getInteger(game, "ACTIVATION_CODE"));
        // Not required gives state 0.
        activation.addProperty("required", false);
        loginReachesLoginActivity();
        assertEquals(0, SpUtil.getInteger(game, "ACTIVATION_CODE"));
        // Seeds 2 so the check below shows that a config with no activation entry resets the state
        // to 0 instead of leaving it.
        SpUtil.saveInteger(game, "ACTIVATION_CODE", 2);
        data.getAsJsonObject("config").remove("activation");
        loginReachesLoginActivity();
        assertEquals(0, SpUtil.getInteger(game, "ACTIVATION_CODE"));
    }

    @Test
    public void initFetchesTheConfigWhoseNoticeComesBeforeLogin() {
        SpUtil.saveBoolean(game, AGREED, true);
        // Giving the notice a game address makes the config fetched by init carry a notice to show
        // before LoginActivity.
        data.getAsJsonObject("config").getAsJsonObject("notice").addProperty("gameUrl", "http://127.0.0.1:18480/web/notice.html");
        TwuiEntrance.init(game);
        // Waits for init to store the login config, since login takes the notice from it.
        Idle.until(() -> AppInfo.getConfig(game, "login", Login.class) != null);
        TwuiEntrance.login(game, null);
        AnnouncementDialog dialog = awaitDialog(AnnouncementDialog.class);
        // By the time the notice is showing, the auto-login popup flag is set.
        assertTrue(DataHelper.isAutoLoginPopup(game));
        assertNull(shadowOf(game).getNextStartedActivity());
        click(dialog, BUTTON_POSITIVE);
        awaitStarted(game);
    }

    @Test
    public void termsMustBeAgreedOnceElseLoginIsCancelled() {
        LoginSteps.Recorder recorder = new LoginSteps.Recorder();
        // Saved auto-login info is seeded so the final refusal can be seen to clear it, while a
        // decline-then-agree pass keeps it.
        DataHelper.saveAutoLoginInfo(game, new LoginAuthBean("10001", "1", "s", "t"));
        TwuiEntrance.login(game, recorder);
        click(awaitDialog(ProtocolDialog.class), BUTTON_POSITIVE);
        awaitStarted(game);
        // Agreeing stores the flag, so the next login skips the dialog and the last dialog is no
        // longer showing.
        assertTrue(SpUtil.getBoolean(game, AGREED));
        loginReachesLoginActivity();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SpUtil.saveBoolean(game, AGREED, false);
        TwuiEntrance.login(game, recorder);
        // Declining opens a message dialog whose positive button agrees after all and lets login
        // continue.
        click(awaitDialog(ProtocolDialog.class), BUTTON_NEGATIVE);
        click(awaitDialog(MessageDialog.class), BUTTON_POSITIVE);
        awaitStarted(game);
        assertTrue(SpUtil.getBoolean(game, AGREED));
        assertNotNull(DataHelper.getAutoLoginInfo(game));

        SpUtil.saveBoolean(game, AGREED, false);
        TwuiEntrance.login(game, recorder);
        click(awaitDialog(ProtocolDialog.class), BUTTON_NEGATIVE);
        // Declining twice cancels the login once and clears the saved auto-login info.
        click(awaitDialog(MessageDialog.class), BUTTON_NEGATIVE);
        assertEquals(1, recorder.cancels);
        assertNull(DataHelper.getAutoLoginInfo(game));
        TwuiEntrance.login(game, recorder);
        // Cancelling either the terms dialog or the message dialog also counts as a cancel,
        // bringing the total to three.
        awaitDialog(ProtocolDialog.class).cancel();
        TwuiEntrance.login(game, recorder);
        click(awaitDialog(ProtocolDialog.class), BUTTON_NEGATIVE);
        awaitDialog(MessageDialog.class).cancel();
        Idle.until(() -> recorder.cancels == 3);
        assertFalse(SpUtil.getBoolean(game, AGREED));
        // None of the cancelled passes stored the agreement or started LoginActivity.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(recorder.results.isEmpty());
    }
}
