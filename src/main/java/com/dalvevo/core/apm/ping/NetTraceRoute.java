/*
 * Traces the route to a host by sending single pings with a growing TTL, one process per hop, and
 * records each responder as a TraceRouteHop in one TraceRouteResult. A hop whose reply names an
 * intermediate router or the destination is then pinged three more times through ping(), so each
 * hop gets its own PingResult. The loop stops when the destination answers or after 30 hops. Any
 * exception discards the partial result and returns null.
 */
package com.dalvevo.core.apm.ping;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NetTraceRoute {

    /**
     * Upper bound on the TTL tried, so a host that never answers still produces exactly 30 hop
     * entries.
     */
    private final int mMaxHop = 30; //最多ping30跳
    private Pattern mRoutePattern;
    private Pattern mHostPattern;

    public NetTraceRoute() {
        mRoutePattern = Pattern.compile("(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}");
        mHostPattern = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
    }

    public TraceRouteResult execute(String ip) {
        TraceRouteResult result = null;
        BufferedReader in = null;
        Process p = null;
        boolean isReachable = false;

        try {
            result = new TraceRouteResult();
            int hop = 1;

            // hop doubles as the TTL: hop 1 expires at the first router, hop 2 at the second, and
            // so on.
            while (!isReachable && hop <= mMaxHop) {
                StringBuilder buffer = new StringBuilder();
                String str = null;    //示例：ping -c 1 -s 40 -t 1 -w 5 172.16.78.11 这里-w为timeout超时时间，防止单次任务阻塞。
                str = "ping -c 1 -s 40 -t " + hop + " -w 5 " + ip;
                p = Runtime.getRuntime().exec(str);
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));

                String line = null;
                while ((line = in.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                in.close();
                // The process must exit before the next hop starts a new one; destroy then
                // releases its pipes.
                p.waitFor();
                p.destroy();

                String text = buffer.toString();
                String route = null;
                Matcher matcher = mRoutePattern.matcher(text);
                // The router pattern is tried first, because a TTL-exceeded reply means the
                // destination lies farther away and the loop must go on.
                if (matcher.find()) {
                    route = matcher.group();
                    String pingStr = ping(route);
                    // TextUtils.isEmpty also treats a null from a failed ping() as empty, so such
                    // a hop is kept without statistics instead of parsing nothing.
                    PingResult pingResult = TextUtils.isEmpty(pingStr) ? null : new PingResult(pingStr);
                    result.addHop(new TraceRouteHop(hop, route, pingResult));
                } else {
                    matcher = mHostPattern.matcher(text);
                    if (matcher.find()) {
                        route = matcher.group();
                        String pingStr = ping(route);
                        PingResult pingResult = TextUtils.isEmpty(pingStr) ? null : new PingResult(pingStr);
                        result.addHop(new TraceRouteHop(hop, route, pingResult));
                        // Only a reply from the destination ends the loop before the hop limit.
                        isReachable = true;
                    } else {
                        // No usable reply at this TTL: the hop is still recorded with an empty
                        // address so hop numbers stay contiguous, and the uploader reports it as
                        // "*".
                        result.addHop(new TraceRouteHop(hop, "", null));
                    }
                }

                hop++;
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (p != null) {
                    p.destroy();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Measures one hop with three 40-byte probes capped at 5 seconds by -w. It returns the raw
     * output, or null when the process cannot be started or read.
     */
    private String ping(String ip) {
        BufferedReader br = null;
        Process p = null;

        try {
            String ping = "ping -c 3 -s 40 -w 5 " + ip;
            p = Runtime.getRuntime().exec(ping);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            br.close();

            return buffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

                if (p != null) {
                    p.destroy();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return null;
    }
}
