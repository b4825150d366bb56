/*
 * Sends JSON requests through AppActivity.sdkReq in order and matches replies to them by position
 * in Cocos2dxLuaJavaBridge.replies. That list is the one shared channel between the two sides.
 * After the loop, the latest alert dialog is answered with its positive button and the activity's
 * finishing state is printed.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the Lua engine: starts the game, sends one request per command through AppActivity's
 * entry, lets the main looper deliver the SDK's answers and prints every reply that Lua would
 * get, in the order it gets them. Run with
 * mvn -B test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Requests run in array order, so each sees the SDK state that earlier ones left. The 108
     * request appears twice, with other requests between, so its replies at both points can be
     * compared. The entry with title, msg, ok and cancel stays last because the test reads the
     * latest alert dialog after the loop.
     */
    private static final String[] REQUESTS = {
            "{'method':1}",
            "{'method':101,'Extra':{'data':{'userId':'10086','timestamp':'1700000000','expired':'1700086400',"
                    + "'sign':'5f2b','accessToken':'at-1','event':'login'}}}",
            "{'method':104,'serverCode':'s1','serverName':'Dawn','roleId':'r7','roleName':'Kai','roleLevel':'1'}",
            "{'method':27,'serverCode':'s1','serverName':'Dawn','roleId':'r7','roleName':'Kai','roleLevel':'1'}",
            "{'method':105,'serverCode':'s1','serverName':'Dawn','roleId':'r7','eventName':'tutorial_done'}",
            "{'method':106,'eventName':'first_battle'}",
            "{'method':2,'serverCode':'s1','roleId':'r7','roleName':'Kai','roleLevel':'1','itemId':'gem_60',"
                    + "'productName':'60 gems','productPrice':'0.99','currency':'USD','remark':'order-1'}",
            "{'method':107,'serverCode':'s1','roleId':'r7','roleName':'Kai','roleLevel':'1'}",
            "{'method':7,'SharePlatform':0,'ShareType':0,'linkUrl':'https://game.example/invite'}",
            "{'method':7,'SharePlatform':0,'ShareType':1,'imagePath':'/sdcard/missing.png'}",
            "{'method':7,'SharePlatform':1,'linkUrl':'https://game.example/invite'}",
            "{'method':7,'SharePlatform':2,'linkUrl':'https://game.example/invite'}",
            "{'method':102}",
            "{'method':103,'url':'https://game.example/news'}",
            "{'method':108,'serverCode':'s1','roleId':'r7'}",
            "{'method':109,'serverCode':'s1','roleId':'r7','phoneNumber':'0912345678'}",
            "{'method':110,'serverCode':'s1','roleId':'r7','phoneNumber':'0912345678','captchaCode':'4321'}",
            "{'method':108,'serverCode':'s1','roleId':'r7'}",
            "{'method':111,'serverCode':'s1','roleId':'r7'}",
            "{'method':112,'serverCode':'s1','roleId':'r7'}",
            "{'method':113}",
            "{'method':42}",
            "{'method':8}",
            "{'method':3,'title':'Leave the game?','msg':'Your progress is saved.','ok':'Leave','cancel':'Stay'}",
    };

    @Test
    public void playTheEngine() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String req : REQUESTS) {
            // Remembering the list size skips replies from earlier requests. Whatever arrives
            // while the main looper is idled is printed as this request's replies, and anything
            // posted later is counted under a later request.
            int from = Cocos2dxLuaJavaBridge.replies.size();
            System.out.println("Lua -> " + req);
            AppActivity.sdkReq(req);
            shadowOf(Looper.getMainLooper()).idle();
            for (String reply : Cocos2dxLuaJavaBridge.replies.subList(from, Cocos2dxLuaJavaBridge.replies.size())) {
                System.out.println("   <- " + reply);
            }
        }
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog: " + shadowOf(exit).getTitle() + " / " + shadowOf(exit).getMessage());
        // Clicking and then idling again lets the button's handler run before isFinishing is read.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OK pressed, game finishing: " + game.isFinishing());
    }
}
