/*
 * One static slot for the game's push listener: the game sets it, and event code fetches it
 * through the getter.
 */
package com.dalvevo.third.firebase;

import java.util.Map;

/**
 * Holds the game's listener for push messages; FMService hands every event to it.
 */
public class FireApi {

    /**
     * Stays null until set. Setting it again replaces the earlier listener, and a reader gets
     * whatever was set last, possibly null.
     */
    private static MessagingServiceListener mMessagingServiceListener;

    public interface MessagingServiceListener {
        void onNewToken(String token);

        void onMessageReceived(String from, long sentTime, String title, String body, String channelId, Map<String, String> data);

        void onDeletedMessages();
    }

    public static void setMessagingServiceListener(MessagingServiceListener listener) {
        mMessagingServiceListener = listener;
    }

    public static MessagingServiceListener getMessagingServiceListener() {
        return mMessagingServiceListener;
    }
}
