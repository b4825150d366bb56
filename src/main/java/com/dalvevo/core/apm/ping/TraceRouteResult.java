/*
 * Collects the hops of one trace run in the order they are added, under a random UUID that the
 * uploader attaches to every hop's event so the separate events can be grouped.
 */
package com.dalvevo.core.apm.ping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class TraceRouteResult implements Serializable {

    private String id;
    private List<TraceRouteHop> hopList;

    public TraceRouteResult() {
        id = UUID.randomUUID().toString();
        hopList = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public List<TraceRouteHop> getHopList() {
        return hopList;
    }

    public void addHop(TraceRouteHop hop) {
        hopList.add(hop);
    }
}
