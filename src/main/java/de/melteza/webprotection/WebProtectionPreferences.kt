/*
 * Reads and writes web protection flags in the app's default SharedPreferences, looking up each
 * key from a string resource on every call. The boolean getters return false when a key was never
 * stored, and the setters save with apply, which writes in the background.
 */
package de.melteza.webprotection

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class WebProtectionPreferences(private val context: Context) {

    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    fun getAppName(): String? {
        val key = context.getString(R.string.preference_key_app_name)
        // Falls back to the app_name string resource when no name has been stored.
        return preferences.getString(key, context.getString(R.string.app_name))
    }

    fun isWebProtectionEnabled(): Boolean {
        val key = context.getString(R.string.web_protection_enabled_key)
        return preferences.getBoolean(key, false)
    }

    fun setWebProtectionEnabled(enabled: Boolean) {
        val key = context.getString(R.string.web_protection_enabled_key)
        // apply updates the in-memory value at once, so a following isWebProtectionEnabled call
        // already sees it, while the disk write happens later.
        preferences.edit().putBoolean(key, enabled).apply()
    }

    fun isWifiOnly(): Boolean {
        val key = context.getString(R.string.settings_key_web_protection_only_wifi)
        return preferences.getBoolean(key, false)
    }

    fun setWifiOnly(enabled: Boolean) {
        val key = context.getString(R.string.settings_key_web_protection_only_wifi)
        preferences.edit().putBoolean(key, enabled).apply()
    }

    fun isConnectedToMDM(): Boolean {
        val key = context.getString(R.string.preference_key_business_connected_to_mms)
        return preferences.getBoolean(key, false)
    }

    fun isPlayStoreManaged(): Boolean {
        val key = context.getString(R.string.preference_key_play_store_managed)
        return preferences.getBoolean(key, false)
    }

    fun setPlayStoreManaged(enabled: Boolean) {
        val key = context.getString(R.string.preference_key_play_store_managed)
        preferences.edit().putBoolean(key, enabled).apply()
    }
}
