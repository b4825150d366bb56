/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging),
 * whose AAR is not usable here: a plain android.app.Service whose message hooks do nothing until
 * a subclass overrides them. Nothing delivers messages by itself; a caller hands them over.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }
}
