/*
 * Each request builds the full address, encodes the params with StringUtil.map2String, and posts
 * them from a shared cached thread pool, so several requests can run at once and finish in any
 * order. The background task always hands exactly one result to the main thread: the body of an
 * HTTP 200 reply, or the exception's message otherwise. Nothing here tracks whether the caller is
 * still alive, so callbacks run even after their screen is gone.
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one way to its server: a form POST to the base address in the string resource
 * efunServerPreferredUrl plus the operation's path, made on a background thread; the answer
 * (the response body, or why there is none) is delivered on the main thread.
 */
public class NetHelper {

    private static final String TAG = NetHelper.class.getSimpleName();
    /**
     * A cached pool makes threads as needed and reuses idle ones, so the number of requests
     * running at once has no cap.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface RequestCallback {
        void onSuccess(String result);

        void onFail(String msg);
    }

    public static String map2String(Map params) {
        return StringUtil.map2String(params);
    }

    public static void request(Context context, final String path, final Map<String, ?> params, final RequestCallback callback) {
        final String url = ResourceUtil.getStringByName(context, "efunServerPreferredUrl") + path;
        // Callbacks go through a Handler on the main looper, whatever thread called request.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = post(url, map2String(params));
                } catch (Exception e) {
                    LogUtil.w(TAG, "request " + path + " failed: " + e);
                    // String.valueOf keeps err non-null even when the exception has no message, so
                    // a failure never reaches onSuccess.
                    error = String.valueOf(e.getMessage());
                }
                final String r = result;
                final String err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request still runs, but its outcome is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (err == null) {
                            callback.onSuccess(r);
                        } else {
                            callback.onFail(err);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200, such as 204 or 500, throws here and so reaches onFail as
            // a message like "HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs on success and after every throw, releasing the connection either
            // way.
            conn.disconnect();
        }
    }
}
