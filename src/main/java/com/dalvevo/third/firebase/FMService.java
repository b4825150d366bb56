/*
 * Receives Firebase Cloud Messaging events and forwards each one to the listener held by FireApi;
 * when no listener is set it only logs. Tokens and deleted-message notices pass through unchanged.
 * Received messages are flattened into the sender, the sent time, the notification title, body and
 * channel id, and the data map.
 */
package com.dalvevo.third.firebase;

import com.dalvevo.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FMService extends FirebaseMessagingService {

    private static final String TAG = FMService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.i(TAG, "onNewToken");
        LogUtil.d(TAG, "Refreshed token: " + token);
        if(FireApi.getMessagingServiceListener() != null)
            FireApi.getMessagingServiceListener().onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.i(TAG, "onMessageReceived");
        LogUtil.d(TAG, "From: " + remoteMessage.getFrom());
        if(FireApi.getMessagingServiceListener() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // Data-only messages carry no notification. In that case the listener gets empty
            // strings for the title, body and channel id instead of reading them from a
            // notification.
            if(notification != null)
                FireApi.getMessagingServiceListener().onMessageReceived(remoteMessage.getFrom(),
                        remoteMessage.getSentTime(),
                        notification.getTitle(),
                        notification.getBody(),
                        notification.getChannelId(),
                        remoteMessage.getData());
            else
                FireApi.getMessagingServiceListener().onMessageReceived(remoteMessage.getFrom(),
                        remoteMessage.getSentTime(),
                        "",
                        "",
                        "",
                        remoteMessage.getData());
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.i(TAG, "onDeletedMessages");
        if(FireApi.getMessagingServiceListener() != null)
            FireApi.getMessagingServiceListener().onDeletedMessages();
    }

}
