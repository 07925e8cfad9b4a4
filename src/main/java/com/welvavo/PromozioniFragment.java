/*
 * Lists promotions in a ListFragment. onCreateView inflates the layout and, if
 * checkConnectionPromozione passes, starts PromozioniFetch. Its doInBackground downloads the
 * array, builds a PromozioneAdapter and reports "ok" or "nok". onPostExecute then either binds the
 * adapter and row clicks, or shows a dialog that either just closes or restarts FragmentTabsPager.
 * Tapping a row opens PromozioneActivity with that promotion's id.
 */
package com.welvavo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvavo.adapters.PromozioneAdapter;
import com.welvavo.classes.Promozione;
import com.welvavo.utils.Utils;

public class PromozioniFragment extends ListFragment{
	
	/**
	 * The application context is captured in onCreateView, before the fetch starts, because the
	 * background thread builds the adapter with it.
	 */
	Context context;
	PromozioneAdapter adapter;
	ListView lista;
	Promozione[] promozioni;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.listapromozioni, container, false);
		Utils.changePolicies();
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		lista = (ListView) v.findViewById(android.R.id.list);
		
		if(Utils.checkConnectionPromozione(getActivity())==true)
		{
			new PromozioniFetch().execute("http://www.promo-server.example/mobileapp/getpromozioni.php?token=YOUR_API_TOKEN");
		}
		 
		return v;
	
	}


	
	private class PromozioniFetch extends AsyncTask<String,String,String> {
		
		ProgressDialog dialog;

		
		@Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getActivity(), "Caricamento in corso...", "", true,true,new PromozioniCancelListener());
        }
		
		@Override
		protected String doInBackground(String... url) {
			
			String esito = "nok";
			try
			{
				Gson gson = new Gson();
				String json = Utils.readUrl(url[0]);
				
				// An empty response yields "nok" without parsing. A null response throws, and the
				// catch also yields "nok".
				if(json.equalsIgnoreCase(""))
				{
					esito = "nok";
				}
				else
				{
					promozioni = gson.fromJson(json, Promozione[].class);
					// The adapter is built off the UI thread but attached to the list only in
					// onPostExecute.
					adapter = new PromozioneAdapter(context,R.layout.promozionerow,promozioni);				 
					esito = "ok";
				}
				
			}
			catch(Exception e)
			{
				esito = "nok";

			}
			return esito;
			

		}

		@Override
		protected void onPostExecute(String result) {
			// esito is always assigned, so result is never null here.
			if(result.equalsIgnoreCase("ok"))
			{
			 lista.setAdapter(adapter);
			 lista.setOnItemClickListener(new PromozioniItemClickListener());
			}
			else
			{
				
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
	            alertDialog.setTitle("Connessione Internet lenta");
	            // "Continua" only closes the dialog and leaves the list empty; "Riprova" goes
	            // through PromozioniRetryClickListener.
	            alertDialog.setButton("Continua", new PromozioniContinueClickListener());
	            alertDialog.setButton2("Riprova", new PromozioniRetryClickListener());
	            alertDialog.show();
			}
			
			 dialog.dismiss();
		}
		
		class PromozioniCancelListener implements DialogInterface.OnCancelListener
	    {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the load stops the fetch and closes the whole host activity, not just this fragment.
				PromozioniFetch.this.cancel(true);
				getActivity().finish();
			}
	    	
	    }
		
		class PromozioniItemClickListener implements AdapterView.OnItemClickListener
	    {
	    	@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
	    		if(Utils.checkConnection(getActivity().getApplicationContext())==true)
				{	
		    		Intent intent = new Intent(context,PromozioneActivity.class);
		    		// position indexes promozioni directly, which relies on the rows following the
		    		// array's order, as it was passed to the adapter.
		    		intent.putExtra("id",promozioni[position].getId());
		    		startActivity(intent);
				}
						
	    	}
	    }
		
		class PromozioniContinueClickListener implements AlertDialog.OnClickListener
	    {

	    	@Override
				public void onClick(DialogInterface dialog, int which) {
	    		
	    	}
	    	
	    }
		class PromozioniRetryClickListener implements AlertDialog.OnClickListener
	    {

	    	@Override
				public void onClick(DialogInterface dialog, int which) {
	    		// A new FragmentTabsPager is started before the current host activity is finished.
	    		getActivity().startActivity(new Intent(getActivity().getApplicationContext(),FragmentTabsPager.class));
	    		getActivity().finish();
	    		
	    	}
	    	
	    }
		
	}

}
