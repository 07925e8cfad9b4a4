/*
 * Static helpers for network work. They cover a blocking text fetch with 10-second timeouts, a
 * bitmap download, and connectivity checks that differ only in how they tell the user.
 * registerDevice and unsubscribeDevice build query URLs with encodeParam and getEmail, call
 * readUrl, and log any error instead of throwing it. Two inner dialog listeners either return to
 * FragmentTabsPager or do nothing.
 */
package com.welvavo.utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.welvavo.FragmentTabsPager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

public class Utils {

	/**
	 * Reads the whole response into one string, 1024 chars at a time, using the platform default
	 * charset. A failure before the reader opens, such as a bad URL or a failed connect, yields an
	 * empty string; a later failure closes the reader and propagates.
	 */
	public static String readUrl(String urlString) throws Exception {
		String result;
		BufferedReader reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			// Connect and read each time out after 10000 ms, so a stalled server fails within
			// about ten seconds per phase.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			int read;
			char[] chars = new char[1024];
			while ((read = reader.read(chars)) != -1)
				buffer.append(chars, 0, read); 

			result = buffer.toString();
		} catch (Throwable e) {
			// rethrow only when a reader was opened, otherwise answer with an empty string
			if (reader != null) {
				reader.close();
				throw e;
			}
			return "";
		}
		if (reader != null)
			reader.close();
		else
			result = "";
		return result;
	}
	/*
	 * Allows network operations on the main thread on API levels above FROYO (8)
	 */
	public static void changePolicies()
	{
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) 
		{
			// permitAll switches off every StrictMode check, including network and disk access,
			// but only for the thread that calls this method.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}             
	}
	/*
	 * Check if devices connects to Internet in order to browsing 
	 */
	public static boolean checkConnection(Context ctx)
	{
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null||!networkInfo.isConnected())
		{
			Toast.makeText(ctx, "Connessione ad internet non presente",Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return true;
	}
	/*
	 * Check if devices connects to Internet in order to browsing 
	 */
	public static boolean checkConnectionNoToast(Context ctx)
	{
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null||!networkInfo.isConnected())
		{
			return false;
		}
		else
			return true;
	}

	/*
	 * Check if devices connects to Internet in order to browsing  **Promozione** Activity 
	 */
	public static boolean checkConnectionPromozione(Activity ctx)
	{
		ConnectivityManager connManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// test for connection
		if (networkInfo == null||!networkInfo.isConnected())
		{
			AlertDialog alertDialog; 

			// The dialog is built from the Activity, because AlertDialog needs an activity window
			// to show; it carries only a title and no buttons.
			alertDialog = new AlertDialog.Builder(ctx).create();
			alertDialog.setTitle("Connessione non presente");
			alertDialog.show();

			return false;
		}
		return true;
	}
	public static void registerDevice(Context context,String regId) {

		try {
			// Sends the token as codice and dispositivo=0, plus the email from getEmail, which is
			// empty when permissions are missing or no Google account exists. Both values are
			// URL-encoded, while the logged URLs show the raw token and leave out the email.
			String risp= Utils.readUrl("http://www.app-service.example/mobile/registrazione_servizio.php?token=YOUR_SERVER_TOKEN&codice="+encodeParam(regId)+"&dispositivo=0"+"&email="+encodeParam(getEmail(context)));
			Log.d("sendID", "http://www.app-service.example/mobile/registrazione_servizio.php?codice="+regId+"&dispositivo=0");
		
			Log.d("sendID risp", risp);
		} catch (Exception e) {
			Log.d("errore caricametno url ", "http://www.app-service.example/mobile/registrazione_servizio.php?codice="+regId+"&dispositivo=0");
			e.printStackTrace();
		}

	}
	public static void unsubscribeDevice(Context context, String regId) {

		try {
			
			Utils.readUrl("http://www.app-service.example/mobile/disinscrizione_servizio.php?token=YOUR_SERVER_TOKEN&dispositivo=0"+"&email="+encodeParam(getEmail(context)) );

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null", so that is what gets sent.
			// Every Java platform must support UTF-8, so the catch branch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	public static String getEmail(Context ctx) {
		try {
			// All three permissions must be granted; if any is missing, the method returns an
			// empty string without querying accounts.
			if((ActivityCompat.checkSelfPermission(ctx, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED )||(ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)||(ActivityCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)) {
				return "";
			}
			// Returns the name of the first "com.google" account. It returns an empty string when
			// there is none or when any exception occurs.
			Account[] accounts = AccountManager.get(ctx).getAccountsByType("com.google");
			if(accounts.length>0)
			{
	
				Log.d("email ","account Google trovato");
				return accounts[0].name;
			}
		} catch (Exception e) {
			Log.i("Exception", "Exception:" + e);
		}
		return "";
	}
	/**
	 * Returns null on an IOException. BitmapFactory.decodeStream also returns null when the data
	 * is not a decodable image, so callers may get null either way.
	 */
	public static  Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
		
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Exception", e.getMessage());
			return null;
		}
	}
	/**
	 * This is a non-static inner class, so creating it needs a Utils instance. It starts
	 * FragmentTabsPager and then finishes the current activity, so Back does not return to it.
	 */
	class FragmentTabsNavigationListener implements DialogInterface.OnClickListener 
	{
		private final Activity activity;
		
		FragmentTabsNavigationListener(Activity a)
		{
			activity = a;	 
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			activity.startActivity(new Intent(activity.getApplicationContext(),FragmentTabsPager.class));
			activity.finish();
		}

	}
	/**
	 * Lets a dialog button simply dismiss the dialog without any other action.
	 */
	class NoOpClickListener implements DialogInterface.OnClickListener 
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}		

	}
}
