/*
 * Gives each activity instance its own PfHandlerImp and forwards every lifecycle and result
 * callback to it, each after the matching super call. A static reference to the latest created
 * activity lets Lua reach the game. sdkReq parses the JSON request on the calling thread and posts
 * it to that activity's UI thread, where the handler runs it. onCreate registers the activity,
 * then calls init, then the handler's own onCreate. onDestroy unregisters the activity only if no
 * newer instance has taken its place.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's launcher. It runs PfHandlerImp, forwards its lifecycle to it, and takes Lua's
 * requests through the static sdkReq.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";

    /** The running game, which Lua's static calls reach. */
    private static AppActivity sActivity;

    private final PfHandlerImp mSdkHandler = new PfHandlerImp();

    /**
     * Lua's entry: one request as JSON text, e.g. {"method":1}, handled on the UI thread. A request
     * that is not JSON, or comes while no game runs, is dropped.
     */
    public static void sdkReq(String req) {
        // The field is read once into a local, so an onDestroy that clears sActivity afterwards
        // cannot change which activity the request is posted to.
        final AppActivity activity = sActivity;
        if (activity == null) {
            Log.w(TAG, "no running game for " + req);
            return;
        }
        final JSONObject data;
        try {
            // Parsing here means malformed text never reaches the UI thread's queue.
            data = new JSONObject(req);
        } catch (JSONException e) {
            Log.w(TAG, "not a JSON request: " + req);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.mSdkHandler.doSdkReq(data);
            }
        });
    }

    /** Ends the game by finishing the running AppActivity. */
    public static void exitGame() {
        if (sActivity != null) {
            sActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, sdkReq and exitGame target this instance; a later onCreate of another
        // instance replaces it.
        sActivity = this;
        mSdkHandler.init(this);
        mSdkHandler.onCreate(this, savedInstanceState, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdkHandler.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdkHandler.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdkHandler.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdkHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdkHandler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdkHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdkHandler.onDestroy();
        // The check stops this older activity, when destroyed, from unregistering a newer one that
        // its own onCreate has already registered.
        if (sActivity == this) {
            sActivity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdkHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSdkHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
