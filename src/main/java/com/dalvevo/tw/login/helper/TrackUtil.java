/*
 * Wraps ApmHelper's singleton: builds a log bean from the event name and value, then reports it as
 * an Event record.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.core.apm.ApmHelper;

/**
 * Tracking of the login screens: each event goes out as one APM record.
 */
public class TrackUtil {

    public static void logEvent(Context context, String event, String value) {
        ApmHelper apm = ApmHelper.getInstance();
        apm.reportApmData(context, apm.createApmLogBean(context, event, value, null, null, false),
                ApmHelper.ApmLogType.Event, null);
    }
}
