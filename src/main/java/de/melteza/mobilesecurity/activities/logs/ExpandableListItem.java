package de.melteza.mobilesecurity.activities.logs;

/**
 * An item of the {@link ExpandingListView}: collapsed it has a fixed height, expanded it shows the
 * layout named by {@link #getExpandedLayoutId()}.
 */
public abstract class ExpandableListItem {

	private boolean expanded;
	private final int collapsedHeight;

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

	public abstract int getExpandedLayoutId();
}
