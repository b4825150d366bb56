/*
 * Robolectric tests of AppActivity as the bridge between Lua and EfunSDK. A JSON request enters
 * through the static sdkReq, the SDK's answers arrive via the main looper, and each reply reaches
 * Lua as JSON collected in Cocos2dxLuaJavaBridge.replies. send() returns only one request's
 * replies, as "method:data" strings with single quotes. sdkCalls() reads the SDK's log tag to
 * check which SDK methods ran and in what order.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.efun.sdk.entrance.EfunSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Most requests are acknowledged with null data before their answer; these are the two reply
     * pairs a share request can give.
     */
    private static final List<String> OK = asList("7:null", "7:{'errno':0}");
    private static final List<String> FAIL = asList("7:null", "7:{'errno':-1}");

    private ActivityController<AppActivity> game;

    @Before
    public void startGame() {
        // The replies list is static and keeps growing, so it is emptied before each test.
        Cocos2dxLuaJavaBridge.replies.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void unpaid() {
        // The paid flag lives on the SDK singleton and outlives a test, so it is reset after each
        // one.
        EfunSDK.getInstance().setPaid(false);
    }

    /**
     * Sends one request through Lua's entry, lets the main looper deliver the SDK's answers and
     * returns the replies as "method:data", in the order they reached Lua.
     */
    private static List<String> send(String req) throws Exception {
        int from = Cocos2dxLuaJavaBridge.replies.size();
        AppActivity.sdkReq(req);
        // The SDK answers through the main looper, so no reply arrives until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (String reply : Cocos2dxLuaJavaBridge.replies.subList(from, Cocos2dxLuaJavaBridge.replies.size())) {
            JSONObject r = new JSONObject(reply);
            out.add(r.getInt("method") + ":" + String.valueOf(r.get("data")).replace('"', '\''));
        }
        return out;
    }

    /** The stand-in SDK's last n calls. */
    private static List<String> sdkCalls(int n) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EfunSDK.TAG)) {
            calls.add(item.msg);
        }
        // Asking for more entries than the log holds returns them all, which is how sdkCalls(99)
        // reads the whole log.
        return calls.subList(Math.max(0, calls.size() - n), calls.size());
    }

    @Test
    public void loginAnswersTheSessionOrTheBackOut() throws Exception {
        List<String> login = send("{'method':1}");
        assertEquals(1, login.size());
        // Success is errno 1 with a 36-character hex-and-dash session token and loginType efun. A
        // backed-out login gets errno 3 alone, with no null acknowledgement before it.
        assertTrue(login.get(0), login.get(0).matches(
                "1:\\{'errno':1,'sessionToken':'[-0-9a-f]{36}','thirdPlateId':'','loginType':'efun'}"));
        EfunSDK.getInstance().backOutNextLogin();
        assertEquals(asList("1:{'errno':3}"), send("{'method':1}"));
    }

    @Test
    public void logoutTearsDownThePlatformThenAnswers21() throws Exception {
        assertEquals(asList("8:{'errno':21}"), send("{'method':8}"));
        // Logout answers errno 21, and the SDK is asked to log out and then to destroy its
        // platform.
        assertEquals(asList("efunLogout", "efunDestoryPlatform"), sdkCalls(2));
    }

    @Test
    public void payAndPreRegisterRewardFailUntilPaid() throws Exception {
        assertEquals(asList("2:null", "2:{'errno':13}"), send("{'method':2,'itemId':'gem1'}"));
        assertEquals(asList("107:null", "107:{'errno':-1}"), send("{'method':107}"));
        EfunSDK.getInstance().setPaid(true);
        assertEquals(asList("2:null", "2:{'errno':11}"), send("{'method':2,'itemId':'gem1'}"));
        // Payment answers errno 13 while unpaid and 11 once paid, and the pre-register reward goes
        // from -1 to 0.
        assertEquals(asList("107:null", "107:{'errno':0}"), send("{'method':107}"));
    }

    @Test
    public void verifyTokenEchoesItsDataAndItsUserIdCarriesThePhoneBind() throws Exception {
        // The verify request's Extra.data comes back as its answer, and its userId becomes the
        // user for the bind checks. p1 starts unbound. A code request without phoneNumber answers
        // 1 and with one answers 0. Binding without captchaCode answers 1 and with it answers 0,
        // after which p1 reads as bound. Switching to p2 reads as unbound again, so the state is
        // kept per user.
        String verify = "{'method':101,'Extra':{'data':{'userId':'%s','accessToken':'t'}}}";
        assertEquals(asList("101:{'userId':'p1','accessToken':'t'}"), send(String.format(verify, "p1")));
        assertEquals(asList("108:null", "108:{'errno':0,'checkPhoneBindState':0}"), send("{'method':108}"));
        assertEquals(asList("109:null", "109:{'errno':0,'sendVerfiyCodeState':1}"), send("{'method':109}"));
        assertEquals(asList("109:null", "109:{'errno':0,'sendVerfiyCodeState':0}"),
                send("{'method':109,'phoneNumber':'0912'}"));
        assertEquals(asList("110:null", "110:{'errno':0,'phoneBindState':1}"),
                send("{'method':110,'phoneNumber':'0912'}"));
        assertEquals(asList("110:null", "110:{'errno':0,'phoneBindState':0}"),
                send("{'method':110,'phoneNumber':'0912','captchaCode':'1234'}"));
        assertEquals(asList("108:null", "108:{'errno':0,'checkPhoneBindState':1}"), send("{'method':108}"));
        send(String.format(verify, "p2"));
        assertEquals(asList("108:null", "108:{'errno':0,'checkPhoneBindState':0}"), send("{'method':108}"));
    }

    @Test
    public void accountBindMapsTheBoundFlag() throws Exception {
        send("{'method':101,'Extra':{'data':{'userId':'a1'}}}");
        assertEquals(asList("111:null", "111:{'errno':0,'checkBindState':0}"), send("{'method':111}"));
        assertEquals(asList("112:null", "112:{'errno':0,'bindState':0}"), send("{'method':112}"));
        // Binding answers bindState 0, after which the same user reads as bound.
        assertEquals(asList("111:null", "111:{'errno':0,'checkBindState':1}"), send("{'method':111}"));
    }

    @Test
    public void quitShowsTheExitDialogAndOkEndsTheGame() throws Exception {
        assertEquals(asList("3:null"), send("{'method':3,'title':'Bye','ok':'Yes'}"));
        AlertDialog partial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(partial.isShowing());
        assertEquals("Bye", shadowOf(partial).getTitle());
        assertEquals("", String.valueOf(shadowOf(partial).getMessage()));
        // Without msg and cancel, the dialog has an empty message and no visible positive button,
        // and the request gets only the null acknowledgement.
        assertEquals(View.GONE, partial.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        send("{'method':3,'title':'Bye','msg':'Leave?','ok':'Yes','cancel':'No'}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(dialog).getMessage());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
        // Once the game is finishing, an unknown method gets no reply at all, unlike in
        // onlyAcceptedRequestsAreAnswered.
        assertEquals(emptyList(), send("{'method':999}"));
        PfHandlerImp quit = new PfHandlerImp();
        quit.init(game.get());
        quit.destroy();
        // Destroying a second handler leaves its curActivity pointing at the game activity.
        assertSame(game.get(), quit.curActivity);
    }

    @Test
    public void shareAnswersByPlatformAndContent() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 2×2 PNG to the cache directory, so the image share has a readable
            // file.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A share succeeds with a link or a readable image. Platform 0 with type 0 and no content
        // fails, as does a missing image file, and platform 3 gets only the acknowledgement.
        assertEquals(OK, send("{'method':7,'linkUrl':'https://g.example/'}"));
        assertEquals(FAIL, send("{'method':7,'SharePlatform':0,'ShareType':0}"));
        assertEquals(OK, send("{'method':7,'ShareType':1,'imagePath':'" + png + "'}"));
        assertEquals(FAIL, send("{'method':7,'ShareType':1,'imagePath':'/no/such.png'}"));
        assertEquals(OK, send("{'method':7,'SharePlatform':1,'linkUrl':'https://g.example/'}"));
        assertEquals(OK, send("{'method':7,'SharePlatform':2,'imagePath':'" + png + "'}"));
        assertEquals(asList("7:null"), send("{'method':7,'SharePlatform':3,'linkUrl':'https://g.example/'}"));
    }

    @Test
    public void pagesOpenAndTheStoreReviewIsPinnedToPlay() throws Exception {
        assertEquals(asList("102:null", "102:{'errno':0}"), send("{'method':102}"));
        assertEquals(asList("103:null"), send("{'method':103,'url':'https://news.example/1'}"));
        Intent tab = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://news.example/1", tab.getDataString());
        assertEquals(asList("113:null"), send("{'method':113}"));
        Intent store = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvevo.tw", store.getDataString());
        // The review page is a Play web address limited to the Play Store app's package.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void roleAndEventReportsReachTheSdk() throws Exception {
        assertEquals(asList("104:null"), send("{'method':104}"));
        assertEquals(asList("27:null"), send("{'method':27}"));
        assertEquals(asList("105:null"), send("{'method':105,'eventName':'lv10'}"));
        assertEquals(asList("106:null"), send("{'method':106,'eventName':'open'}"));
        // Four requests give five SDK calls, so one of them triggers two; the event names are
        // passed through.
        assertEquals(asList("efunRoleCreate", "efunRoleLogin", "efunShowPlatform", "efunTrackEvent lv10",
                "efunPerformanceAnalysis open"), sdkCalls(5));
    }

    @Test
    public void onlyAcceptedRequestsAreAnswered() throws Exception {
        AppActivity.sdkReq("{'method':999}");
        AppActivity.sdkReq("{'cmd':1}");
        AppActivity.sdkReq("not json");
        new PfHandlerImp().doSdkReq(new JSONObject("{'method':999}"));
        // Only the first call reaches Lua: an unknown method sent through sdkReq gets one default
        // reply. A request without a method, text that is not JSON, and doSdkReq on a handler that
        // was never given init answer nothing.
        assertEquals(asList("{\"status\":1,\"type\":2,\"code\":0,\"data\":null,\"method\":999}"),
                Cocos2dxLuaJavaBridge.replies);
    }

    @Test
    public void everyLifecycleEventReachesTheSdk() {
        game.pause().stop().restart().resume().newIntent(new Intent());
        game.get().onActivityResult(1, 0, null);
        game.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        game.pause().stop().destroy();
        // The whole SDK log, oldest first, starting from its initial entry; the restart step
        // accounts for the two onStart entries in a row.
        assertEquals(asList("initial", "onCreate", "onStart", "onResume", "onPause", "onStop", "onStart", "onStart",
                "onResume", "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop",
                "onDestroy"), sdkCalls(99));
    }
}
