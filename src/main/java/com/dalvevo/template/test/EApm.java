/*
 * Lets callers record which public phone and account calls were made. Each Api method only fixes
 * the name it passes to report, which builds the log and sends it through ApmHelper.
 */
package com.dalvevo.template.test;

import android.app.Activity;

import com.dalvevo.core.apm.ApmHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * APM events of the public API: one "t_api_call" record per call, tagged with the API's name and
 * the calling Activity.
 */
public class EApm {

    public static class Api {

        public static void phoneBind(Activity activity) {
            report(activity, "phoneBind");
        }

        public static void phoneCheck(Activity activity) {
            report(activity, "phoneCheck");
        }

        public static void sendVerificationCode(Activity activity) {
            report(activity, "sendVerificationCode");
        }

        public static void phoneBindWithVerificationCode(Activity activity) {
            report(activity, "phoneBindWithVerificationCode");
        }

        public static void accountBind(Activity activity) {
            report(activity, "accountBind");
        }

        public static void accountCheck(Activity activity) {
            report(activity, "accountCheck");
        }
    }

    private static void report(Activity activity, String api) {
        // Each event gets two tags. api holds the call's name, for example "phoneBind". page holds
        // the Activity's runtime class name, so a subclass reports its own name rather than a base
        // class.
        Map<String, String> tags = new HashMap<>();
        tags.put("api", api);
        tags.put("page", activity.getClass().getName());
        ApmHelper apm = ApmHelper.getInstance();
        // The bean is created and reported on the same ApmHelper instance, as an Event.
        apm.reportApmData(activity, apm.createApmLogBean(activity, "t_api_call", "", tags, null, false),
                ApmHelper.ApmLogType.Event, null);
    }
}
