/*
 * Loads the scan preference screen and enables each option only if its bit is set in the stored
 * scan permissions. For the OEM variant it then disables timed scanning and its frequency again.
 * While the screen is resumed, it listens for shared preference changes and re-enables the scan
 * alarm through ScanAlarmReceiver.
 */
package de.melteza.mobilesecurity.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.receiver.ScanAlarmReceiver;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

@SuppressWarnings("deprecation")
public class ScanPreferencesFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.scan_preferences);
		
		boolean isPeriodicScanAllowed;
		boolean isScanOnInstallAllowed;
		boolean isBatteryOptionsAllowed;
		
		MobileSecurityPreferences msp = new MobileSecurityPreferences(getActivity());
		// For example, a stored value of 5 (binary 101) allows periodic scan and battery options
		// but not scan on install.
		int scanPermissions = msp.getScanPermissions();
		// permission bits: 1 = periodic scan, 2 = scan on install, 4 = battery options
		isPeriodicScanAllowed = (scanPermissions & 1) != 0;
		isScanOnInstallAllowed = (scanPermissions & 2) != 0;
		isBatteryOptionsAllowed = (scanPermissions & 4) != 0;
		
		Preference prefScanOnInstall = findPreference("SCAN_ON_INSTALL");
		// Each lookup is null-checked, so a key missing from the XML is simply skipped.
		if (prefScanOnInstall != null) {
			prefScanOnInstall.setEnabled(isScanOnInstallAllowed);
		}
		
		Preference prefEnable = findPreference("ENABLE_TIMED_SCAN");
		if (prefEnable != null) {
			prefEnable.setEnabled(isPeriodicScanAllowed);
		}
		Preference prefFreq = findPreference("PERIODIC_SCAN_FREQ");
		if (prefFreq != null) {
			prefFreq.setEnabled(isPeriodicScanAllowed);
		}
		Preference prefScanType = findPreference("PERIODIC_SCAN_TYPE");
		if(prefScanType != null){
			prefScanType.setEnabled(isPeriodicScanAllowed);
		}
		
		Preference prefBatterySkip = findPreference("BATTERY_SKIP");
		if (prefBatterySkip != null) {
			prefBatterySkip.setEnabled(isBatteryOptionsAllowed);
		}
		
		Preference prefScanPowerConnected = findPreference("SCAN_POWER_CONNECTED");
		if (prefScanPowerConnected != null) {
			prefScanPowerConnected.setEnabled(isBatteryOptionsAllowed);
		}
		
		// Runs after the permission bits, so for the OEM variant these two stay disabled even when
		// bit 1 is set.
		if (msp.isSapOemVersion()) {
			Preference prefEnableTimedScan = findPreference("ENABLE_TIMED_SCAN");
			if(prefEnableTimedScan != null){
				prefEnableTimedScan.setEnabled(false);
			}
		
			Preference prefPeriodicScanFreq = findPreference("PERIODIC_SCAN_FREQ");
			if(prefPeriodicScanFreq != null){
				prefPeriodicScanFreq.setEnabled(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Registering here and unregistering in onPause keeps the listener active only while the
		// screen is in the foreground.
		if(getPreferenceManager() != null){
			getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		}
	}

	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reacts to every key without checking which one changed, by calling enable() on a new
		// ScanAlarmReceiver.
		ScanAlarmReceiver alarm = new ScanAlarmReceiver(getActivity());
		alarm.enable();
	}
	

	@Override
	public void onPause() {
		if(getPreferenceManager() != null){
			getPreferenceManager().getSharedPreferences()
							  .unregisterOnSharedPreferenceChangeListener(this);
		}
		super.onPause();
	}
	
	
}
