/*
 * Builds the support settings screen from an XML resource and wires two of its entries: a switch
 * whose change to on enables debug logging, and a clickable entry that sends an encrypted log
 * through SupportUtil. The resource must be inflated before the listeners are attached, because
 * both lookups search the inflated hierarchy.
 */
package de.melteza.mobilesecurity.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.SupportUtil;

/**
 * Fragment, which presents the support settings screen.
 */
public class SupportPreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the setUp calls, since findPreference returns null for keys not yet
        // inflated.
        addPreferencesFromResource(R.xml.support_preferences);

        setUpEnableDebugLog();
        setUpSendLog();
    }

    /**
     * Sets up the debug logging option.
     */
    private void setUpEnableDebugLog() {
        SwitchPreference logPreference = (SwitchPreference) findPreference("PrefEnableLoggin");
        logPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The value is parsed from its string form, so only "true" in any case counts as
                // on.
                boolean b = Boolean.parseBoolean(newValue.toString());

                if (b) {
                    Log.setDebugFlag(true);
                }

                //don't set debug flag to false
                return true;
            }
        });
    }

    /**
     * Sets up the "send log" option
     */
    private void setUpSendLog() {
        Preference sendLogPref = findPreference("PrefSendLog");
        sendLogPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Returning true marks the click as handled.
                SupportUtil.sendEncryptedLog(getActivity());
                return true;
            }
        });
    }
}
