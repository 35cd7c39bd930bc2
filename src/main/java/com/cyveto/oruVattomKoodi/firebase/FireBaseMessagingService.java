/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message with a notification payload
 * becomes a local notification that opens the book dashboard, and a refreshed registration token
 * is saved to the app preferences. Every notification uses the same id, so a newer message
 * replaces the one still on screen.
 */
package com.cyveto.oruVattomKoodi.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.screens.book_dashboard.BookDashboardActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireBaseMessagingService extends FirebaseMessagingService {

    /**
     * Posts a notification whose text is the message body; tapping it starts
     * BookDashboardActivity, and setAutoCancel removes the notification after the tap.
     */
    private void showNotification(String messageBody) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(this, BookDashboardActivity.class);
        // Request code 0 with no flags, and the same intent each time, so every notification
        // points at an equal PendingIntent.
        PendingIntent pendingResultIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

        // The app name string is used as the notification channel id.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.drawable.loudspeaker)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingResultIntent);


        assert notificationManager != null;
        // Fixed id 1: posting again replaces the earlier notification rather than adding a second
        // one.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages carrying a notification payload are shown
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFireBaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Stores each new token in preferences so other code reads the latest one.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        ReaderApp.getPreferences().setFcmToken(token);
    }
}
