/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService),
 * a push service that is not available here. A plain service: nothing connects to a push server;
 * a caller delivers a message or a new token by calling onMessageReceived / onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A push message arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The registration token of this app instance changed. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
