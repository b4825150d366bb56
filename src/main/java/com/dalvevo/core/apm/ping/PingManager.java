/*
 * Accepts ping and trace-route targets from callers, runs each one as a background task on a named
 * scheduler, and reports the parsed results through ApmHelper. Each add method checks and records
 * its target under the instance lock before submitting. The task removes the target again once its
 * probe finishes, so a target that is already queued or running is dropped rather than probed
 * twice. Ping results go out as one t_perform_ping event per target. Trace routes go out as one
 * batch of t_perform_mtr events, one event per hop.
 */
package com.dalvevo.core.apm.ping;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.util.SingleThreadCachedScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类
 */
public class PingManager {

    private final String TAG = PingManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call, so later calls return the same instance
     * whatever context they pass.
     */
    private static PingManager sInstance;
    private final Context mContext;
    private SingleThreadCachedScheduler mExecutor;

    /**
     * Targets queued or running. A repeated target is skipped until its earlier task finishes.
     * Callers add and the executor thread removes, so both lists are synchronized.
     */
    private List<String> mRunningPingTargets;
    private List<String> mRunningTraceRouteTargets;

    private PingManager(Context context) {
        // Keeping only the application context stops the long-lived singleton from holding on to
        // the caller's activity or service context.
        mContext = context.getApplicationContext();

        mExecutor = new SingleThreadCachedScheduler("EsdkPingManager");

        mRunningPingTargets = Collections.synchronizedList(new ArrayList<>());
        mRunningTraceRouteTargets = Collections.synchronizedList(new ArrayList<>());
    }

    public static PingManager getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new PingManager(context);
        }

        return sInstance;
    }

    /**
     * Each target goes through the single-target overload, so each is checked against the running
     * list on its own.
     */
    public void addPingTask(List<String> targets) {
        for (String target : targets) {
            addPingTask(target);
        }
    }

    public synchronized void addPingTask(final String target) {

        if (mRunningPingTargets.contains(target)) {
            return;
        } else {
            mRunningPingTargets.add(target);
        }

        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                PingResult result = new NetPing().execute(target);
                // The target is freed before reporting, so a new request for the same host can be
                // accepted while this result is still being uploaded.
                mRunningPingTargets.remove(target);
                // A null result means ping failed or printed nothing, and then nothing is
                // reported.
                if (result != null) {
                    uploadPingResult(target, result);
                }
            }
        });

    }

    public void addTraceRouteTask(List<String> targets) {
        for (String target : targets) {
            addTraceRouteTask(target);
        }
    }

    public synchronized void addTraceRouteTask(final String target) {

        //判断是否已经在运行
        if (mRunningTraceRouteTargets.contains(target)) {
            return;
        } else {
            mRunningTraceRouteTargets.add(target);
        }

        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                TraceRouteResult result = new NetTraceRoute().execute(target);
                // Same order as the ping task: the target is freed first, and a null trace result
                // is not reported.
                mRunningTraceRouteTargets.remove(target);
                if (result != null) {
                    uploadTraceRouteResult(target, result);
                }
            }
        });
    }

    private void uploadPingResult(String target, PingResult result) {
        Map<String, String> tags = new HashMap<>();
        Map<String, Object> field = new HashMap();
        tags.put("host", target);
        // snt, received and loss stay null when ping's summary line was missing. best, avg and
        // wrst default to empty strings, so they are added only when parsed.
        field.put("snt", result.getSnt());
        field.put("received", result.getReceived());
        field.put("loss", result.getLoss());
        // The concatenation stores the list's string form, such as "[12.3, 11.8]", not separate
        // values.
        field.put("times", "" + result.getTimes());

        if (!TextUtils.isEmpty(result.getBest())) {
            field.put("best", result.getBest());
        }

        if (!TextUtils.isEmpty(result.getAvg())) {
            field.put("avg", result.getAvg());
        }

        if (!TextUtils.isEmpty(result.getWrst())) {
            field.put("wrst", result.getWrst());
        }

        ApmLogBean bean = ApmHelper.getInstance().createApmLogBean(mContext, "t_perform_ping", "", tags, field, false);
        bean.setWhiteValue(target);
        ApmHelper.getInstance().reportApmData(mContext, bean, ApmHelper.ApmLogType.Event, null);
    }

    private void uploadTraceRouteResult(String target, TraceRouteResult result) {
        List<ApmLogBean> beans = new ArrayList<>();
        for (TraceRouteHop hop : result.getHopList()) {
            Map<String, String> tags = new HashMap<>();
            Map<String, Object> field = new HashMap<>();
            // Every hop bean carries the same result id, which ties the separate per-hop events
            // back to one trace run.
            field.put("id", result.getId());
            tags.put("host", target);
            // pos is the hop number, which is the TTL that produced this entry.
            tags.put("pos", String.valueOf(hop.getHop()));
            field.put("route_host", TextUtils.isEmpty(hop.getIp()) ? "*" : hop.getIp());

            PingResult pingResult = hop.getResult();
            // Unlike the single-ping upload, these statistics are put even when empty; only a hop
            // with no PingResult omits them.
            if (pingResult != null) {
                field.put("snt", pingResult.getSnt());
                field.put("loss", pingResult.getLoss());
                field.put("avg", pingResult.getAvg());
                field.put("best", pingResult.getBest());
                field.put("wrst", pingResult.getWrst());
                field.put("st_dev", pingResult.getMdev());
                field.put("times", "" + pingResult.getTimes());
            }

            ApmLogBean bean = ApmHelper.getInstance().createApmLogBean(mContext, "t_perform_mtr", "", tags, field, false);
            bean.setWhiteValue(target);
            beans.add(bean);
        }

        // All hop beans of the trace are reported together in one call.
        ApmHelper.getInstance().reportApmData(mContext, beans, ApmHelper.ApmLogType.Event, null);
    }
}
