/*
 * Handles push messages and token refreshes. For a message it reads "message", "tickerText" and
 * "id" from the data payload. It then posts a notification whose tap opens PromozioneActivity with
 * that id as an extra. A new token is passed to Utils.registerDevice, which sends it to the
 * server.
 */
package com.welvavo.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvavo.PromozioneActivity;
import com.welvavo.R;
import com.welvavo.utils.Utils;

import java.util.Map;

public class PWTFirebaseMessagingService extends FirebaseMessagingService {

    private static String TAG = PWTFirebaseMessagingService.class.getSimpleName();
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> extras = remoteMessage.getData();
        if (extras != null) {
            String message = extras.get("message");
            String title = extras.get("tickerText");
            Intent notificationIntent = new Intent(this, PromozioneActivity.class);
            notificationIntent.putExtra("id", extras.get("id"));
            // Request code 1 and notification id 1 never change, so each new message replaces the
            // one already shown. FLAG_UPDATE_CURRENT also overwrites the pending intent's id extra
            // with the latest one, and FLAG_ONE_SHOT lets the intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,1, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notif =  new  NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.logo)
            .setContentText(message)
            .setContentTitle(title)
            .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notif.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        // registerDevice only logs its failures, so a token that fails to reach the server is not
        // retried from here.
        Utils.registerDevice(this, token);
    }

}
