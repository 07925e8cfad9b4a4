/*
 * Drives the app from its launch intent: it builds the splash activity, waits for it to finish,
 * then builds the tabs activity and steps through every page. mostra lists each screen's visible
 * texts through stampa and draws the window's decor view into a PNG, so a run leaves both console
 * output and image files. Waiting goes through aspetta, and the list loads from the server that
 * ProvaConServer starts before the test.
 */
package com.welvavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android's launcher would, under Robolectric, against the stand-in in stubs/.
 * It prints the texts on each screen and writes a PNG of each under target/schermate/.
 * mvn -B test -Dtest=Avvio
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Avvio extends ProvaConServer {

	@Test
	public void avvia() throws Exception {
		Intent lancio = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welvavo");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, lancio).setup().get();
		mostra(splash, "splash");
		aspetta(() -> splash.isFinishing());
		Intent seguente = shadowOf(splash).getNextStartedActivity();

		FragmentTabsPager schede = Robolectric.buildActivity(FragmentTabsPager.class, seguente).setup().get();
		ListView lista = (ListView) schede.findViewById(android.R.id.list);
		// The list fills from a background task, so the page loop waits for its adapter first.
		aspetta(() -> lista.getAdapter() != null);
		ViewPager pager = (ViewPager) schede.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Passing false skips the scroll animation, and idling the main looper lets the new
			// page's fragment attach and lay out before it is drawn.
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			mostra(schede, pager.getAdapter().getPageTitle(i).toString());
		}
	}

	static void mostra(Activity attivita, String nome) throws IOException {
		View decor = attivita.getWindow().getDecorView();
		System.out.println("== " + nome);
		stampa(decor);
		// The bitmap takes the decor view's laid-out size; a view of zero width or height would
		// make createBitmap throw.
		Bitmap schermata = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// The class's native graphics mode is what makes draw paint real pixels here.
		decor.draw(new Canvas(schermata));
		File file = new File("target/schermate", nome + ".png");
		// mkdirs creates target/schermate the first time and does nothing once it exists.
		file.getParentFile().mkdirs();
		try (FileOutputStream uscita = new FileOutputStream(file)) {
			schermata.compress(Bitmap.CompressFormat.PNG, 100, uscita);
		}
		System.out.println("   " + file);
	}

	/** Prints the texts that are on the screen. */
	static void stampa(View vista) {
		// A hidden view, or one clipped entirely out of the window, ends the walk for its whole
		// subtree.
		if (!vista.isShown() || !vista.getGlobalVisibleRect(new Rect()))
			return;
		// Empty texts are skipped so that blank labels and fields add no lines.
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
			System.out.println("   " + ((TextView) vista).getText());
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				stampa(((ViewGroup) vista).getChildAt(i));
	}
}
