/*
 * Shows the contacts screen and turns taps on its images into actions outside the app: a phone
 * call, an email draft, or turn-by-turn navigation. The static handlers onCall and onSendEmail use
 * a switch to map the tapped view's id to a fixed number or address. They build an intent and pass
 * it to a system chooser, using only the view's Context, so they need no fragment instance.
 * onGoToPosition first asks the package manager whether any app can handle the intent before
 * launching it.
 */
package com.welvavo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class ContattiFragment extends Fragment {

	Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself, and passing true would add the view twice.
		View v = inflater.inflate(R.layout.contatti, container, false);
		return v;
	}

	/**
	 * Static, so it reads nothing from the fragment; the tapped view supplies both the id that
	 * selects the number and the Context used for the permission check and the launch.
	 */
	public static void onCall(View v) {
		String num="";
		switch (v.getId()) {
		 	case R.id.imageView3:
		 		num = "0100000024";
		 		break;
		 	case R.id.imageView22:
		 		num = "0100000081";
		 		break;
		 	case R.id.imageView30:
		 		num = "0100000085";
		 		break;
		 	case R.id.imageView301:
		 		num = "0100000087";
		 		break;
		 	case R.id.imageView302:
		 		num = "0100000088";
		 		break;
		 	case R.id.imageView303:
		 		num = "0100000086";
		 		break;
		 	case R.id.imageView46:
		 		num = "0100000090";
		 		break;
		 	case R.id.imageView38:
		 		num = "0100000092";
		 		break;
		 	case R.id.imageView40:
		 		num = "0100000080";
		 		break;
		 	case R.id.imageView:
		 		num = "0100000083";
		 		break;
		 	case R.id.imageView51:
		 		num = "0100000084";
		 		break;
		 	case R.id.imageView34:
		 		num = "0100000095";
		 		break;
		 	case R.id.imageView32:
		 		num = "0100000093";
		 		break;
		 	case R.id.imageView36:
		 		num = "0100000096";
		 		break;
		 	case R.id.imageView48:
		 		num = "0100000097";
		 		break;
		}
		// ACTION_CALL places the call at once and needs CALL_PHONE, so it is used only when that
		// permission is granted; otherwise ACTION_DIAL opens the dialer with the number filled in
		// and waits for the user to confirm.
		Intent calltel1 = new Intent (ActivityCompat.checkSelfPermission(v.getContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
		// The +39 country code is joined on here, so a tap on imageView3 gives the URI
		// tel:+390100000024.
		calltel1.setData(Uri.parse("tel:" + "+39" + num));
		// The chooser makes the system ask which app to use each time instead of going straight to
		// a remembered default.
		v.getContext().startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
	}
	
	/**
	 * Follows the same pattern as onCall: the view's id picks one recipient address, and the
	 * view's Context launches the intent.
	 */
	public static void onSendEmail(View v) {
		String email="";
		switch (v.getId()) {
		 	case R.id.imageView2:
		 		email = "info@store.example";
		 		break;
		 	case R.id.imageView39:
		 		email = "trading@store.example";
		 		break;
		 	case R.id.imageView23:
		 		email = "assistenza@store.example";
		 		break;
		 	case R.id.imageView24:
		 		email = "supportotecnico@store.example";
		 		break;
		 	case R.id.imageView31:
		 		email = "amministrazione@store.example";
		 		break;
		 	case R.id.imageView311:
		 		email = "database@store.example";
		 		break;
		 	case R.id.imageView312:
		 		email = "magazzino@store.example";
		 		break;
		 	case R.id.imageView313:
		 		email = "report@store.example";
		 		break;
		 	case R.id.imageView33:
		 		email = "acquisti1@store.example";
		 		break;
		 	case R.id.imageView35:
		 		email = "export@store.example";
		 		break;
		 	case R.id.imageView37:
		 		email = "import@store.example";
		 		break;
		 	case R.id.imageView392:
		 		email = "tecnologie@store.example";
		 		break;
		 	case R.id.imageView41:
		 		email = "crm@store.example";
		 		break;
		 	case R.id.imageView42:
		 		email = "marketing@store.example";
		 		break;
		 	case R.id.imageView47:
		 		email = "gestione@store.example";
		 		break;
		 	case R.id.imageView50:
		 		email = "contabilita@store.example";
		 		break;
		}


		Intent emailintent=new Intent(android.content.Intent.ACTION_SEND);
		// mail apps read the recipients as a String array
		emailintent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
		// Apps register for ACTION_SEND by MIME type, so this type decides which apps appear in
		// the chooser.
		emailintent.setType("text/plain");
		emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");
		emailintent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		v.getContext().startActivity(Intent.createChooser(emailintent, "Scegli l'app per mandare la mail"));
		
	}

	/**
	 * Starts navigation to a fixed coordinate pair through the google.navigation URI scheme.
	 */
	public static void onGoToPosition(View v) {
		Intent navigationintent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:ll=40.000000,14.000000"));
		// startActivity throws ActivityNotFoundException when no app handles the intent, so the
		// matching apps are counted first; with zero matches a short toast tells the user that no
		// navigator is installed.
		if (v.getContext().getPackageManager().queryIntentActivities(navigationintent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) 
			v.getContext().startActivity(Intent.createChooser(navigationintent, "Scegli l'app per avviare la navigazione"));
		else Toast.makeText(v.getContext().getApplicationContext(), "Siamo Spiacenti, Non hai nessun navigatore installato sul tuo terminale", Toast.LENGTH_SHORT).show();
	}

	/**
	 * An inner (non-static) class, so onClick can call the enclosing fragment's startActivity; the
	 * fragment must be attached to an activity when the click happens, or that call throws.
	 */
	class DialNumber328Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			// The number already includes its +39 prefix here, unlike onCall, which joins the
			// prefix at run time.
			calltel1.setData(Uri.parse("tel:" + "+390100000028"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	/**
	 * The listeners from here on repeat DialNumber328Listener exactly and differ only in the
	 * number they dial.
	 */
	class DialNumber327Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000027"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber326Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000026"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber325Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000025"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber324Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000024"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber323Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000023"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber322Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000022"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber321Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000021"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}

	class DialNumber311Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent calltel1 = new Intent (Intent.ACTION_CALL);
			calltel1.setData(Uri.parse("tel:" + "+390100000011"));
			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}
}
