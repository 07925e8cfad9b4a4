/*
 * Checks the tabs screen: each page's title and a view from its fragment, then the actions its
 * buttons start. Each test opens a fresh activity in apriLeSchede. mostra switches page and
 * settles the looper, and scelto unwraps the chooser that every button goes through, so assertions
 * read the action and data from the wrapped intent.
 */
package com.welvavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabsPagerTest extends ProvaConServer {

	FragmentTabsPager schede;
	ViewPager pager;

	@Before
	public void apriLeSchede() {
		schede = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		pager = (ViewPager) schede.findViewById(R.id.pager);
	}

	void mostra(int scheda) {
		pager.setCurrentItem(scheda, false);
		// Idling the main looper lets the ViewPager attach the new page's fragment, so its views
		// can be found right after.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(schede).clearNextStartedActivities(); // the tabs' permission requests
	}

	/** The intent that the chooser just started offers. */
	Intent scelto() {
		Intent chooser = shadowOf(schede).getNextStartedActivity();
		// Each button is expected to wrap its intent in a chooser; any other action fails here
		// before the extra is read.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void ogniSchedaMostraIlSuoFrammento() {
		PagerAdapter adapter = pager.getAdapter();
		String[] titoli = { "Promozioni", "Info", "Contatti" };
		// One view id expected from each page's fragment, in tab order.
		int[] viste = { android.R.id.list, R.id.Button01, R.id.imageView3 };
		assertEquals(titoli.length, adapter.getCount());
		for (int i = 0; i < titoli.length; i++) {
			assertEquals(titoli[i], adapter.getPageTitle(i));
			mostra(i);
			// findViewById searches the whole activity, and a ViewPager keeps the pages next to
			// the current one attached as well, so this checks that the id is present, not which
			// page holds it.
			assertNotNull(schede.findViewById(viste[i]));
		}
	}

	@Test
	public void infoChiamaEApreLePagine() {
		mostra(1);
		schede.findViewById(R.id.button1).performClick();
		Intent chiamata = scelto();
		assertEquals(Intent.ACTION_DIAL, chiamata.getAction()); // no permission to call: the dialer opens with the number
		assertEquals(Uri.parse("tel:+390100000098"), chiamata.getData());
		// Once the permission is granted, the same button calls the number directly instead of
		// opening the dialer.
		shadowOf(schede.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		schede.findViewById(R.id.button1).performClick();
		assertEquals(Intent.ACTION_CALL, scelto().getAction());

		schede.findViewById(R.id.Button02).performClick();
		Intent pagina = scelto();
		assertEquals(Intent.ACTION_VIEW, pagina.getAction());
		assertEquals(Uri.parse("http://www.shop.example/home/superpromo.html#107825"), pagina.getData());
	}

	@Test
	public void contattiChiamaScriveENaviga() {
		mostra(2);
		// On the contacts page the image view serves as the call button, with its own number.
		schede.findViewById(R.id.imageView3).performClick();
		assertEquals(Uri.parse("tel:+390100000024"), scelto().getData());

		schede.findViewById(R.id.imageView2).performClick();
		Intent mail = scelto();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@store.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		schede.findViewById(R.id.posizione).performClick();
		assertEquals("Siamo Spiacenti, Non hai nessun navigatore installato sul tuo terminale", ShadowToast.getTextOfLatestToast());
		// With no app able to handle the navigation intent, the click only shows a toast and
		// starts nothing.
		assertNull(shadowOf(schede).getNextStartedActivity());

		Intent navigazione = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:ll=40.000000,14.000000"));
		ResolveInfo navigatore = new ResolveInfo();
		navigatore.activityInfo = new ActivityInfo();
		navigatore.activityInfo.packageName = "navigatore";
		navigatore.activityInfo.name = "Navigatore";
		// Registering a handler for exactly this intent makes the same click start the chooser, so
		// the coordinates here must match the ones the fragment builds.
		shadowOf(schede.getPackageManager()).addResolveInfoForIntent(navigazione, navigatore);
		schede.findViewById(R.id.posizione).performClick();
		assertEquals(navigazione.getData(), scelto().getData());
	}
}
