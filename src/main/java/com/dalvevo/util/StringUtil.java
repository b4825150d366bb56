/*
 * Writes a map as form-encoded text, one key=value pair per entry, in the map's iteration order.
 */
package com.dalvevo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StringUtil {

    /**
     * URL-encoded k=v pairs joined by "&"; a null value is sent as "".
     */
    public static String map2String(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // The separator goes before every pair but the first, so {a=1, b=x y} gives a=1&b=x+y,
            // and an empty or null map gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM is required to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
