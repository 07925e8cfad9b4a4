/*
 * Handles push-messaging callbacks. On registration it reports the device token and the user's
 * email to the server; on each message it posts a notification that opens PromozioneActivity with
 * that message's id.
 */
package com.welvavo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvavo.utils.Utils;

public class GCMIntentService {

	protected void onRegistered(Context context, String registrationId) {
		try {
			// Both values are URL-encoded so that characters such as & or = cannot break the query
			// string; any failure is only printed.
			Utils.readUrl("http://www.api.example/mobile/registrazione_servizio.php" + "?token=" + "YOUR_API_TOKEN" + "&codice=" + Uri.encode(registrationId) +
				"&dispositivo=" + "0" + "&email=" + Uri.encode(Utils.getEmail(context)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onUnregistered(Context context, String registrationId) {
	}

	protected void onMessage(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		if (bundle != null) {

			String message = bundle.getString("message");

			Notification notif = new Notification(R.drawable.logo_57, message, System.currentTimeMillis());

			notif.flags = Notification.FLAG_AUTO_CANCEL;
			notif.defaults |= Notification.DEFAULT_SOUND;
			notif.defaults |= Notification.DEFAULT_VIBRATE;

			Intent notificationIntent =
				new Intent(context, PromozioneActivity.class);

			// PendingIntent treats intents that differ only in extras as the same one, so this
			// time-based action stops a new notification from reusing an earlier message's id.
			notificationIntent.setAction("actionstring" + System.currentTimeMillis());

			notificationIntent.putExtra("id", bundle.getString("id"));
			notif.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 1 makes each new message replace the previous notification instead of
			// adding another.
			notificationManager.notify(1, notif);
		}
	}

	protected void onError(Context context, String errorId) {
	}

}
