/*
 * Holds the request and reply handling shared by SDK handlers. parseReq admits each incoming JSON
 * request only while the init flag is set and records its command. setRet builds the reply object
 * and sends it to Lua through Cocos2dxLuaJavaBridge. Subclasses supply init, onCreate, doSdkReq
 * and doSdkQuit, and override only the lifecycle hooks they need, which otherwise do nothing.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the game's SDK handler. Lua sends each request as a JSON object whose "method" field
 * names the command; every reply goes back to the Lua global function LUA_CALLBACK as one JSON
 * object carrying the same "method". AppActivity forwards its lifecycle to the hooks below.
 */
public abstract class AsynSdkReq {
    public static final String LUA_CALLBACK = "onSdkResult";
    public static final String KEY_METHOD = "method";

    protected Activity curActivity;
    /**
     * parseReq accepts requests only while this is true; within this class, only destroy changes
     * it.
     */
    protected boolean isSdkInit;
    /** The command of the request being handled, set by parseReq. */
    protected int mSdkCmd;

    public abstract void init(Activity activity);

    protected abstract void onCreate(Activity activity, Bundle bundle, boolean initSdk);

    public abstract void doSdkReq(JSONObject data);

    protected abstract void doSdkQuit(JSONObject data);

    /**
     * Returns the request's fields, with its command in mSdkCmd, or null for a request that comes
     * before init or names no command.
     */
    protected JSONObject parseReq(JSONObject data) {
        if (!isSdkInit || data == null || !data.has(KEY_METHOD)) {
            return null;
        }
        // optInt turns a value that is not numeric, such as {"method":"x"}, into 0. Every accepted
        // request overwrites mSdkCmd, so it holds the latest request's command.
        mSdkCmd = data.optInt(KEY_METHOD);
        return data;
    }

    /**
     * Hands one reply to Lua: {"status", "type", "code", "data" (JSON text or null), "method"}.
     */
    protected void setRet(int status, int type, int code, String data, int method) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("type", type);
            ret.put("code", code);
            // JSONObject.NULL keeps the "data" key in the reply as JSON null, where putting a
            // plain null would drop the key.
            ret.put("data", data == null ? JSONObject.NULL : data);
            ret.put(KEY_METHOD, method);
        } catch (JSONException e) {
            // A failed put is only printed; the reply is still sent with the fields put before it.
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_CALLBACK, ret.toString());
    }

    /**
     * Stops taking requests: later ones are rejected as before init. curActivity stays for the
     * lifecycle calls that follow the game's exit.
     */
    public void destroy() {
        isSdkInit = false;
    }

    protected void onNewIntent(Intent intent) {
    }

    protected void onRestart() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
