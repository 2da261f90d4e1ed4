/*
 * Shows a debug panel that lists current scan, signature-update, sync, web-protection and
 * SIM-protection settings as text rows, each made by putting a value read from one of four
 * preference wrappers into a string resource. The init block inflates the layout, fills every row,
 * then wires the listeners. Clicking a section title shows or hides that section's rows. Any
 * change in the default SharedPreferences refills all rows, so the panel tracks edits while it is
 * registered.
 */
package de.melteza.mobilesecurity.debugmode.business

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.databinding.FragmentDebugFlavorSettingsSyncBinding
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity2.R
import de.melteza.webprotection.WebProtectionPreferences

class DebugSettingsSyncView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Lazy, so each wrapper is built on first use, which is the first setupSettingsView call in
     * init, with this view's context.
     */
    private val scanPreferences: ScanPreferences by lazy { ScanPreferences(context) }
    private val webProtectionPreferences: WebProtectionPreferences by lazy {
        WebProtectionPreferences(
            context
        )
    }
    private val antiTheftPreferences: AntiTheftPreferences by lazy { AntiTheftPreferences(context) }
    private val remotePreferences: RemotePreferences by lazy { RemotePreferences(context) }

    /**
     * All reads go through safe calls, so while this is null every row update and title listener
     * quietly does nothing.
     */
    private var binding: FragmentDebugFlavorSettingsSyncBinding? = null

    /**
     * Inflation must come first because both setup calls read views through binding; with
     * attachToParent true the inflated layout becomes this view's child.
     */
    init {
        binding =
            FragmentDebugFlavorSettingsSyncBinding.inflate(LayoutInflater.from(context), this, true)
        setupSettingsView()
        setupListener()
    }

    /**
     * The key is ignored: any change, to any setting shown or not, rebuilds every row.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        setupSettingsView()
    }

    private fun setupListener() {
        setupTitleListener()
        // Only the default SharedPreferences file is watched. Android keeps listeners weakly
        // referenced, so refreshes last only while this view stays reachable.
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Rebuilds all five sections on every call. Each value is turned into text before formatting,
     * e.g. a true flag gives "true" and an interval of 24 gives "24".
     */
    private fun setupSettingsView() {

        setupScanSettings()
        setupSignatureSettings()
        setupSyncSettings()
        setupWebProtectionSettings()
        setupSimCardProtectionSettings()
    }

    /**
     * Three SIM-card flags, each shown as "true" or "false".
     */
    private fun setupSimCardProtectionSettings() {
        binding?.tvSimProtectionEnabled?.text = context.getString(
            R.string.debug_fragment_sim_protection_enabled,
            antiTheftPreferences.isSimCardProtectionActivated().toString()
        )

        binding?.tvSimAlarmSoundEnabled?.text = context.getString(
            R.string.debug_fragment_sim_alarm_sound_enabled,
            antiTheftPreferences.isSimCardAlarmSoundActivated().toString()
        )

        binding?.tvSimLocationEnabled?.text = context.getString(
            R.string.debug_fragment_sim_location_enabled,
            antiTheftPreferences.isSimCardLocationActivated().toString()
        )
    }

    private fun setupWebProtectionSettings() {
        binding?.tvWebProtectionEnabled?.text = context.getString(
            R.string.debug_fragment_web_protection_enabled,
            webProtectionPreferences.isWebProtectionEnabled().toString()
        )


        binding?.tvWebProtectionEnabledWifiOnly?.text = context.getString(
            R.string.debug_fragment_web_protection_enabled_wifi_only,
            webProtectionPreferences.isWifiOnly().toString()
        )
    }

    /**
     * Wi-Fi and mobile-data sync each get an enabled flag and an interval row, read from different
     * getters on the same wrapper.
     */
    private fun setupSyncSettings() {
        binding?.tvWifiSyncEnabled?.text = context.getString(
            R.string.debug_fragment_wifi_sync_enabled,
            remotePreferences.isMdmSyncWifiEnabled().toString()
        )

        binding?.tvWifiSyncInterval?.text = context.getString(
            R.string.debug_fragment_wifi_sync_interval,
            remotePreferences.getMDMSyncIntervalWifi().toString()
        )

        binding?.tvMobileSyncEnabled?.text = context.getString(
            R.string.debug_fragment_mobile_sync_enabled,
            remotePreferences.isMDMSyncMobileDataEnabled().toString()
        )

        binding?.tvMobileSyncInterval?.text = context.getString(
            R.string.debug_fragment_mobile_sync_interval,
            remotePreferences.getMDMSyncInterval().toString()
        )
    }

    /**
     * Signature updates show the Wi-Fi-only flag and the periodic interval in hours.
     */
    private fun setupSignatureSettings() {
        binding?.tvSignaturePeriodicWifiOnly?.text = context.getString(
            R.string.debug_fragment_periodic_signature_enabled_wifi_only,
            scanPreferences.isWifiOnlySiganturesUpdateEnabled().toString()
        )

        binding?.tvSignatureInterval?.text = context.getString(
            R.string.debug_fragment_periodic_signature_interval,
            scanPreferences.getPeriodicSignatureUpdateIntervalInHours().toString()
        )
    }

    private fun setupScanSettings() {
        binding?.tvPeriodicScan?.text = context.getString(
            R.string.debug_fragment_periodic_scan_enabled,
            scanPreferences.isPeriodicScanEnabled().toString()
        )

        binding?.tvScanInterval?.text = context.getString(
            R.string.debug_fragment_scan_interval,
            scanPreferences.getPeriodicScanInterval().toString()
        )

        // Unlike the other rows, this one shows the returned type's name property rather than
        // toString.
        binding?.tvScanType?.text = context.getString(
            R.string.debug_fragment_scan_type,
            scanPreferences.getScanType().name
        )

        binding?.tvScanOnCharge?.text = context.getString(
            R.string.debug_fragment_scan_on_charge,
            scanPreferences.isPeriodicScanOnlyRunWhileCharging().toString()
        )

        binding?.tvScanBatteryOnly?.text = context.getString(
            R.string.debug_fragment_scan_battery,
            scanPreferences.isBatterySavingScanEnabled().toString()
        )

        binding?.tvScanOnInstall?.text = context.getString(
            R.string.debug_fragment_scan_on_install,
            scanPreferences.isOnInstallScanEnabled().toString()
        )
    }

    /**
     * Each title toggles only its own section layout. Sections start in whatever visibility the
     * layout XML gives them.
     */
    private fun setupTitleListener() {
        binding?.tvTitleScanSettings?.setOnClickListener {
            binding?.llScanSettings?.let {
                toggleVisibility(it)
            }
        }

        binding?.tvTitleSignatureSettings?.setOnClickListener {
            binding?.llSignatureSettings?.let {
                toggleVisibility(it)
            }
        }

        binding?.tvTitleSyncSettings?.setOnClickListener {
            binding?.llSyncSettings?.let {
                toggleVisibility(it)
            }
        }

        binding?.tvTitleWebProtectionSettings?.setOnClickListener {
            binding?.llWebProtectionSettings?.let {
                toggleVisibility(it)
            }
        }

        binding?.tvTitleSimProtectionSettings?.setOnClickListener {
            binding?.llSimProtectionSettings?.let {
                toggleVisibility(it)
            }
        }
    }
}
