package de.melteza.mobilesecurity.activities.permissions;

/**
 * One permission as the app permissions list shows it: its name, group, description, label,
 * group icon and the key of its group. The list sorts the beans by description.
 */
public class PermissionsBean {

	private final String name;
	private final String group;
	private final String description;
	private final String label;
	private final int iconId;
	private final int key;

	public PermissionsBean(String name, String group, String description, String label, int iconId, int key) {
		this.name = name;
		this.group = group;
		this.description = description;
		this.label = label;
		this.iconId = iconId;
		this.key = key;
	}

	public String getDescription() {
		return description;
	}

	public int getIconId() {
		return iconId;
	}
}
