/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge), whose
 * native engine is not here. The one call that hands a reply to Lua logs it under the tag
 * "Cocos2dxLua" and keeps it in `replies`, where the example and tests read what Lua would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {

    /** Every reply handed to Lua, oldest first. */
    public static final List<String> replies = new CopyOnWriteArrayList<>();

    /**
     * Runs no Lua and always returns 0; the engine calls the named function natively.
     */
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLua", luaFunctionName + "(" + value + ")");
        replies.add(value);
        return 0;
    }
}
