package de.melteza.mobilesecurity.activities.applock;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.materialdesign.SlidingTabLayout;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Chooses apps to add to the app lock: three pages (recommended, installed, all apps) of
 * SelectProtectedFragment, or of SelectBlockedFragment while kids guard is being configured. The
 * intent carries the current "lockedApps" and "blockedApps" lists, which the pages read.
 */
public class Selector extends GdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gd_tabs_fragment);
		// Read once, so the kind of page stays fixed while this screen lives.
		final boolean blocking = new MobileSecurityPreferences(this).isKidsguardConfiguring();
		final String[] titles = getResources().getStringArray(R.array.applock_selector_tabs);
		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// This adapter may destroy pages and call getItem again, so pages must come only from the
		// position.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The pages are numbered from 1, as the fragments' loaders count them.
				return blocking ? SelectBlockedFragment.newInstance(position + 1)
						: SelectProtectedFragment.newInstance(position + 1);
			}

			@Override
			public int getCount() {
				// One page per title; the titles must match the pages the fragments' loaders know.
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The fragments' own tab listener drops the previous tab's selection.
				if (blocking) {
					// The listener uses only the tag and the pager, so null tab and transaction
					// are passed. The tag is 0-based: page 1 has tag "0".
					new SelectBlockedFragment.TabListener<Fragment>(String.valueOf(position), pager).onTabSelected(null, null);
				} else {
					new SelectProtectedFragment.TabListener<Fragment>(String.valueOf(position), pager).onTabSelected(null, null);
				}
			}
		});
		SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setDistributeEvenly(true);
		// Set after the adapter, because the tabs are built from its titles.
		tabs.setViewPager(pager);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
