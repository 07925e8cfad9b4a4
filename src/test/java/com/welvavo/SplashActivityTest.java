/*
 * Launches the app as the launcher would and checks the splash screen: its theme, its logo, the
 * four permissions it requests, and that after a delay it starts the tabs screen and finishes. The
 * permission request is recorded as a started activity, so it is taken off the queue before the
 * test waits for the next one.
 */
package com.welvavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void loSplashChiedeIPermessiEDopoTreSecondiApreLeSchede() throws Exception {
		Intent lancio = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welvavo");
		assertEquals(SplashActivity.class.getName(), lancio.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, lancio).setup().get();
		ShadowActivity ombra = shadowOf(splash);

		assertEquals(R.style.AppSplash, (int) ombra.callGetThemeResId());
		ImageView logo = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertArrayEquals(new String[] { Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS,
				Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE },
				ombra.getLastRequestedPermission().requestedPermissions);
		ombra.getNextStartedActivity(); // the permission request
		// Nothing else has started right after setup, so the tabs screen can only come after the
		// delay.
		assertNull(ombra.peekNextStartedActivity());

		// Polls up to 100 times at 50 ms, five seconds in all, and stops early as soon as an
		// activity is queued.
		for (int i = 0; i < 100 && ombra.peekNextStartedActivity() == null; i++)
			Thread.sleep(50);
		// Idling runs what the splash posted to the main thread, such as finishing itself, before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FragmentTabsPager.class.getName(), ombra.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
