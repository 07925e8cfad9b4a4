package com.welvavo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvavo.utils.Utils;

public class OfferteActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Utils.changePolocies();

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		
		String id = extras.getString("id");
		String url = extras.getString("url");

		try {
			
			Utils.readUrl("http://www.api.example/mobile/aggiornautente.php" +"?token=" + "YOUR_API_TOKEN" +
				"&email=" + Uri.encode(Utils.getEmail(getApplicationContext())) +
				"&dispositivo=" + "0");
			
			Utils.readUrl("http://www.api.example/mobile/visitapromozione.php" +"?token=" + "YOUR_API_TOKEN" +
				"&id=" + Uri.encode(id) +
				"&dispositivo=" + "0");


		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(url));
		startActivity(i);

		finish();

	}

}
