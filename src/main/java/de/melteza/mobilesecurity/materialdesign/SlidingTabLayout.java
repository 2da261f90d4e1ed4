package de.melteza.mobilesecurity.materialdesign;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs above a {@link ViewPager}: one tab per page, titled by the adapter, with an
 * indicator under the selected tab. A tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/** Colours of the indicator and of the dividers between tabs, per position. */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private final TabStrip strip;
	private ViewPager viewPager;
	private boolean distributeEvenly;
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private int tabViewIconViewId;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip stretch to the full width when its tabs are narrower, which the equal
		// weights of distributeEvenly need.
		setFillViewport(true);
		strip = new TabStrip(context);
		addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Read only in populateTabStrip, so it must be set before setViewPager to take effect.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		strip.colorizer = colorizer;
		strip.invalidate();
	}

	/**
	 * Also read only in populateTabStrip; a layoutResId of 0 keeps the plain TextView tabs.
	 */
	public void setCustomTabView(int layoutResId, int textViewId, int iconViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
		tabViewIconViewId = iconViewId;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// Passes the page and the scrolled fraction, so the indicator slides between
					// two tabs during a swipe.
					strip.onPageScrolled(position, positionOffset);
				}
			});
			if (pager.getAdapter() != null) {
				// Tabs are rebuilt when the adapter's data changes; an adapter set on the pager
				// after this call is not observed.
				pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						populateTabStrip();
					}
				});
			}
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		// Every tab is rebuilt, so titles and click positions always match the adapter's current
		// count.
		strip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab;
			TextView title;
			if (tabViewLayoutId != 0) {
				tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
				title = (TextView) tab.findViewById(tabViewTextViewId);
				ImageView icon = (ImageView) tab.findViewById(tabViewIconViewId);
				// An icon is set only for a ViewPagerAdapter with a non-zero icon; 0 leaves the
				// layout's image as it is.
				if (icon != null && adapter instanceof ViewPagerAdapter && ((ViewPagerAdapter) adapter).getPageIcon(i) != 0) {
					icon.setImageResource(((ViewPagerAdapter) adapter).getPageIcon(i));
				}
			} else {
				title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				// 16dp in pixels, for example 48 px at a density of 3.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
				title.setPadding(padding, padding, padding, padding);
				tab = title;
			}
			// A custom layout without the given text view id yields null here; that tab then has
			// no title.
			if (title != null) {
				title.setText(adapter.getPageTitle(i));
			}
			if (distributeEvenly) {
				// Width 0 with weight 1: every tab takes an equal share of the strip's width.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				tab.setLayoutParams(lp);
			}
			// Copied to a final local so each tab's listener selects its own page.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			strip.addView(tab);
		}
		// Puts the indicator under the current page at once, without waiting for a scroll.
		strip.onPageScrolled(viewPager.getCurrentItem(), 0f);
	}

	/** The tabs in a row, drawing the indicator under the selected one. */
	private static final class TabStrip extends LinearLayout {
		private final Paint paint = new Paint();
		private final int indicatorHeight;
		private TabColorizer colorizer;
		private int selectedPosition;
		private float selectionOffset;

		TabStrip(Context context) {
			super(context);
			// A LinearLayout skips onDraw by default; without this the indicator is never drawn.
			setWillNotDraw(false);
			// 3dp in pixels, for example 9 px at a density of 3.
			indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		}

		void onPageScrolled(int position, float offset) {
			selectedPosition = position;
			selectionOffset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The position can run ahead of the children, before tabs are added or after fewer are
			// built.
			if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
				return;
			}
			View selected = getChildAt(selectedPosition);
			int left = selected.getLeft();
			int right = selected.getRight();
			// During a swipe the indicator interpolates toward the next tab: at offset 0.25, left
			// 0 and the next tab's left 200, it starts at 50.
			if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
				View next = getChildAt(selectedPosition + 1);
				left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
				right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
			}
			// Black when no colorizer is set.
			paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selectedPosition) : Color.BLACK);
			canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
		}
	}
}
