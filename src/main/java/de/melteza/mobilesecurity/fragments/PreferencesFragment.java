package de.melteza.mobilesecurity.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.melteza.mobilesecurity.R;

/**
 * The general page of the older settings (intents.Preferences) in its multi-pane form, written
 * from its caller beside ScanPreferencesFragment and WebPreferencesFragment: the preferences of
 * R.xml.preferences.
 */
public class PreferencesFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page is rebuilt from R.xml.preferences each time the fragment is created; the keys
		// are defined there.
		addPreferencesFromResource(R.xml.preferences);
	}
}
