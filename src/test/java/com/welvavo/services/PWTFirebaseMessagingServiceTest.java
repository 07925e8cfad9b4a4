/*
 * Checks the Firebase messaging service in two ways. A data message must become notification 1,
 * titled with the message's ticker text, with the message as its text and a content intent that
 * opens PromozioneActivity with the message id. A new token must register the device on the server
 * under the account's email.
 */
package com.welvavo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welvavo.PromozioneActivity;
import com.welvavo.ProvaConServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PWTFirebaseMessagingServiceTest extends ProvaConServer {

	PWTFirebaseMessagingService servizio = Robolectric.buildService(PWTFirebaseMessagingService.class).create().get();

	@Test
	public void unMessaggioDiventaUnaNotificaCheApreLaPromozione() {
		servizio.onMessageReceived(new RemoteMessage.Builder("welvavo").addData("id", "2")
				.addData("message", "Cuffie a 59 euro").addData("tickerText", "Nuova promozione").build());

		NotificationManager notifiche = (NotificationManager) servizio.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notifica = shadowOf(notifiche).getNotification(1);
		assertEquals("Nuova promozione", notifica.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Cuffie a 59 euro", notifica.extras.getString(Notification.EXTRA_TEXT));
		Intent apre = shadowOf(notifica.contentIntent).getSavedIntent();
		assertEquals(PromozioneActivity.class.getName(), apre.getComponent().getClassName());
		assertEquals("2", apre.getStringExtra("id"));

		// A second message reuses id 1 and replaces the first notification; a message that carries
		// only an id still posts one.
		servizio.onMessageReceived(new RemoteMessage.Builder("welvavo").addData("id", "3").build());
		notifica = shadowOf(notifiche).getNotification(1);
		assertEquals("3", shadowOf(notifica.contentIntent).getSavedIntent().getStringExtra("id"));
	}

	@Test
	public void unNuovoTokenRegistraIlDispositivo() {
		// Grants the permissions and adds a com.google account so that the service has an email to
		// send with the token.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET);
		shadowOf(AccountManager.get(servizio)).addAccount(new Account("mario@example.com", "com.google"));

		servizio.onNewToken("token-di-prova");
		assertEquals("mario@example.com", server.dispositivi.get("token-di-prova"));
		// The email must reach the server but must not appear in any log line.
		for (ShadowLog.LogItem voce : ShadowLog.getLogs())
			assertFalse(voce.msg.contains("mario@example.com"));
	}
}
