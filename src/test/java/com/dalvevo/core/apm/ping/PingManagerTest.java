/*
 * Drives the ping and trace-route manager end to end under Robolectric and checks the APM records
 * it sends to the local SdkServer. Each record is flattened into one object of its fields, tags
 * and whiteValue, then picked out by event name. Live runs cover a reachable host, an unresolvable
 * one and queue deduplication. Fixed ping output then goes through the manager's private upload
 * methods by reflection to cover packet loss and empty hops. Records pile up within a test, so
 * later checks index past the earlier ones.
 */
package com.dalvevo.core.apm.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvevo.server.SdkServer;
import com.dalvevo.testing.Idle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PingManagerTest {

    /**
     * Two replies plus an rtt summary line, whose min, avg, max and mdev feed best, avg, wrst and
     * st_dev.
     */
    static final String REPLY = "PING 127.0.0.1 (127.0.0.1) 40(68) bytes of data.\n"
            + "48 bytes from 127.0.0.1: icmp_seq=1 ttl=64 time=0.405 ms\n"
            + "48 bytes from 127.0.0.1: icmp_seq=2 ttl=64 time=0.040 ms\n\n"
            + "--- 127.0.0.1 ping statistics ---\n"
            + "2 packets transmitted, 2 received, 0% packet loss, time 1001ms\n"
            + "rtt min/avg/max/mdev = 0.040/0.222/0.405/0.182 ms\n";
    /**
     * One reply out of three sent and no rtt line, so no rtt value can be read.
     */
    static final String LOST = "PING 127.0.0.1 (127.0.0.1) 56(84) bytes of data.\n"
            + "64 bytes from 127.0.0.1: icmp_seq=3 ttl=64 time=1.50 ms\n\n"
            + "--- 127.0.0.1 ping statistics ---\n"
            + "3 packets transmitted, 1 received, 66.6667% packet loss, time 2040ms\n";

    private final SdkServer server = SdkServer.start();
    private final PingManager manager = PingManager.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void clearRecords() {
        synchronized (server) {
            // Clearing under the same lock that records takes gives each test an empty event list.
            server.data.remove("apm");
        }
    }

    /** The records of one event that reached the server stand-in, fields and tags merged. */
    private List<JsonObject> records(String name) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (server) {
            JsonArray all = server.data.has("apm") ? server.data.getAsJsonArray("apm") : new JsonArray();
            for (JsonElement e : all) {
                JsonObject record = e.getAsJsonObject();
                if (name.equals(record.get("name").getAsString())) {
                    // deepCopy lets the tags be merged in without changing the stored record; a
                    // tag with a field's name overwrites that field.
                    JsonObject flat = record.getAsJsonObject("fields").deepCopy();
                    record.getAsJsonObject("tags").entrySet().forEach(t -> flat.add(t.getKey(), t.getValue()));
                    flat.add("whiteValue", record.get("whiteValue"));
                    list.add(flat);
                }
            }
        }
        return list;
    }

    private void upload(String method, Object result) throws Exception {
        // The private method is found by its exact parameter types, String and the result's own
        // class, and is always called for host 127.0.0.1.
        Method m = PingManager.class.getDeclaredMethod(method, String.class, result.getClass());
        m.setAccessible(true);
        m.invoke(manager, "127.0.0.1", result);
    }

    private static String get(JsonObject record, String key) {
        return record.get(key).getAsString();
    }

    @Test
    public void pingSendsOneRecordATargetAndNoneWherePingPrintsNothing() throws Exception {
        // nohost.invalid uses a reserved name that never resolves, so ping prints nothing and no
        // record is sent for it.
        manager.addPingTask(Arrays.asList("nohost.invalid", "127.0.0.1"));
        manager.addPingTask("127.0.0.1"); // still queued: skipped
        manager.addPingTask("localhost"); // runs after the others
        // Waiting for the first record and then the second gives each record its own ten-second
        // limit.
        Idle.until(() -> records("t_perform_ping").size() >= 1);
        Idle.until(() -> records("t_perform_ping").size() >= 2);
        List<JsonObject> records = records("t_perform_ping");
        assertEquals(2, records.size());
        JsonObject ping = records.get(0);
        assertEquals("127.0.0.1", get(ping, "host"));
        assertEquals("127.0.0.1", get(ping, "whiteValue"));
        // A live host yields four echoes sent and four received, with one time each.
        assertEquals("4", get(ping, "snt"));
        assertEquals("4", get(ping, "received"));
        assertEquals("0%", get(ping, "loss"));
        assertEquals(4, get(ping, "times").split(",").length);
        assertTrue(Double.parseDouble(get(ping, "best")) <= Double.parseDouble(get(ping, "wrst")));
        assertEquals("localhost", get(records.get(1), "host"));

        upload("uploadPingResult", new PingResult(LOST));
        Idle.until(() -> records("t_perform_ping").size() == 3);
        JsonObject lost = records("t_perform_ping").get(2);
        assertEquals("66.6667%", get(lost, "loss"));
        // The times list is stored as its list text, e.g. [1.50] for the single reply.
        assertEquals("[1.50]", get(lost, "times"));
        assertFalse(lost.has("best") || lost.has("avg") || lost.has("wrst"));
    }

    @Test
    public void traceRouteSendsOneRecordAHopUnderOneId() throws Exception {
        manager.addTraceRouteTask(Arrays.asList("127.0.0.1"));
        Idle.until(() -> records("t_perform_mtr").size() == 1);
        JsonObject hop = records("t_perform_mtr").get(0);
        assertEquals("1", get(hop, "pos"));
        assertEquals("127.0.0.1", get(hop, "route_host"));
        assertEquals("3", get(hop, "snt"));
        assertFalse(get(hop, "id").isEmpty());

        // Hop 1 carries REPLY's statistics, so its st_dev is REPLY's mdev, 0.182; hop 2 has no
        // host and no ping result.
        TraceRouteResult result = new TraceRouteResult();
        result.addHop(new TraceRouteHop(1, "127.0.0.1", new PingResult(REPLY)));
        result.addHop(new TraceRouteHop(2, "", null));
        upload("uploadTraceRouteResult", result);
        Idle.until(() -> records("t_perform_mtr").size() == 3);
        List<JsonObject> hops = records("t_perform_mtr").subList(1, 3);
        assertEquals(result.getId(), get(hops.get(0), "id"));
        assertEquals(result.getId(), get(hops.get(1), "id"));
        assertEquals("0.182", get(hops.get(0), "st_dev"));
        assertEquals("2", get(hops.get(1), "pos"));
        // An empty route host is sent as *, and a hop without a ping result sends no snt.
        assertEquals("*", get(hops.get(1), "route_host"));
        assertFalse(hops.get(1).has("snt"));
    }
}
