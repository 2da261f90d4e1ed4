/*
 * Lists the changelog categories the app can show, each bound to an icon drawable. A change is
 * kept by ChangelogFilter only if its category string exactly equals one of these constant names.
 */
package de.melteza.mobilesecurity.changelog;

import androidx.annotation.DrawableRes;

import de.melteza.mobilesecurity2.R;

public enum ChangelogCategories {
	DASHBOARD(R.drawable.ic_dashboard),
	SCAN(R.drawable.ic_scan),
	APP_CONTROL(R.drawable.ic_app_control),
	ANTI_THEFT(R.drawable.ic_anti_theft),
	WEB_PROTECTION(R.drawable.ic_web_protection),
	SETTINGS(R.drawable.ic_settings),
	BUG_FIX(R.drawable.ic_bugfix),
	IMPROVEMENT(R.drawable.ic_improvement);

	private final int icon;

	ChangelogCategories(@DrawableRes int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}
}
