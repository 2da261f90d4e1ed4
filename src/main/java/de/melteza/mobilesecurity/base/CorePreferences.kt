/*
 * Wraps the app's default SharedPreferences with typed getters and setters for startup, update,
 * dashboard, MDM, staging and crash-report values, plus fixed account values chosen by flavor.
 * Keys come from string resources, except the app name and Sentry event keys, which are literals.
 * Every setter uses apply(), so a write reaches memory at once and reaches disk asynchronously.
 */
package de.melteza.mobilesecurity.base

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity2.R

class CorePreferences(private val context: Context) {

    fun setAppFlavor(flavor: String?) {
        preferences.edit().putString(context.getString(R.string.preference_key_app_flavor), flavor).apply()
    }

    // 25.0.4.158 -> 25
    fun getVersionGeneration(): Int {
        // The literal "29.2.0." splits to [29, 2, 0, ""]; dropping the trailing empty part leaves
        // [29, 2, 0], so this returns 29.
        val parts = "29.2.0.".split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (parts.isNotEmpty()) parts[0].toInt() else 0
    }

    fun setAppName(appname: String?) {
        preferences.edit().putString("preference_key_app_name", appname).apply()
    }




    /**
     * Lazy, so the preferences file is opened only on first use; declaring it after the methods
     * does no harm because no method runs during construction.
     */
    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    /**
     * Defaults to true, so a fresh install counts as a first start until setFirstAppStart(false)
     * is called.
     */
    fun isFirstAppStart() = preferences.getBoolean(context.getString(R.string.preference_key_first_app_start), true)

    fun setFirstAppStart(firstAppStart: Boolean) {
        preferences.edit().putBoolean(context.getString(R.string.preference_key_first_app_start), firstAppStart).apply()
    }

    fun isNewUpdateAvailable() = preferences.getBoolean(context.getString(R.string.preference_key_update_available), false)

    fun setNewUpdateAvailable(newUpdateAvailable: Boolean) {
        preferences.edit().putBoolean(context.getString(R.string.preference_key_update_available), newUpdateAvailable).apply()
    }

    /**
     * Both account getters decode a fixed Base64 string, picked by whether FlavorDecider treats
     * the "download" flavor as business.
     */
    fun getAvFreeAccountName() =
        if (FlavorDecider.isBusiness("download")) String(Base64.decode("R0RhdGE1ODk5", Base64.DEFAULT)) else String(Base64.decode("R0RhdGE1OTQw", Base64.DEFAULT))

    fun getAvFreeAccountPassword() =
        if (FlavorDecider.isBusiness("download")) String(Base64.decode("cEolTUEmNkgkRFRLYQ==", Base64.DEFAULT)) else String(Base64.decode("WjhKOVkx", Base64.DEFAULT))

    /**
     * SharedPreferences holds listeners weakly, so callers must keep their own reference for
     * callbacks to continue.
     */
    fun registerPreferenceChangedListener(preferences: SharedPreferences.OnSharedPreferenceChangeListener?) {
        this.preferences.registerOnSharedPreferenceChangeListener(preferences)
    }

    fun unregisterPreferenceChangedListener(preferences: SharedPreferences.OnSharedPreferenceChangeListener?) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(preferences)
    }

    fun isDashboardActivityActive() = preferences.getBoolean(context.getString(R.string.preference_key_dashboard_activity_active), false)

    fun setDashboardActivityActive(active: Boolean) {
        preferences.edit().putBoolean(context.getString(R.string.preference_key_dashboard_activity_active), active).apply()
    }

    fun isConnectedToMDM() = preferences.getBoolean(context.getString(R.string.preference_key_business_connected_to_mms), false)

    /**
     * Returns an empty string when the key is unset; the nullable type follows
     * SharedPreferences.getString.
     */
    fun getSentryEventString(): String? = preferences.getString("preference_key_sentry_event_string", "")

    fun setSentryEventString(eventString: String?) {
        preferences.edit().putString("preference_key_sentry_event_string", eventString).apply()
    }

    fun isUpdateManagerStaging() = preferences.getBoolean(context.getString(R.string.preference_key_update_manager_staging), false)

    fun setUpdateManagerStaging(staging: Boolean) {
        preferences.edit().putBoolean(context.getString(R.string.preference_key_update_manager_staging), staging).apply()
    }

    companion object
}
