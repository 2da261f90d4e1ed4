/*
 * Wraps the app's default SharedPreferences in typed getters and setters. Each key is looked up
 * from a string resource through the held Context on every call. Reads fall back to false, 0L, an
 * empty string or the app name when a key is absent, so a fresh install reports every feature as
 * off. Setters write with apply(), so a later getter in the same process sees the new value at
 * once, while the disk write happens in the background. The listener methods expose change
 * callbacks for the same file.
 */
package de.melteza.antitheft.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import de.melteza.antitheft.R

class AntiTheftPreferences(private val context: Context) {

    /**
     * This is the package-wide default file, the same one androidx preference screens write to, so
     * values changed in a settings UI are read here without extra wiring.
     */
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The listener fires for every key in the default file, not only the ones this class defines.
     * SharedPreferences keeps listeners only weakly, so the caller must hold a strong reference.
     * Pass the same instance to unregisterListener to stop the callbacks.
     */
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * If the key is missing, the app_name resource is returned. The elvis operator only turns the
     * platform-nullable result into a non-null String.
     */
    fun getAppName(): String =
        preferences.getString(
            context.getString(R.string.preference_key_app_name),
            context.getString(R.string.app_name),
        ) ?: ""

    fun isDeviceConnectedToRemoteService(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_is_device_connected), false)

    /**
     * apply() updates the in-memory map immediately and returns Unit, so every setter here returns
     * Unit rather than a success flag.
     */
    fun setDeviceIsConnectedToRemoteService(isConnected: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_is_device_connected), isConnected).apply()

    /**
     * The remote-permission getters default to false, so each remote feature stays off until it is
     * explicitly set to true.
     */
    fun isRemoteLocationAllowed(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_is_remote_location_allowed), false)

    fun setRemoteLocationAllowed(isRemoteLocationAllowed: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_is_remote_location_allowed), isRemoteLocationAllowed).apply()

    fun isSimCardAlarmSoundActivated(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_sim_card_alarm_sound), false)

    fun setSimCardAlarmSoundActivated(isActive: Boolean) =
        preferences.edit()
            .putBoolean(context.getString(R.string.preference_key_sim_card_alarm_sound), isActive)
            .apply()

    fun isSimCardLocationActivated(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_sim_card_location), false)

    fun setSimCardLocationActivated(isActive: Boolean) =
        preferences.edit()
            .putBoolean(context.getString(R.string.preference_key_sim_card_location), isActive)
            .apply()

    fun isRemoteAlarmAllowed(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_is_remote_alarm_allowed), false)

    fun setRemoteAlarmAllowed(isRemoteAlarmAllowed: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_is_remote_alarm_allowed), isRemoteAlarmAllowed).apply()

    /**
     * Returns an empty string when no URL has been stored; callers get "" rather than null for the
     * unset case.
     */
    fun getBaseUrl(): String =
        preferences.getString(context.getString(R.string.preference_key_base_url), "") ?: ""

    fun setBaseUrl(baseUrl: String) =
        preferences.edit().putString(context.getString(R.string.preference_key_base_url), baseUrl).apply()

    fun isSimCardProtectionActivated(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_sim_card_protection), false)

    fun setSimCardProtectionActivated(isActive: Boolean) =
        preferences.edit()
            .putBoolean(context.getString(R.string.preference_key_sim_card_protection), isActive)
            .apply()

    /**
     * The key resource is named preference_key_lowBattery_location, which differs in style from
     * its neighbours; any change to it must match the resource exactly.
     */
    fun isBatteryLocationActivated(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_lowBattery_location), false)

    fun setBatteryLocationActivated(isActive: Boolean) =
        preferences.edit()
            .putBoolean(context.getString(R.string.preference_key_lowBattery_location), isActive)
            .apply()

    fun isDeviceLockScreenEnabled(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_device_lock_screen_enabled), false)

    fun setDeviceLockScreenEnabled(isEnabled: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_key_device_lock_screen_enabled), isEnabled).apply()

    fun isDeviceAdminGranted(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_device_admin_granted), false)

    fun setDeviceAdminGranted(isGranted: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_key_device_admin_granted), isGranted).apply()

    fun isRemoteLockAllowed(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_remote_lock_allowed), false)

    fun setRemoteLockAllowed(isAllowed: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_key_remote_lock_allowed), isAllowed).apply()

    fun isRemoteWipeAllowed(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_remote_wipe_allowed), false)

    fun setRemoteWipeAllowed(isAllowed: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_key_remote_wipe_allowed), isAllowed).apply()

    /**
     * This key is read-only in this class: no setter is defined here, and a missing key reads as
     * false.
     */
    fun isConnectedToMMS(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_business_connected_to_mms), false)

    /**
     * Stores a raw Long under the last-low-battery-event key. The paired getter returns 0L when
     * nothing has been stored.
     */
    fun setLastLocateOnLowBatterySend(value: Long) =
        preferences.edit().putLong(context.getString(R.string.preference_key_last_low_battery_event), value).apply()

    fun getLastLocateOnLowBatterySend(): Long =
        preferences.getLong(context.getString(R.string.preference_key_last_low_battery_event), 0L)

    fun setShortLocateOnLowBatteryInterval(value: Boolean) =
        preferences.edit().putBoolean(context.getString(R.string.preference_key_short_low_battery_cooldown), value).apply()

    /**
     * Defaults to false when the short-cooldown flag has never been written.
     */
    fun isShortLocateOnLowBatteryInterval(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_short_low_battery_cooldown), false)
}
