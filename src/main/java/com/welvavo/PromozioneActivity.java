/*
 * Shows one promotion, chosen by the "id" extra. onCreate loads a font and the layout, then starts
 * PromozioneFetch if a connection is present. Its doInBackground downloads a JSON array and the
 * first entry's image into the shared fields promozioni and bimage, and onPostExecute fills the
 * views from element 0 on the UI thread. A missing connection, any exception while filling the
 * views, or cancelling the progress dialog finishes this activity and opens FragmentTabsPager. The
 * bottom button passes the promotion's id and url to OfferteActivity.
 */
package com.welvavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvavo.classes.Promozione;
import com.welvavo.utils.Utils;

public class PromozioneActivity extends Activity{
	
	/**
	 * Written by the background thread and read afterwards by onPostExecute and the button
	 * listener; only element 0 is ever used.
	 */
	Promozione[] promozioni;
	/**
	 * Loaded once in onCreate and applied to every text view and the button in onPostExecute.
	 */
	Typeface tf;
	String json;

	public void onCreate(Bundle savedInstanceState)  {
		
		Utils.changePolicies();
		tf = Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF");
		this.setContentView(R.layout.promozione);
		super.onCreate(savedInstanceState);
		
		// PromozioniFragment puts the "id" extra when a list row is tapped; if the intent carries
		// no extras at all, getExtras() returns null and this line throws.
		String id = this.getIntent().getExtras().getString("id");
		if(Utils.checkConnection(getApplicationContext()))
		{
			// The id is appended to the query string as is. With no connection nothing is fetched,
			// and the layout stays in its inflated state.
			new PromozioneFetch().execute("http://www.promo-server.example/mobileapp/getpromozione.php?token=YOUR_API_TOKEN&id="+id);
		}
		
		
	}
	
	private class PromozioneFetch extends AsyncTask<String,String,String> {
		
		ProgressDialog dialog;
		Gson gson = new Gson();
		Bitmap bimage;

		
		@Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cancelable, and cancelling it runs
            // PromozioneCancelListener.
            dialog = ProgressDialog.show(PromozioneActivity.this, "Caricamento in corso...", "", true,true,new PromozioneCancelListener());
        }
		
		@Override
		protected String doInBackground(String... url) {
			// Stays null when readUrl throws. onPostExecute then finds no array, and its catch block
			// leaves the screen.
			String json = null;
			// "vuoto" marks a missing connection
			if(Utils.checkConnection(getApplicationContext())==false)
			{
				json = "vuoto";
			}
			else
			{
				try
				{
					 json = Utils.readUrl(url[0]);
					 // The promotion and its image are read here, off the UI thread.
					 promozioni = gson.fromJson(json, Promozione[].class);
					 // The image name is the id plus the extension: id 12 and estensione "jpg"
					 // give ".../12.jpg". An empty array throws here, and the catch leaves bimage
					 // null.
					 bimage = Utils.getBitmapFromURL("http://www.promo-server.example/mobileapp/imgpromozioni/"+promozioni[0].getId()+"."+promozioni[0].getEstensione());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// The result is the raw JSON, the "vuoto" marker, or null. onPostExecute separates out
			// only "vuoto".
			return json;

		}

		@Override
		protected void onPostExecute(String result) {
			
			try
			{
				// Every other result takes the rendering path, which reads promozioni and bimage;
				// if either is missing, the path throws and the catch below runs.
				if(result!="vuoto")
				{
		
					 String tipo = promozioni[0].getTipologia();
					 String codice = promozioni[0].getCodice();
					 ImageView immagine = (ImageView) findViewById(R.id.immaginePromozione);	
					 DisplayMetrics displaymetrics = new DisplayMetrics();
					 getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					 // The image keeps the bitmap's aspect ratio at the screen width minus 60 px.
					 // For example, a 1080 px screen and an 800x400 bitmap give larghezza = 1020,
					 // ratio = 2.0 and altezza = 510.
					 double larghezza = displaymetrics.widthPixels-60;
					 double ratio = (double) bimage.getWidth()/bimage.getHeight();
					 int altezza = (int) (larghezza/ratio);
					 immagine.getLayoutParams().height = altezza;
					 immagine.setVisibility(ImageView.VISIBLE);
					 immagine.setImageBitmap(bimage);
					 TextView titolo = (TextView) findViewById(R.id.titoloPromozione);
					 titolo.setText(promozioni[0].getTitolo());
					 TextView descrizione = (TextView) findViewById(R.id.descrizionePromozione);
					 descrizione.setTypeface(tf);
					 titolo.setTypeface(tf,Typeface.BOLD);
					 descrizione.setText(promozioni[0].getDescrizione());
					 TextView prezzo = (TextView) findViewById(R.id.prezzoPromozione);
					 TextView prezzo_scontato = (TextView) findViewById(R.id.prezzoscontatoPromozione);
					 TextView sconto_promozione = (TextView) findViewById(R.id.scontoPromozione);
					 
					prezzo.setTypeface(tf,Typeface.BOLD);
					prezzo_scontato.setTypeface(tf,Typeface.BOLD);
					sconto_promozione.setTypeface(tf,Typeface.BOLD);
					
					// Example: an "Articolo" with prezzo "20" and prezzo_scontato "15" shows "20€"
					// struck through next to "15€". Any other type shows "Sconto : 15%".
					if(tipo.equalsIgnoreCase("Articolo"))
					{
						if(promozioni[0].getPrezzo_scontato().equalsIgnoreCase("")==false)
						{
							prezzo.setVisibility(TextView.VISIBLE);
							prezzo.setText(promozioni[0].getPrezzo()+"€");
							// The strike-through flag is OR'd onto prezzo_scontato's current paint
							// flags, and the result is set on prezzo.
							prezzo.setPaintFlags(prezzo_scontato.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
							prezzo_scontato.setVisibility(TextView.VISIBLE);
							prezzo_scontato.setText(promozioni[0].getPrezzo_scontato()+"€");
						}
						else
						{
							// Visibility is not changed here, so prezzo keeps whatever visibility
							// the layout declares.
							prezzo.setText(promozioni[0].getPrezzo()+"€");
						}
					}
					else
					{
						sconto_promozione.setVisibility(TextView.VISIBLE);
						sconto_promozione.setText("Sconto : "+promozioni[0].getPrezzo_scontato()+"%");
						
					}
						TextView text_codice = (TextView)findViewById(R.id.codicePromozione);
						// An empty codice leaves the coupon view in its layout state; a null
						// codice throws earlier and ends in the catch.
						if(codice.equalsIgnoreCase("")==false)
						{
							text_codice.setVisibility(TextView.VISIBLE);
							text_codice.setText("Codice Coupon : "+promozioni[0].getCodice());
							text_codice.setTypeface(tf,Typeface.BOLD);
						}
					 
					 
					 TextView testo_inizio = (TextView) findViewById(R.id.start);
					 testo_inizio.setText("Inizio");
					 testo_inizio.setTypeface(tf,Typeface.BOLD);
					 TextView testo_fine = (TextView) findViewById(R.id.end);
					 testo_fine.setText("Fine");
					 testo_fine.setTypeface(tf,Typeface.BOLD);
					 
					 TextView inizio = (TextView) findViewById(R.id.inizioPromozione);
					 inizio.setText(promozioni[0].getInizio());
					 inizio.setTypeface(tf,Typeface.BOLD);
				
					 TextView fine = (TextView) findViewById(R.id.finePromozione);
					 fine.setText(promozioni[0].getFine());
					 fine.setTypeface(tf,Typeface.BOLD);
					 
					 
					 Button promozioniButton = (Button) findViewById(R.id.button1);
					 promozioniButton.setVisibility(Button.VISIBLE);
					 promozioniButton.setTypeface(tf,Typeface.BOLD);
					 promozioniButton.setOnClickListener(new PromozioneOfferClickListener());
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Controlla la tua connessione ad internet e riprova", Toast.LENGTH_SHORT).show();
					finish();
					Intent intent = new Intent(getApplicationContext(),FragmentTabsPager.class);
					startActivity(intent);
				}
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(),"Controlla la tua connessione ad internet e riprova", Toast.LENGTH_SHORT).show();
				finish();
				Intent intent = new Intent(getApplicationContext(),FragmentTabsPager.class);
				startActivity(intent);
			}

		
			
			 // Runs after either branch, including after finish().
			 dialog.dismiss();
		}
		
		class PromozioneCancelListener implements DialogInterface.OnCancelListener
	    {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling with interruption means onPostExecute is not called for this task, so
				// the screen is left before anything is rendered.
				PromozioneFetch.this.cancel(true);
				finish();
				startActivity(new Intent(getApplicationContext(),FragmentTabsPager.class));
			}
	    	
	    }
		class PromozioneOfferClickListener implements View.OnClickListener
	    {

			@Override
			public void onClick(View v) {
				
				// With no connection, the click does nothing.
				if(Utils.checkConnection(getApplicationContext()))
				{
					Intent i = new Intent(getApplicationContext(),OfferteActivity.class);
					// The current time makes the action unique, so each click produces an intent
					// that differs from the previous ones.
					i.setAction("actionstring"+System.currentTimeMillis());
					i.putExtra("id", promozioni[0].getId());
					i.putExtra("url", promozioni[0].getUrl());
					startActivity(i);
				}
			}
	    	
	    }

		
	}

}
