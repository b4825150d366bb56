/*
 * createApmLogBean stamps a record with the current time, the game code and the device id, and
 * picks its level from isError. reportApmData serializes the whole list to JSON under "data", with
 * the type's name under "type", so one request carries every record. A reply counts as success
 * only when it parses and its code is e1000. Anything else takes the same onFail path as a network
 * error, which logs a warning before telling the callback.
 */
package com.dalvevo.core.apm;

import android.content.Context;

import com.dalvevo.common.manage.NetHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds APM records and reports them to the server's "apm/report" operation. Records of one
 * report call go out in one request; the callback, when given, hears the result on the main
 * thread.
 */
public class ApmHelper {

    private static final String TAG = ApmHelper.class.getSimpleName();
    private static final String PATH_REPORT = "apm/report";
    /**
     * The same success code BasePresenter uses, kept as a separate constant here.
     */
    private static final String SUCCESS = "e1000";

    public enum ApmLogType {
        Event
    }

    private static ApmHelper sInstance;
    private final Gson mGson = new Gson();

    private ApmHelper() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized ApmHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ApmHelper();
        }
        return sInstance;
    }

    /**
     * @param name    the event, e.g. "t_perform_ping"
     * @param value   the event's value, may be "" or null
     * @param tags    what the record is grouped by, may be null
     * @param fields  the measured values, may be null
     * @param isError true for an error record (level "error"), else level "info"
     */
    public ApmLogBean createApmLogBean(Context context, String name, String value, Map<String, String> tags,
                                       Map<String, Object> fields, boolean isError) {
        return new ApmLogBean(name, value, isError ? "error" : "info", tags, fields, System.currentTimeMillis(),
                ConfigUtil.getGameCode(context), DeviceUtil.getUUID(context));
    }

    public void reportApmData(Context context, ApmLogBean bean, ApmLogType type, NetHelper.RequestCallback callback) {
        // A single record is wrapped in a one-element list, so the server always receives an array
        // under data.
        reportApmData(context, Collections.singletonList(bean), type, callback);
    }

    public void reportApmData(Context context, List<ApmLogBean> beans, ApmLogType type,
                              final NetHelper.RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // name() gives the enum constant's spelling, for example "Event".
        params.put("type", type.name());
        params.put("data", mGson.toJson(beans));
        NetHelper.request(context, PATH_REPORT, params, new NetHelper.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject json = GsonUtil.fromJson(result, JsonObject.class);
                if (json != null && json.has("code") && SUCCESS.equals(json.get("code").getAsString())) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    // A parsed but refused reply passes its message field on, and an unparseable
                    // one passes the raw body; going through onFail also logs it.
                    onFail(json == null ? result : String.valueOf(json.get("message")));
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.w(TAG, "report failed: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }
}
