/*
 * Stores and reads remote management settings in the app's default shared preferences and works
 * out which backend URL is active. Every key is a string resource read again on each call, so a
 * setter and its getter meet only through that shared resource. Each getter falls back to its own
 * default when the key is absent, and callers reach one shared instance through getInstance. The
 * suggested WLAN name and passphrase are stored only in encrypted form and are decrypted when
 * read.
 */
package de.melteza.mobilesecurity.business

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import de.melteza.mobile.crypto.Crypto
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.mdm.data.WlanEncryption
import de.melteza.mobilesecurity2.R

/**
 * Holds the context passed in, which getInstance makes the application context so that no activity
 * is retained.
 */
class RemotePreferences(
    private val context: Context
) {

    private var preference: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    private fun getMSCLiveUrl(): String = context.getString(R.string.msc_service_url_live)
    // The system property "msc.staging.url" points the staging server at a stand-in on this machine.
    private fun getMSCStagingUrl(): String = System.getProperty("msc.staging.url") ?: context.getString(R.string.msc_service_url_staging)
    private fun getMdmLiveUrl(): String = context.getString(R.string.mdm_service_url)
    private fun getMdmStagingUrl(): String = context.getString(R.string.mdm_service_url_staging)

    companion object{
        @SuppressLint("StaticFieldLeak") //Note: we are referencing the applicationContext -> no leak
        private var instance: RemotePreferences? = null
        // The instance is created lazily on the first call, and later calls return it whatever
        // context they pass.
        fun getInstance (context: Context) : RemotePreferences{
            if (instance == null){
                instance = RemotePreferences(context.applicationContext)
            }
            return instance!!
        }
    }

    fun setUseLiveUrl(isUseLiveUrl: Boolean) {
        val key = context.getString(R.string.preference_key_is_use_live_url)
        preference.edit().putBoolean(key, isUseLiveUrl).apply()
    }

    fun isUseLiveUrl(): Boolean {
        val key = context.getString(R.string.preference_key_is_use_live_url)
        // Defaults to true, so until setUseLiveUrl(false) is called every URL lookup picks the
        // live server.
        return preference.getBoolean(key,true)
    }

    /**
     * A null value leaves the stored interval unchanged, so the getter keeps returning the old
     * value or its default of 24.
     */
    fun setMDMSyncInterval(value: Int?) {
        value?.let {
            val key = context.getString(R.string.preference_key_mms_sync_interval)
            preference.edit().putInt(key, value).apply()
        }
    }

    fun setMDMSyncIntervalWifi(value: Int?) {
        value?.let {
            val key = context.getString(R.string.preference_key_mms_sync_interval_wifi)
            preference.edit().putInt(key, value).apply()
        }
    }

    fun setMDMSyncMobileDataEnabled(value: Boolean?) {
        val key = context.getString(R.string.preference_key_mdm_sync_mobile_data)
        // Unlike the interval setters, null is stored as false instead of being skipped.
        preference.edit().putBoolean(key, value == true).apply()
    }

    fun setMDMSyncWifiEnabled(value: Boolean?) {
        val key = context.getString(R.string.preference_key_mdm_sync_wifi)
        preference.edit().putBoolean(key, value == true).apply()
    }

    fun setPeriodicWorkerDebugMode(isDebug: Boolean) {
        val key = context.getString(R.string.preferences_periodic_worker_debug_business)
        preference.edit().putBoolean(key, isDebug).apply()
    }

    fun setSuggestedWifiEncryption(value: WlanEncryption) {
        val key = context.getString(R.string.preference_key_suggested_wifi_encryption)
        // Stores the enum's value string, which getSuggestedWifiEncryption turns back into the
        // enum through ofValue.
        preference.edit().putString(key, value.value).apply()
    }

    fun setSuggestedWifiPassphrase(value: String) {
        val key = context.getString(R.string.preference_key_suggested_wifi_passphrase)
        // The SSID and passphrase never reach shared preferences as plain text, and each getter
        // must decrypt them.
        val encrypted = Crypto.encryptAndEncode(value)
        preference.edit().putString(key, encrypted).apply()
    }

    fun setSuggestedWifiSsid(value: String) {
        val key = context.getString(R.string.preference_key_suggested_wifi_ssid)
        val encrypted = Crypto.encryptAndEncode(value)
        preference.edit().putString(key, encrypted).apply()
    }

    fun setTimeStampLastCommonInfoSync(value: Long) {
        val key = context.getString(R.string.preference_key_mdm_sync_time_stamp)
        preference.edit().putLong(key, value).apply()
    }

    /**
     * In the business flavor, live mode returns the MDM live URL; otherwise a non-empty custom URL
     * wins over MDM staging. For example, with live off and no custom URL the MDM staging URL is
     * returned. Other flavors choose only between the MSC live and MSC staging URLs and ignore the
     * custom URL.
     */
    fun getActiveRemoteServerUrl(): String {
        return if (FlavorDecider.isBusiness("download")) {
            when {
                isUseLiveUrl() -> getMdmLiveUrl()
                getCustomBackendUrl().isEmpty() -> getMdmStagingUrl()
                else -> getCustomBackendUrl()
            }
        } else {
            when {
                isUseLiveUrl() -> getMSCLiveUrl()
                else -> getMSCStagingUrl()
            }
        }
    }

    fun getCustomBackendUrl(): String {
        val key = context.getString(R.string.preference_key_custom_backend_url)
        // A missing key or a stored null both give an empty string, which getActiveRemoteServerUrl
        // treats as no custom URL.
        return preference.getString(key, "") ?: ""
    }

    fun getMDMSyncInterval(): Int {
        val key = context.getString(R.string.preference_key_mms_sync_interval)
        return preference.getInt(key, 24)
    }

    fun getMDMSyncIntervalWifi(): Int {
        val key = context.getString(R.string.preference_key_mms_sync_interval_wifi)
        return preference.getInt(key, 24)
    }

    fun isMDMSyncMobileDataEnabled(): Boolean{
        val key = context.getString(R.string.preference_key_mdm_sync_mobile_data)
        return preference.getBoolean(key, false)
    }

    fun isMdmSyncWifiEnabled(): Boolean {
        val key = context.getString(R.string.preference_key_mdm_sync_wifi)
        return preference.getBoolean(key, false)
    }

    fun getPeriodicWorkerDebugMode(): Boolean {
        val key = context.getString(R.string.preferences_periodic_worker_debug_business)
        return preference.getBoolean(key, false)
    }

    fun getTimeStampLastCommonInfoSync(): Long {
        val key = context.getString(R.string.preference_key_mdm_sync_time_stamp)
        // Returns 0 until a sync time stamp has been written.
        return preference.getLong(key, 0)
    }

    fun getSuggestedWifiSsid(): String {
        val key = context.getString(R.string.preference_key_suggested_wifi_ssid)
        // An unset key passes an empty string to the decryption call.
        val encrypted = preference.getString(key, "")
        return Crypto.decodeAndDecrypt(encrypted)
    }

    fun getSuggestedWifiPassphrase(): String {
        val key = context.getString(R.string.preference_key_suggested_wifi_passphrase)
        val encrypted = preference.getString(key, "")
        return Crypto.decodeAndDecrypt(encrypted)
    }

    fun getSuggestedWifiEncryption(): WlanEncryption {
        val key = context.getString(R.string.preference_key_suggested_wifi_encryption)
        // When no encryption has been stored, ofValue receives an empty string.
        return WlanEncryption.ofValue(preference.getString(key, ""))
    }
}
