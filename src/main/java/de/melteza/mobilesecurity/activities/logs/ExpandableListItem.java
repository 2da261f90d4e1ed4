package de.melteza.mobilesecurity.activities.logs;

/**
 * An item of the {@link ExpandingListView}: collapsed it has a fixed height, expanded it shows the
 * layout named by {@link #getExpandedLayoutId()}, whose measured height it keeps (as the
 * {@link ExpandingLayout}'s size listener).
 */
public abstract class ExpandableListItem implements OnSizeChangedListener {

	private boolean expanded;
	private final int collapsedHeight;
	private int expandedHeight = -1;

	public ExpandableListItem(int collapsedHeight) {
		this.collapsedHeight = collapsedHeight;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getCollapsedHeight() {
		return collapsedHeight;
	}

	public int getExpandedHeight() {
		return expandedHeight;
	}

	public void setExpandedHeight(int expandedHeight) {
		this.expandedHeight = expandedHeight;
	}

	@Override
	public void onSizeChanged(int size) {
		setExpandedHeight(size);
	}

	public abstract int getExpandedLayoutId();
}
