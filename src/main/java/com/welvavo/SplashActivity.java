/*
 * Shows a splash screen for DELAY milliseconds, then opens FragmentTabsPager. onCreate schedules a
 * one-shot SplashTimerTask and requests four permissions at the same moment, so the timer fires
 * whether or not the permission prompt has been answered. onDestroy cancels the timer so that the
 * task cannot launch the next screen after the splash is gone.
 */
package com.welvavo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.welvavo.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	
	/** Duration of wait **/
    private static final long DELAY = 3000L;
    private Timer splashTimer;
    /**
     * Set right after scheduling; onDestroy cancels the timer only when it is true.
     */
    private boolean scheduled = false;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The theme is set before setContentView so that the splash style applies to the inflated
    	// layout.
    	setTheme(R.style.AppSplash);
        setContentView(R.layout.splash);
        super.onCreate(savedInstanceState);
        
        if(Utils.checkConnectionNoToast(getApplicationContext()))
        {
        }
        
        splashTimer = new Timer();
        splashTimer.schedule(new SplashTimerTask(), DELAY);
        scheduled = true;
        
        // All four permissions go in one request with request code 0.
        ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS
        		, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE }, 0);
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy(); 
        if (scheduled) 
        {
            splashTimer.cancel();
        }
        // Removes cancelled tasks from the timer's queue, and runs even when nothing was
        // scheduled.
        splashTimer.purge();

    }
    
    class SplashTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the Timer's background thread, not the UI thread.
            SplashActivity.this.finish();
            startActivity(new Intent(SplashActivity.this,
                            FragmentTabsPager.class));
        }
    }

}
