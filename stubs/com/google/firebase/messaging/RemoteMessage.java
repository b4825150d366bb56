/*
 * Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging): sender, sent
 * time, data and an optional notification. Its Builder (here taking the sender) lets an example
 * or test make one.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final long sentTime;
    private final Notification notification;
    private final Map<String, String> data;

    private RemoteMessage(String from, long sentTime, Notification notification, Map<String, String> data) {
        this.from = from;
        this.sentTime = sentTime;
        this.notification = notification;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String channelId;

        Notification(String title, String body, String channelId) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    public static class Builder {
        private final String from;
        private long sentTime = System.currentTimeMillis();
        private Notification notification;
        private final Map<String, String> data = new HashMap<>();

        /**
         * The argument becomes getFrom here, while the SDK's Builder takes the message's
         * destination.
         */
        public Builder(String from) {
            this.from = from;
        }

        /**
         * The SDK's Builder cannot set the sent time.
         */
        public Builder setSentTime(long sentTime) {
            this.sentTime = sentTime;
            return this;
        }

        /**
         * The SDK's Builder has no notification setter; there a notification only arrives on
         * received messages.
         */
        public Builder setNotification(String title, String body, String channelId) {
            this.notification = new Notification(title, body, channelId);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(from, sentTime, notification, data);
        }
    }
}
