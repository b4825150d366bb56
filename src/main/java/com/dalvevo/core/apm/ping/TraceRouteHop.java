/*
 * Holds one trace-route step: the TTL that produced it, the responding address or an empty string,
 * and its ping statistics, which are null when the hop was not measured.
 */
package com.dalvevo.core.apm.ping;

import java.io.Serializable;

class TraceRouteHop implements Serializable {

    private int hop;
    private String ip;
    private PingResult result;

    public TraceRouteHop(int hop, String ip, PingResult result) {
        this.hop = hop;
        this.ip = ip;
        this.result = result;
    }

    public int getHop() {
        return hop;
    }

    public String getIp() {
        return ip;
    }

    public PingResult getResult() {
        return result;
    }
}
