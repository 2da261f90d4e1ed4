/*
 * Static helpers that resolve Orange-branded texts and links from the app's string resources
 * through the given Context; the class holds no state and cannot be instantiated.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;

import de.melteza.mobilesecurity.R;

/**
 * Texts and links of the Orange OEM version.
 */
public final class OemOrange {

	private OemOrange() {
	}

	/** The screen title of the Orange version: the given title under the Orange brand. */
	public static String getTitle(Context context, String title) {
		// The given title fills the resource string's format argument.
		return context.getString(R.string.orange_title, title);
	}

	/** The Orange shop page; from the wizard or, with fromSettings, from the settings. */
	public static String GetBuyUrl(Context context, boolean fromSettings) {
		return context.getString(R.string.orange_wizard_purchase_link);
	}
}
