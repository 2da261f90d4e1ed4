/*
 * Reads and writes scan and signature-update settings in the app's default SharedPreferences, each
 * under a key taken from a string resource. Getters fall back to a default when the key is
 * missing. Setters save with apply(), which updates memory at once and writes to disk
 * asynchronously, so a later getter sees the value immediately. Some values are strings holding
 * numbers or enum names, others are native ints, longs or booleans, so each key must be read with
 * the type it was written with. The signature-update interval is moved from an older key to an
 * hours key when it is read.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity2.R

import java.util.Date
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

class ScanPreferences(private val context: Context) {

    /**
     * The app-wide default preferences file, so these keys share it with any other code using
     * PreferenceManager's defaults.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The id is kept as a string, and parsing sits inside the try because a non-numeric string
     * throws NumberFormatException, which is an IllegalArgumentException. Whether valueById
     * returns null or throws, the result is APPLICATION_SCAN; a thrown error is logged, not
     * rethrown.
     */
    fun getScanType(): ScanType {
        val key = context.getString(R.string.settings_scantype_key)
        val value = preferences.getString(key, "8") ?: "8"

        var scanType: ScanType? = ScanType.APPLICATION_SCAN
        try {
            scanType = ScanType.valueById(Integer.parseInt(value))
        } catch (e: IllegalArgumentException) {
            Log.error(Flow.SCAN, ScanPreferences::class.java, e)
        }
        return scanType ?: ScanType.APPLICATION_SCAN
    }

    /**
     * Writes the id as a string to match the parse in getScanType.
     */
    fun setScanType(scanType: ScanType) {
        val key = context.getString(R.string.settings_scantype_key)
        preferences.edit().putString(key, scanType.id.toString()).apply()
    }

    fun isPeriodicScanEnabled(): Boolean {
        val key = context.getString(R.string.settings_periodic_scan_enabled_key)
        return preferences.getBoolean(key, false)
    }

    fun setPeriodicScanEnabled(enabled: Boolean) {
        val key = context.getString(R.string.settings_periodic_scan_enabled_key)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    /**
     * The interval is stored as a string, and the default also comes from a string resource and is
     * parsed the same way. Its unit is held separately and read by getPeriodicTimeUnit.
     */
    fun getPeriodicScanInterval(): Int {
        val key = context.getString(R.string.settings_scaninterval_key)
        val defaultValueString = context.getString(R.string.settings_scaninterval_defaultvalue)
        return preferences.getString(key, defaultValueString)?.toInt() ?: defaultValueString.toInt()
    }

    /**
     * Under MINUTES, values below 15 are raised to 15, so 5 is saved as 15 while 20 stays 20.
     * Under any other unit, including the default DAYS, the value is saved unchanged. The check
     * reads the unit already stored, so the unit has to be saved before the interval for the clamp
     * to apply.
     */
    fun setPeriodicScanInterval(interval: Int) {
        val key = context.getString(R.string.settings_scaninterval_key)
        var intervalValue = interval
        if (this.getPeriodicTimeUnit() == TimeUnit.MINUTES) {
            if (interval < 15) {
                intervalValue = 15
            }
        }
        preferences.edit().putString(key, intervalValue.toString()).apply()
    }

    fun isBatterySavingScanEnabled(): Boolean {
        val key = context.getString(R.string.settings_batterysaving_scan_key)
        val defaultValue = context.getString(R.string.settings_batterysaving_scan_defaultvalue).toBoolean()
        return preferences.getBoolean(key, defaultValue)
    }

    fun setBatterySavingScanEnabled(enabled: Boolean) {
        val key = context.getString(R.string.settings_batterysaving_scan_key)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    fun isAppendTimestampLogFile(): Boolean {
        val key = context.getString(R.string.settings_append_timestamp_logfile)
        val defaultValue = context.getString(R.string.settings_settings_append_timestamp_logfile_defaultvalue).toBoolean()
        return preferences.getBoolean(key, defaultValue)
    }

    fun isPeriodicScanOnlyRunWhileCharging(): Boolean {
        val key = context.getString(R.string.settings_charging_key)
        val defaultValue = context.getString(R.string.settings_charging_defaultvalue).toBoolean()
        return preferences.getBoolean(key, defaultValue)
    }

    fun setPeriodicScanOnlyRunWhileCharging(enabled: Boolean) {
        val key = context.getString(R.string.settings_charging_key)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    /**
     * With no saved date the current time is returned, so the time elapsed since the last periodic
     * scan reads as zero until a date is first set.
     */
    fun getLastPeriodicScanDate(): DateTime {
        val key = context.getString(R.string.settings_last_periodic_scan_date_key)
        return DateTime(preferences.getLong(key, System.currentTimeMillis()))
    }

    fun setLastPeriodicScanDate(lastPeriodicScan: DateTime) {
        val key = context.getString(R.string.settings_last_periodic_scan_date_key)
        preferences.edit().putLong(key, lastPeriodicScan.millis).apply()
    }

    /**
     * The unit is stored by enum name, and valueOf needs the exact constant name, such as
     * "MINUTES"; the default is "DAYS".
     */
    fun getPeriodicTimeUnit(): TimeUnit {
        val key = context.getString(R.string.settings_periodic_scan_timeunit_key)
        val value = preferences.getString(key, TimeUnit.DAYS.toString())

        return TimeUnit.valueOf(value ?: TimeUnit.DAYS.toString())
    }

    fun isBatterySavingSignaturesUpdateEnabled(): Boolean {
        val key = context.getString(R.string.settings_batterysaving_sigantures_update_key)
        return preferences.getBoolean(key, false)
    }

    fun setSignaturesUpdateWifiOnly(enabled: Boolean) {
        val key = context.getString(R.string.settings_wifi_only_sigantures_update_key)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    fun isWifiOnlySiganturesUpdateEnabled(): Boolean {
        val key = context.getString(R.string.settings_wifi_only_sigantures_update_key)
        return preferences.getBoolean(key, false)
    }

    /**
     * The older setting is kept as a string, and -1 marks it as absent.
     */
    private fun getPeriodicSignatureUpdateInterval(): Int {
        val key = context.getString(R.string.settings_signatures_update_interval_key)
        val value = preferences.getString(key, "-1")
        return value?.toInt() ?: -1
    }

    @Deprecated("Use getPeriodicSignatureUpdateIntervalInHours")
    private fun deletePeriodicSignaturesUpdateInterval() {
        val key = context.getString(R.string.settings_signatures_update_interval_key)
        preferences.edit().remove(key).apply()
    }

    /**
     * If the old key holds a value, that value is multiplied by 24 and written under the hours
     * key, then the old key is removed; for example, "2" becomes 48. Because apply updates memory
     * at once, the getInt below already sees 48, and later calls find -1 and skip this step. With
     * neither key set, the result is 1.
     */
    fun getPeriodicSignatureUpdateIntervalInHours(): Int {
        val key = context.getString(R.string.settings_signatures_update_interval_key_in_hours)
        // Backward compatibility
        if (getPeriodicSignatureUpdateInterval() != -1) {
            preferences.edit().putInt(key, getPeriodicSignatureUpdateInterval() * 24).apply()
            deletePeriodicSignaturesUpdateInterval()
        }

        return preferences.getInt(key, 1)
    }

    /**
     * Removing the old key here stops a later get from overwriting this value with a migrated one.
     */
    fun setPeriodicSignatureUpdateIntervalInHours(hours: Int) {
        val key = context.getString(R.string.settings_signatures_update_interval_key_in_hours)
        preferences.edit().putInt(key, hours).apply()
        // Delete old value
        deletePeriodicSignaturesUpdateInterval()
    }

    /**
     * The default of 0 is the epoch, so with no saved date the last update looks as old as
     * possible.
     */
    fun getLastPeriodicSignatureUpdateDate(): DateTime {
        val key = context.getString(R.string.settings_last_periodic_signatures_update_date_key)
        return DateTime(preferences.getLong(key, 0))
    }

    fun setLastPeriodicSignatureUpdateDate(lastPeriodicScan: DateTime) {
        val key = context.getString(R.string.settings_last_periodic_signatures_update_date_key)
        preferences.edit().putLong(key, lastPeriodicScan.millis).apply()
    }

    fun isOnInstallScanEnabled(): Boolean {
        val key = context.getString(R.string.settings_key_on_install_scan)
        return preferences.getBoolean(key, false)
    }

    fun setOnInstallScanEnabled(enabled: Boolean) {
        val key = context.getString(R.string.settings_key_on_install_scan)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    fun setLastScanTime(time: Long) {
        val key = context.getString(R.string.preferences_last_scan_time)
        preferences.edit()
            .putLong(key, time)
            .apply()
    }

    /**
     * Read back as a Date from the millisecond long written by setLastScanTime; 0 gives the epoch
     * when no scan was saved.
     */
    fun getLastScanTime(): Date {
        val key = context.getString(R.string.preferences_last_scan_time)
        return Date(preferences.getLong(key, 0))
    }

    /**
     * Unlike getScanType, the id here is a native int with a default id of 8, and only a null from
     * valueById falls back to APPLICATION_SCAN.
     */
    fun getLastScanType(): ScanType {
        val key = context.getString(R.string.preferences_last_scan_type)
        return ScanType.valueById(preferences.getInt(key, 8)) ?: ScanType.APPLICATION_SCAN
    }

    fun setLastScanType(scanType: ScanType) {
        val key = context.getString(R.string.preferences_last_scan_type)
        preferences.edit().putInt(key, scanType.id).apply()
    }

    fun getPeriodicWorkerDebugMode(): Boolean {
        val key = context.getString(R.string.preferences_periodic_worker_debug_scan)
        return preferences.getBoolean(key, false)
    }

    fun setPeriodicWorkerDebugMode(enabled: Boolean) {
        val key = context.getString(R.string.preferences_periodic_worker_debug_scan)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    /**
     * The last scan's counts default to 0 until they are first written.
     */
    fun getLastScanAppCount(): Int {
        val key = context.getString(R.string.preferences_last_scan_app_count)
        return preferences.getInt(key, 0)
    }

    fun setLastScanAppCount(count: Int) {
        val key = context.getString(R.string.preferences_last_scan_app_count)
        preferences.edit().putInt(key, count).apply()
    }

    fun getLastScanFileCount(): Int {
        val key = context.getString(R.string.preferences_last_scan_file_count)
        return preferences.getInt(key, 0)
    }

    fun setLastScanFileCount(count: Int) {
        val key = context.getString(R.string.preferences_last_scan_file_count)
        preferences.edit().putInt(key, count).apply()
    }

    fun getLastScanTotalDetections(): Int {
        val key = context.getString(R.string.preferences_last_scan_total_detections)
        return preferences.getInt(key, 0)
    }

    fun setLastScanTotalDetections(count: Int) {
        val key = context.getString(R.string.preferences_last_scan_total_detections)
        preferences.edit().putInt(key, count).apply()
    }

    fun setShowMii(show: Boolean) {
        val key = context.getString(R.string.preferences_show_mii)
        preferences.edit().putBoolean(key, show).apply()
    }

    fun isShowMiiWithCheckbox(): Boolean {
        val key = context.getString(R.string.preferences_show_mii_checkbox)
        return preferences.getBoolean(key, false)
    }

    fun setShowMiiCheckbox(show: Boolean) {
        val key = context.getString(R.string.preferences_show_mii_checkbox)
        preferences.edit().putBoolean(key, show).apply()
    }

    fun isMiiAccepted(): Boolean {
        val key = context.getString(R.string.preferences_mii_accepted)
        return preferences.getBoolean(key, false)
    }

    fun setMiiAccepted(accepted: Boolean) {
        val key = context.getString(R.string.preferences_mii_accepted)
        preferences.edit().putBoolean(key, accepted).apply()
    }
}
