/*
 * Forwards info logs to LogUtil unchanged; the one-argument form uses LogUtil's default tag.
 */
package com.dalvevo.tw.login.helper;

import com.dalvevo.util.LogUtil;

public class LogUtils {

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void i(String msg) {
        LogUtil.i(msg);
    }
}
