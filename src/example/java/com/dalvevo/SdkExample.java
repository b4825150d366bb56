package com.dalvevo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.server.SdkServer;
import com.dalvevo.tw.login.widget.CharacterButton;
import com.dalvevo.tw.login.widget.VerificationCodeButton;
import com.dalvevo.tw.login.widget.ZoomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays a game that uses the SDK as a library: a plain Activity of its own calls the public API
 * and prints what comes back. Run: mvn -B test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** The game's own screen. */
    public static class GameActivity extends Activity {
        LinearLayout root;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            setContentView(root);
        }
    }

    private static void print(String what) {
        System.out.println("[SdkExample] " + what);
    }

    @Test
    public void playTheGame() {
        SdkServer.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        widgets(game);
    }

    private void widgets(GameActivity game) {
        for (String type : new String[]{"efun", "google", "fb", "mac", "hms", "baha", "efun_register"}) {
            CharacterButton button = new CharacterButton(game, type, true);
            button.setHomeOnClickListener((view, t) -> print("login button clicked: " + t));
            game.root.addView(button);
            TextView label = (TextView) ((LinearLayout) button.getChildAt(0)).getChildAt(1);
            print("CharacterButton " + type + ": \"" + label.getText() + "\"");
            button.performClick();
        }
        ZoomButton zoom = new ZoomButton(game, "mac");
        zoom.setHomeOnClickListener((view, t) -> print("zoom button clicked: " + t));
        game.root.addView(zoom);
        zoom.performClick();
        VerificationCodeButton code = new VerificationCodeButton(game);
        game.root.addView(code);
        code.setClickedTime(0L);
        print("VerificationCodeButton, never fetched: \"" + code.getText() + "\", clickable " + code.isClickable());
        code.setClickedTime(System.currentTimeMillis());
        print("VerificationCodeButton, just fetched: clickable " + code.isClickable());
    }
}
