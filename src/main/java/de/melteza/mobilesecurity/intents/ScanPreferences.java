/*
 * Shows the scan settings screen and enables each setting only when the stored scan permission
 * bits allow it. The SAP OEM version also locks the timed-scan switch and its frequency. While the
 * screen is in the foreground, every preference change calls enable() on a new ScanAlarmReceiver.
 */
package de.melteza.mobilesecurity.intents;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.receiver.ScanAlarmReceiver;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class ScanPreferences extends GdPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.scan_preferences);
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(this.getApplicationContext());
        int permissions = prefs.getScanPermissions();


        // permission bits: 1 = periodic scan, 2 = scan on install, 4 = scan on power
        boolean installScanPermision = (permissions & 2) != 0;
        boolean timedScanPermision  = (permissions & 1) != 0;
        boolean powerScanPermision  = (permissions & 4) != 0;

        // Example: a stored value of 5 (1 + 4) enables the timed-scan and power entries and
        // disables SCAN_ON_INSTALL.
        Preference scanOnInstallPref =  findPreference("SCAN_ON_INSTALL");
        // findPreference returns null when the XML has no such key, so each lookup is guarded.
        if (scanOnInstallPref != null){
            scanOnInstallPref.setEnabled(installScanPermision);
        }

        Preference enableTimedScan =  findPreference("ENABLE_TIMED_SCAN");
        if (enableTimedScan != null){
            enableTimedScan.setEnabled(timedScanPermision);
        }

        Preference periodicScanFreq =  findPreference("PERIODIC_SCAN_FREQ");
        if (periodicScanFreq != null){
            periodicScanFreq.setEnabled(timedScanPermision);
        }

        Preference periodicScanType =  findPreference("PERIODIC_SCAN_TYPE");
        if (periodicScanType != null){
            periodicScanType.setEnabled(timedScanPermision);
        }

        Preference batterySkip =  findPreference("BATTERY_SKIP");
        if (batterySkip != null){
            batterySkip.setEnabled(powerScanPermision);
        }

        Preference scanOnPower =  findPreference("SCAN_POWER_CONNECTED");
        if (scanOnPower != null){
            scanOnPower.setEnabled(powerScanPermision);
        }


        // Runs after the bit checks, so it disables these two entries even when bit 1 is set.
        if (prefs.isSapOemVersion()) {
            Preference enableTimedScanSap = findPreference("ENABLE_TIMED_SCAN");
            if (enableTimedScanSap != null) {
                enableTimedScanSap.setEnabled(false);
            }

            Preference periodicScanFreqSap = findPreference("PERIODIC_SCAN_FREQ");
            if (periodicScanFreqSap != null) {
                periodicScanFreqSap.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getPreferenceManager() != null) {
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for any key, so any scan setting change reaches the alarm receiver.
        ScanAlarmReceiver alarmReceiver = new ScanAlarmReceiver(this);
        alarmReceiver.enable();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so changes are handled only while the screen is
        // visible.
        if(getPreferenceManager() != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onPause();
    }

}
