/*
 * Base class for tests that need the promotion server. Before each test it starts ServerPromo and
 * points the JVM's http proxy properties at it; after each test it stops the server and clears the
 * properties. aspetta lets tests wait for background work.
 */
package com.welvavo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stubs.ServerPromo;

/**
 * Starts the stand-in for the app's servers and points the JVM's http proxy at it.
 */
public abstract class ProvaConServer {

	protected ServerPromo server;

	@Before
	public void avviaServer() throws IOException {
		// Port 0 lets the system pick a free port, which porta then reads back, so repeated runs
		// do not clash.
		server = new ServerPromo(0);
		// System properties apply to the whole JVM, so every plain HTTP connection made during the
		// test goes through this proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.porta()));
	}

	@After
	public void fermaServer() {
		server.ferma();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the condition holds: the app's AsyncTasks work on threads of their own. */
	protected static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		// At most 400 rounds of 25 ms, about ten seconds, before the final assertion fails the
		// test.
		for (int i = 0; i < 400 && !condizione.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condizione.getAsBoolean());
	}
}
