package de.melteza.mobilesecurity.activities.logs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The expanded part of a log entry in the {@link ExpandingListView}. Once measured it keeps its
 * expanded height (told to its size listener), so the list can animate to that height.
 */
public class ExpandingLayout extends LinearLayout {

	private OnSizeChangedListener sizeChangedListener;
	private int expandedHeight = -1;

	public ExpandingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expandedHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(expandedHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		expandedHeight = h;
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(h);
		}
	}

	public void setExpandedHeight(int expandedHeight) {
		this.expandedHeight = expandedHeight;
	}

	public void setSizeChangedListener(OnSizeChangedListener listener) {
		this.sizeChangedListener = listener;
	}
}
