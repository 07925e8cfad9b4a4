/*
 * Works as a pass-through screen: it reads an offer id and a URL from the launching intent,
 * reports the visit in the background, opens the URL in a browser and closes itself at once.
 */
package com.welvavo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.welvavo.utils.Utils;

public class OfferteActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Utils.changePolicies();

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		
		// The launching intent must carry both the id and url extras, because getExtras returns
		// null when there are none.
		String id = extras.getString("id");
		String url = extras.getString("url");

		// Started before finish, and the task keeps running after the activity has closed.
		new VisitaFetch().execute(id);

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(url));
		startActivity(i);

		finish();

	}

	// Tells the servers of the user and the visit on a thread of its own, so the screen never waits on them.
	private class VisitaFetch extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... id) {
			try {
				
				// Both requests share one try block, so if the user update throws, the visit
				// report is skipped as well.
				Utils.readUrl("http://www.api.example/mobile/aggiornautente.php" +"?token=" + "YOUR_API_TOKEN" +
					"&email=" + Uri.encode(Utils.getEmail(getApplicationContext())) +
					"&dispositivo=" + "0");
				
				Utils.readUrl("http://www.api.example/mobile/visitapromozione.php" +"?token=" + "YOUR_API_TOKEN" +
					"&id=" + Uri.encode(id[0]) +
					"&dispositivo=" + "0");


			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
