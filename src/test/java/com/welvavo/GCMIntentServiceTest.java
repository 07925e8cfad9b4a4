/*
 * Checks that a message passed to GCMIntentService.onMessage posts notification 1, whose content
 * intent opens PromozioneActivity with the message's id. The pending intent is read back through
 * Robolectric's shadows. No server is needed, so the class does not extend ProvaConServer.
 */
package com.welvavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	@Test
	public void laNotificaApreLaPromozioneDelMessaggio() {
		Context contesto = RuntimeEnvironment.getApplication();
		new GCMIntentService().onMessage(contesto, new Intent().putExtra("message", "Stampanti al 20%").putExtra("id", "3"));

		NotificationManager notifiche = (NotificationManager) contesto.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1 is the notification id the service is expected to post under.
		Notification notifica = shadowOf(notifiche).getNotification(1);
		Intent apre = shadowOf(notifica.contentIntent).getSavedIntent();
		assertEquals(PromozioneActivity.class.getName(), apre.getComponent().getClassName());
		assertEquals("3", apre.getStringExtra("id"));
	}
}
