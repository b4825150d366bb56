/*
 * Calls FMService's messaging callbacks directly and checks that each one is relayed, in call
 * order, to the listener held statically by FireApi. For a data-only message the notification
 * fields are expected to be left empty. Because that listener is process-wide static state, the
 * @After step clears it so one test's listener cannot receive another test's events.
 */
package com.dalvevo.third.firebase;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FMServiceTest {

    private final FMService service = Robolectric.buildService(FMService.class).create().get();
    /**
     * Sent time 42 and the title, body and channel id all show up, bar-separated, in the first
     * expected event string.
     */
    private final RemoteMessage withNotification = new RemoteMessage.Builder("sender").setSentTime(42)
            .setNotification("Title", "Body", "news").addData("k", "v").build();
    private final RemoteMessage dataOnly = new RemoteMessage.Builder("sender").setSentTime(7).addData("k", "v").build();

    @After
    public void clearListener() {
        FireApi.setMessagingServiceListener(null);
    }

    @Test
    public void handsEventsToTheListener() {
        final List<String> events = new ArrayList<>();
        FireApi.setMessagingServiceListener(new FireApi.MessagingServiceListener() {
            @Override
            public void onNewToken(String token) {
                events.add("token " + token);
            }

            @Override
            public void onMessageReceived(String from, long sentTime, String title, String body, String channelId, Map<String, String> data) {
                events.add(from + "|" + sentTime + "|" + title + "|" + body + "|" + channelId + "|" + data);
            }

            @Override
            public void onDeletedMessages() {
                events.add("deleted");
            }
        });
        service.onMessageReceived(withNotification);
        service.onMessageReceived(dataOnly);
        service.onNewToken("t1");
        service.onDeletedMessages();
        // The data-only message gives nothing between the bars, so the service hands over empty
        // strings: concatenating a null would have printed "null" there.
        assertEquals("[sender|42|Title|Body|news|{k=v}, sender|7||||{k=v}, token t1, deleted]", events.toString());
    }

    @Test
    public void nothingBreaksWithoutListener() {
        service.onMessageReceived(withNotification);
        service.onMessageReceived(dataOnly);
        service.onNewToken("t1");
        service.onDeletedMessages();
    }
}
