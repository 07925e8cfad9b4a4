/*
 * Builds the info screen: it inflates the layout, applies one bold asset font to every label and
 * button, and wires each button to a listener that leaves the app. One button places a phone call
 * and five open shop pages in a browser. The listeners are inner classes, so they use the
 * fragment's getActivity and startActivity and work only while the fragment is attached.
 * CALL_PHONE is requested each time the view is built, and the dial listener checks the grant
 * again at tap time.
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
import android.widget.Button;
import android.widget.TextView;

public class InfoFragment extends Fragment {

	Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.info, container, false);
		// The font must be loaded before any of the setTypeface calls below, which all use it; it
		// is loaded again every time the view is created.
		tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF");
		

		// Every id looked up here must exist in R.layout.info; a missing one returns null, and the
		// setTypeface call below then throws.
		TextView text1 = (TextView)v.findViewById(R.id.TextView01);
		TextView text2 = (TextView)v.findViewById(R.id.TextView02);
		TextView text3 = (TextView)v.findViewById(R.id.TextView03);
		TextView text4 = (TextView)v.findViewById(R.id.TextView04);
		TextView text5 = (TextView)v.findViewById(R.id.TextView05);
		TextView text6 = (TextView)v.findViewById(R.id.TextView06);
		TextView text7 = (TextView)v.findViewById(R.id.TextView07);
		TextView text8 = (TextView)v.findViewById(R.id.TextView08);
		TextView text9 = (TextView)v.findViewById(R.id.TextView09);
		TextView text10 = (TextView)v.findViewById(R.id.TextView10);
		TextView text11 = (TextView)v.findViewById(R.id.TextView11);
		TextView text12 = (TextView)v.findViewById(R.id.TextView12);
		
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button01 = (Button) v.findViewById(R.id.Button01);
		Button button02 = (Button) v.findViewById(R.id.Button02);
		Button button03 = (Button) v.findViewById(R.id.Button03);
		Button button04 = (Button) v.findViewById(R.id.Button04);
		Button button05 = (Button) v.findViewById(R.id.Button05);
		
		DialNumber398Listener dlistener398 = new DialNumber398Listener();
		HomePageListener homelistener = new HomePageListener();
		SuperPromoPageListener spplistener = new SuperPromoPageListener();
		DiscountPageListener dpllistener = new DiscountPageListener();
		RegistrationPageListener rplistener = new RegistrationPageListener();
		DropShipPageListener dslistener = new DropShipPageListener();
		
		button1.setOnClickListener(dlistener398);
		button01.setOnClickListener(homelistener);
		button02.setOnClickListener(spplistener);
		button03.setOnClickListener(dpllistener);
		button04.setOnClickListener(rplistener);
		button05.setOnClickListener(dslistener);
		
		text1.setTypeface(tf,Typeface.BOLD);
		text2.setTypeface(tf,Typeface.BOLD);
		text3.setTypeface(tf,Typeface.BOLD);
		text4.setTypeface(tf,Typeface.BOLD);
		text5.setTypeface(tf,Typeface.BOLD);
		text6.setTypeface(tf,Typeface.BOLD);
		text7.setTypeface(tf,Typeface.BOLD);
		text8.setTypeface(tf,Typeface.BOLD);
		text9.setTypeface(tf,Typeface.BOLD);
		text10.setTypeface(tf,Typeface.BOLD);
		text11.setTypeface(tf,Typeface.BOLD);
		text12.setTypeface(tf,Typeface.BOLD);
		
		button1.setTypeface(tf,Typeface.BOLD);
		button01.setTypeface(tf,Typeface.BOLD);
		button02.setTypeface(tf,Typeface.BOLD);
		button03.setTypeface(tf,Typeface.BOLD);
		button04.setTypeface(tf,Typeface.BOLD);
		button05.setTypeface(tf,Typeface.BOLD);
		
		
		// Asks for CALL_PHONE up front; the result is not handled in this class, because
		// DialNumber398Listener checks the grant on every tap.
		requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 0);
		
		
		return v;
	}


	/**
	 * Uses ACTION_CALL only if CALL_PHONE is granted at the moment of the tap; otherwise it uses
	 * ACTION_DIAL, which needs no permission and waits for the user to confirm.
	 */
	class DialNumber398Listener implements View.OnClickListener {

		public void onClick(View v) {			
			Intent calltel1 = new Intent (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + "+390100000098"));

			startActivity(Intent.createChooser(calltel1, "Scegli l'app per effettuare la chiamata"));
		}
	}
	
	/**
	 * This listener and the ones after it each send an ACTION_VIEW intent for one fixed http page
	 * through a chooser, so the user picks the browser.
	 */
	class HomePageListener implements View.OnClickListener {

		public void onClick(View v) {			
			Intent sitointent = new Intent(Intent.ACTION_VIEW);
			sitointent.setData(Uri.parse("http://www.shop.example/home.html"));
			startActivity(Intent.createChooser(sitointent, "Scegli l'app per navigare sul web"));
		}
	}
	
	class SuperPromoPageListener implements View.OnClickListener {

		public void onClick(View v) {			
			Intent sitointent = new Intent(Intent.ACTION_VIEW);
			sitointent.setData(Uri.parse("http://www.shop.example/home/superpromo.html#107825"));
			startActivity(Intent.createChooser(sitointent, "Scegli l'app per navigare sul web"));
		}
	}
	
	class DiscountPageListener implements View.OnClickListener {

		public void onClick(View v) {			
			Intent sitointent = new Intent(Intent.ACTION_VIEW);
			sitointent.setData(Uri.parse("http://www.shop.example/home/par1/27778/27779/Scegli-il-tuo-sconto---.html"));
			startActivity(Intent.createChooser(sitointent, "Scegli l'app per navigare sul web"));
		}
	}
	
	class RegistrationPageListener implements View.OnClickListener {

		public void onClick(View v) {			
			Intent sitointent = new Intent(Intent.ACTION_VIEW);
			sitointent.setData(Uri.parse("http://www.shop.example/form-reg.html"));
			startActivity(Intent.createChooser(sitointent, "Scegli l'app per navigare sul web"));
		}
	}
	
	class DropShipPageListener implements View.OnClickListener {

		public void onClick(View v) {			
			Intent sitointent = new Intent(Intent.ACTION_VIEW);
			sitointent.setData(Uri.parse("http://www.shop.example/home/par1/16835/18478/DropShip.html"));
			startActivity(Intent.createChooser(sitointent, "Scegli l'app per navigare sul web"));
		}
	}
	
	
}
