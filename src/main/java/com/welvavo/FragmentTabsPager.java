/*
 * Builds the app's main screen as a three-page ViewPager whose pages TabsAdapter creates on
 * demand, and passes the contacts page's button clicks on to ContattiFragment. onCreate must set
 * the layout before looking up the pager. The adapter's title array fixes both the page count and
 * each page's title.
 */
package com.welvavo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The main screen: the Promozioni, Info and Contatti tabs in a ViewPager.
 */
public class FragmentTabsPager extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmenttabspager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
	}

	// android:onClick in contatti.xml looks these up on the activity
	public void onCall(View v) {
		// Only the clicked view goes along, since the handlers are called on the class and have no
		// fragment instance to use.
		ContattiFragment.onCall(v);
	}

	public void onSendEmail(View v) {
		ContattiFragment.onSendEmail(v);
	}

	public void onGoToPosition(View v) {
		ContattiFragment.onGoToPosition(v);
	}

	class TabsAdapter extends FragmentPagerAdapter {

		/**
		 * Its length is the page count, so a new page needs both a title here and a case in
		 * getItem.
		 */
		private final String[] titoli = { "Promozioni", "Info", "Contatti" };

		TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new PromozioniFragment();
				case 1:
					return new InfoFragment();
				// Any position past 1 gives ContattiFragment; getCount keeps positions within 0 to
				// 2, so in practice this is position 2.
				default:
					return new ContattiFragment();
			}
		}

		@Override
		public int getCount() {
			return titoli.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titoli[position];
		}
	}
}
