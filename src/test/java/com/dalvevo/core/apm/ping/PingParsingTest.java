/*
 * Checks the text parsing behind ping and trace route with plain JUnit. PingResult is run against
 * the fixed outputs of PingManagerTest, and NetTraceRoute's two private patterns are read by
 * reflection.
 */
package com.dalvevo.core.apm.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingParsingTest {

    @Test
    public void pingResultReadsCountsTimesAndTheRttLineWhenPrinted() {
        PingResult ok = new PingResult(PingManagerTest.REPLY);
        assertEquals("2", ok.getSnt());
        // REPLY's summary line gives 2 transmitted, 2 received and 0% loss; its two reply lines
        // give times 0.405 and 0.040, in line order.
        assertEquals("2", ok.getReceived());
        assertEquals("0%", ok.getLoss());
        assertEquals(Arrays.asList("0.405", "0.040"), ok.getTimes());
        assertEquals(Arrays.asList("0.040", "0.222", "0.405", "0.182"),
                Arrays.asList(ok.getBest(), ok.getAvg(), ok.getWrst(), ok.getMdev()));

        PingResult lost = new PingResult(PingManagerTest.LOST);
        assertEquals("3", lost.getSnt());
        assertEquals("1", lost.getReceived());
        assertEquals(Arrays.asList("1.50"), lost.getTimes());
        // Without an rtt line, all four rtt values are empty strings, which join to "".
        assertEquals("", lost.getBest() + lost.getAvg() + lost.getWrst() + lost.getMdev());
        // A header alone has no statistics line, so getSnt gives null.
        assertNull(new PingResult("PING 127.0.0.1 (127.0.0.1) 56(84) bytes of data.\n").getSnt());
    }

    private static String find(String name, String text) throws Exception {
        Field field = NetTraceRoute.class.getDeclaredField(name);
        field.setAccessible(true);
        // The patterns are instance fields, so a fresh NetTraceRoute supplies them; the first
        // match is returned as its whole matched text.
        Matcher m = ((Pattern) field.get(new NetTraceRoute())).matcher(text);
        return m.find() ? m.group() : null;
    }

    @Test
    public void traceRouteTellsRouterLinesFromTheTargetsReply() throws Exception {
        String router = "PING 127.0.0.9 (127.0.0.9) 40(68) bytes of data.\n"
                + "From 127.0.0.1 icmp_seq=1 Time to live exceeded\n";
        assertEquals("127.0.0.1", find("mRoutePattern", router));
        assertNull(find("mHostPattern", router));
        assertNull(find("mRoutePattern", PingManagerTest.REPLY));
        assertEquals("127.0.0.1", find("mHostPattern", PingManagerTest.REPLY));
        // Once REPLY's first reply is renumbered to icmp_seq=0 nothing matches, and the remaining
        // icmp_seq=2 line does not match either.
        assertNull(find("mHostPattern", PingManagerTest.REPLY.replace("icmp_seq=1 ", "icmp_seq=0 ")));
    }
}
