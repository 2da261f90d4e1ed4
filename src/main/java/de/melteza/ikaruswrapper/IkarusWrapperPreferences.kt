/*
 * Reads and writes scan-engine settings in the app's default shared preferences, and each property
 * goes straight to storage on every access. Setters write with apply(), so values are kept in
 * memory at once and saved to disk in the background. The file-type filter and the update URL are
 * read-only here.
 */
package de.melteza.ikaruswrapper

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.util.Date

class IkarusWrapperPreferences(context: Context) {
    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns 0 when nothing has been stored yet.
     */
    var internalVersion: Long
        get() = preferences.getLong(PREF_KEY_INTERNAL_VERSION, 0)
        set(value) {
            val editor = preferences.edit()
            editor.putLong(PREF_KEY_INTERNAL_VERSION, value)
            editor.apply()
        }

    /**
     * Stored as epoch milliseconds. When unset, the getter returns Date(0), the start of the Unix
     * epoch.
     */
    var signatureCreationDate: Date
        get() = Date(preferences.getLong(PREF_KEY_SIGNATURE_CREATION_TIME, 0))
        set(value) {
            val editor = preferences.edit()
            editor.putLong(PREF_KEY_SIGNATURE_CREATION_TIME, value.time)
            editor.apply()
        }

    /**
     * Defaults to true, so filtering stays on until the key is explicitly set to false.
     */
    val shouldFilterFileType: Boolean
        get() = preferences.getBoolean(PREF_KEY_FILE_TYPE_FILTER, true)

    /**
     * Base URL of the signature server; unset, the update picks a host from the pools.
     */
    val signatureUpdateUrl: String?
        get() = preferences.getString(PREF_KEY_SIGNATURE_UPDATE_URL, null)

    companion object {
        private const val PREF_KEY_SIGNATURE_UPDATE_URL = "SIGNATURE_UPDATE_URL"
        private const val PREF_KEY_INTERNAL_VERSION = "IKARUS_INTERNAL_VERSION"
        private const val PREF_KEY_SIGNATURE_CREATION_TIME = "IKARUS_UNIX_CREATION_TIME"
        private const val PREF_KEY_FILE_TYPE_FILTER = "SCAN_FILTER_FILE_TYPE"
    }
}
