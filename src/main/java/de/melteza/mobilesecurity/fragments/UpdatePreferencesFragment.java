/*
 * Builds the update preference screen. The scan account entry opens AccountManagementPre only when
 * the app was not installed from the market, is not the OEM variant and getUiOptionBus() is false;
 * otherwise it is disabled, and market installs show the decrypted username instead. The
 * periodic-update entries get the app name put into their summaries and are enabled only when bit
 * 8 of the scan permissions is set. The OEM variant then disables the enable and frequency entries
 * again.
 */
package de.melteza.mobilesecurity.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

@SuppressWarnings("deprecation")
public class UpdatePreferencesFragment extends PreferenceFragment {
 
	/**
	 * Preference Key
	 */
	public static final String PREF_SCAN_ACCOUNT_KEY = "ScanAccountKey";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createGui();
	}
	
	
	/**
	 * Create Gui
	 */
	private void createGui() {
		/* add and show preferences view */
		addPreferencesFromResource(R.xml.update_preferences);

		/* check conditions */
		final MobileSecurityPreferences msp = new MobileSecurityPreferences(getActivity());
		final BasePreferences bp = new BasePreferences(getActivity());
		final Preference prefScanAccount = findPreference(PREF_SCAN_ACCOUNT_KEY);
		
		// All three conditions must hold for the account screen to open; a market install falls to
		// the else branch even when the other two hold.
		if (!bp.isInstalledFromMarket() && !msp.isSapOemVersion() && !bp.getUiOptionBus()) {
			if (prefScanAccount != null) {
				prefScanAccount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						MyUtil.startActivity(getActivity(), AccountManagementPre.class);
						return false;
					}
				});
			}
		} else {
			if (prefScanAccount != null) {
				prefScanAccount.setEnabled(false);
				if (bp.isInstalledFromMarket()) {
					// Only market installs show the username; the OEM and getUiOptionBus cases
					// keep the XML summary while disabled.
					prefScanAccount.setSummary(getString(R.string.accman_txt_username) + ": " + msp.getDecryptedUsername());
				}
			}
		}
		
		Preference prefEnable = findPreference("ENABLE_PERIODIC_UPDATE");
		if (prefEnable != null) {
			// Calls toString on the XML summary, so each of these two preferences must define a
			// summary.
			prefEnable.setSummary(MyUtil.getStringAppNameReplaced(getActivity(), prefEnable.getSummary().toString()));
		}
		Preference prefFreq = findPreference("PERIODIC_UPDATE_FREQ");
		if (prefFreq != null) {
			prefFreq.setSummary(MyUtil.getStringAppNameReplaced(getActivity(), prefFreq.getSummary().toString()));
		}
		
		boolean isPeriodicUpdateAllowed;
		// For example, a stored value of 12 has bit 8 set and enables all three periodic-update
		// entries, while 7 leaves them disabled.
		int scanPermissions = msp.getScanPermissions();
		// permission bit 8 = periodic update
		isPeriodicUpdateAllowed = (scanPermissions & 8) != 0;
		
		prefEnable = findPreference("ENABLE_PERIODIC_UPDATE");
		if (prefEnable != null) {
			prefEnable.setEnabled(isPeriodicUpdateAllowed);
		}
		prefFreq = findPreference("PERIODIC_UPDATE_FREQ");
		if (prefFreq != null) {
			prefFreq.setEnabled(isPeriodicUpdateAllowed);
		}
		Preference periodicUpdateWifiOnlyPref = findPreference("PERIODIC_UPDATE_WIFI_ONLY");
		if (periodicUpdateWifiOnlyPref != null) {
			periodicUpdateWifiOnlyPref.setEnabled(isPeriodicUpdateAllowed);
		}
		
		
		// Checked last, so the OEM variant disables these two regardless of the permission bit;
		// the Wi-Fi-only entry keeps its permission-based state.
		if (msp.isSapOemVersion()) {
			Preference prefEnablePeriodicUpdate = findPreference("ENABLE_PERIODIC_UPDATE");
			if(prefEnablePeriodicUpdate != null){
				prefEnablePeriodicUpdate.setEnabled(false);
			}
			
			Preference prefPeriodicUpdateFreq = findPreference("PERIODIC_UPDATE_FREQ");
			if(prefPeriodicUpdateFreq != null){
				prefPeriodicUpdateFreq.setEnabled(false);
			}
		}
	}
}
