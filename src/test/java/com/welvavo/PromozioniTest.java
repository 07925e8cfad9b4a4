/*
 * Tests the promotion list, the single promotion screen and the offer screen against the server
 * that ProvaConServer starts; the server's data fixes the expected titles, prices and ids. Some
 * tests let the AsyncTasks run on their own threads and poll with aspetta. Others send the
 * background work into inAttesa through ShadowPausedAsyncTask.overrideExecutor, so they can act
 * before, between or after that work, for example stopping the server once the data has arrived.
 */
package com.welvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromozioniTest extends ProvaConServer {

	static final String LISTA = "http://www.promo-server.example/mobileapp/getpromozioni.php";

	/** The AsyncTasks' background work, held until the test runs it. */
	List<Runnable> inAttesa = new ArrayList<>();

	static String testo(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	/**
	 * Idles the looper so that a posted start runs, then checks the class of the next started
	 * activity and that the screen finished itself.
	 */
	static void avviata(Activity attivita, Class<?> classe) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(classe.getName(), shadowOf(attivita).getNextStartedActivity().getComponent().getClassName());
		assertTrue(attivita.isFinishing());
	}

	Activity promozione(String id) throws InterruptedException {
		Intent intent = new Intent().putExtra("id", id);
		Activity attivita = Robolectric.buildActivity(PromozioneActivity.class, intent).setup().get();
		// Returns once the screen has either finished, as after a failed load, or made button1
		// visible, whichever comes first.
		aspetta(() -> attivita.isFinishing() || attivita.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
		return attivita;
	}

	@Test
	public void laListaMostraLePromozioniEApreQuellaToccata() throws Exception {
		FragmentTabsPager schede = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		ListView lista = (ListView) schede.findViewById(android.R.id.list);
		aspetta(() -> lista.getAdapter() != null);
		// Each row holds the type, the title and the offer line, in the order the server lists
		// them. The offer line shows the discounted price when there is one, the plain price
		// otherwise, and the discount for a category.
		String[][] righe = { { "Articolo", "Notebook 15 pollici", "Prezzo Scontato : 649\u20ac" },
				{ "Articolo", "Cuffie senza fili", "Prezzo : 59\u20ac" }, { "Categoria", "Stampanti", "Sconto : 20%" } };
		assertEquals(righe.length, lista.getAdapter().getCount());
		for (int i = 0; i < righe.length; i++) {
			// With no view to recycle, getView builds a fresh row, so the texts come from the
			// adapter rather than from what the ListView has laid out.
			View riga = lista.getAdapter().getView(i, null, lista);
			assertEquals(righe[i][0], testo(riga, R.id.tipologiaPromozione));
			assertEquals(righe[i][1], testo(riga, R.id.titoloPromozione));
			assertEquals(righe[i][2], testo(riga, R.id.offertaPromozione));
		}

		shadowOf(schede).clearNextStartedActivities();
		// Position and id 2 are the third row, whose promotion has id "3"; the started intent must
		// carry that id, not the position.
		lista.performItemClick(lista.getAdapter().getView(2, null, lista), 2, 2);
		Intent aperta = shadowOf(schede).getNextStartedActivity();
		assertEquals(PromozioneActivity.class.getName(), aperta.getComponent().getClassName());
		assertEquals("3", aperta.getStringExtra("id"));
	}

	@Test
	public void senzaServerLaListaOffreDiRiprovare() throws Exception {
		// The first call succeeds, so the check after ferma covers a failure that follows a
		// success.
		Utils.readUrl(LISTA);
		server.ferma();
		assertEquals("", Utils.readUrl(LISTA)); // the same answer as when no call came before
		FragmentTabsPager schede = Robolectric.buildActivity(FragmentTabsPager.class).setup().get();
		// The dialog appears only after the background load fails, so the test polls until one
		// with this title exists.
		aspetta(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Connessione Internet lenta".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

		shadowOf(schede).clearNextStartedActivities();
		// The negative button is the retry: it starts the tabs screen again and finishes this one,
		// as avviata checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		avviata(schede, FragmentTabsPager.class);
	}

	@Test
	public void annullatoIlCaricamentoLaListaNonFallisceDopo() throws Exception {
		// With the background work held, the load has not run yet when the progress dialog is
		// cancelled.
		ShadowPausedAsyncTask.overrideExecutor(inAttesa::add);
		ActivityController<FragmentTabsPager> schede = Robolectric.buildActivity(FragmentTabsPager.class).setup();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(schede.get().isFinishing());
		// The activity is destroyed and the server stopped before the held work runs, so the load
		// fails after its screen is gone; the test passes if nothing throws while that work and
		// the looper run.
		schede.pause().stop().destroy();
		server.ferma();
		inAttesa.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unaPromozioneMostraPrezziCouponEDateEApreLOfferta() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(inAttesa::add);
		Activity attivita = Robolectric.buildActivity(PromozioneActivity.class, new Intent().putExtra("id", "1")).setup().get();
		// Running the held work loads the promotion and its image while the server is still up.
		inAttesa.forEach(Runnable::run);
		server.ferma(); // the image came with the promotion, before the screen shows it
		// Results reach the screen only on this idle, after the server has stopped.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ImageView) attivita.findViewById(R.id.immaginePromozione)).getDrawable() != null);
		View vista = attivita.getWindow().getDecorView();
		assertEquals("Notebook 15 pollici", testo(vista, R.id.titoloPromozione));
		assertEquals("Notebook con 16 GB di memoria e disco da 512 GB.", testo(vista, R.id.descrizionePromozione));
		TextView prezzo = (TextView) attivita.findViewById(R.id.prezzoPromozione);
		assertEquals("799\u20ac", prezzo.getText().toString());
		// A discounted promotion shows its full price struck through, next to the discounted one.
		assertTrue((prezzo.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("649\u20ac", testo(vista, R.id.prezzoscontatoPromozione));
		assertEquals(View.VISIBLE, attivita.findViewById(R.id.prezzoscontatoPromozione).getVisibility());
		assertEquals("Codice Coupon : NOTE150", testo(vista, R.id.codicePromozione));
		assertEquals(View.VISIBLE, attivita.findViewById(R.id.codicePromozione).getVisibility());
		assertEquals("01/12/2026", testo(vista, R.id.inizioPromozione));
		assertEquals("31/12/2026", testo(vista, R.id.finePromozione));

		attivita.findViewById(R.id.button1).performClick();
		Intent offerta = shadowOf(attivita).getNextStartedActivity();
		assertEquals(OfferteActivity.class.getName(), offerta.getComponent().getClassName());
		assertEquals("1", offerta.getStringExtra("id"));
		// The offer screen receives both the promotion id and the site address from the promotion.
		assertEquals("http://www.shop.example/notebook-15.html", offerta.getStringExtra("url"));
	}

	@Test
	public void senzaScontoOCouponSiMostraSoloIlPrezzo() throws Exception {
		// Promotion 2 has neither a discount nor a coupon, so those views are GONE and the price
		// is not struck through.
		Activity articolo = promozione("2");
		assertEquals("59\u20ac", testo(articolo.getWindow().getDecorView(), R.id.prezzoPromozione));
		assertEquals(0, ((TextView) articolo.findViewById(R.id.prezzoPromozione)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(View.GONE, articolo.findViewById(R.id.prezzoscontatoPromozione).getVisibility());
		assertEquals(View.GONE, articolo.findViewById(R.id.codicePromozione).getVisibility());

		// Promotion 3 is a category, which shows a percentage discount instead of prices.
		Activity categoria = promozione("3");
		assertEquals("Sconto : 20%", testo(categoria.getWindow().getDecorView(), R.id.scontoPromozione));
		assertEquals(View.VISIBLE, categoria.findViewById(R.id.scontoPromozione).getVisibility());
	}

	@Test
	public void unaPromozioneSconosciutaTornaAlleSchede() throws Exception {
		// No promotion has id 99, so the server returns an empty array; the screen then shows a
		// toast, reopens the tabs and finishes.
		Activity attivita = promozione("99");
		assertEquals("Controlla la tua connessione ad internet e riprova", ShadowToast.getTextOfLatestToast());
		avviata(attivita, FragmentTabsPager.class);
		assertNull(shadowOf(attivita).getNextStartedActivity()); // one tabs screen only
	}

	@Test
	public void lOffertaRegistraLaVisitaEApreIlSito() {
		ShadowPausedAsyncTask.overrideExecutor(inAttesa::add);
		Intent intent = new Intent().putExtra("id", "2").putExtra("url", "http://www.shop.example/cuffie.html");
		// Only create runs and the background work is held, so the first assertion sees the state
		// before any request is made.
		Activity attivita = Robolectric.buildActivity(OfferteActivity.class, intent).create().get();
		assertTrue(server.visite.isEmpty()); // the screen did not wait on the server
		inAttesa.forEach(Runnable::run);
		// The user update arrives with no email or an empty one, since this test adds no account.
		assertTrue(server.utenti.contains(""));
		// Exactly one visit is counted for promotion 2.
		assertEquals(Integer.valueOf(1), server.visite.get("2"));
		Intent sito = shadowOf(attivita).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sito.getAction());
		assertEquals(Uri.parse("http://www.shop.example/cuffie.html"), sito.getData());
		assertTrue(attivita.isFinishing());
	}
}
