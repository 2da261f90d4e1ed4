package de.melteza.mobilesecurity.materialdesign;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Map;

/**
 * Pages of a {@link GdTabsFragment}: the fragment of each {@link MaterialTab}, keyed by position.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Keys must run from 0 to size-1: the getters look each position up directly, and a missing
	 * key throws a NullPointerException.
	 */
	private final Map<Integer, MaterialTab> tabs;

	public ViewPagerAdapter(FragmentManager fm, Map<Integer, MaterialTab> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		return tabs.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).getTitle();
	}

	/** The tab's icon resource, 0 for none. */
	public int getPageIcon(int position) {
		return tabs.get(position).getIcon();
	}

	@Override
	public int getItemPosition(Object object) {
		// tabs may be replaced at any time: let the pager rebuild its pages
		return POSITION_NONE;
	}
}
