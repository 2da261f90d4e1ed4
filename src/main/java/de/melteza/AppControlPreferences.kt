/*
 * Stores and reads the app-control settings in the app's default SharedPreferences. These cover
 * the first-start and setup flags, the protected package name, the biometrics switch, an
 * unauthorized-attempt counter and the managed/MDM flags. Each getter supplies its own default, so
 * an unset key reads as a defined value. Each setter writes one key through the core-ktx edit
 * block. Most keys are resolved from string resources through the context.
 */
package de.melteza

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import de.melteza.appcontrol.R

@StabilityInferred(parameters = 0)
class AppControlPreferences(private val context: Context) {
    /**
     * Default preferences file for the context's package, shared by every accessor here. Any other
     * instance built on the same context package sees the same values.
     */
    private var appControlPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Unlike the other accessors, the key is a literal rather than a string resource. The elvis
     * fallback repeats the default only because getString is declared nullable.
     */
    fun getAppName(): String {
        return appControlPreferences.getString(
            "preference_key_app_name",
            "Mobile Security"
        ) ?: "Mobile Security"
    }

    /**
     * Defaults to true, so a fresh install reads as a first start until
     * setFirstAppControlStart(false) is stored.
     */
    fun isFirstAppControlStart(): Boolean {
        return appControlPreferences.getBoolean(
            context.getString(
                R.string.preference_key_is_first_app_control_start
            ), true
        )
    }

    /**
     * edit without commit = true ends in apply(): the value is visible to reads in this process at
     * once, and the disk write happens asynchronously.
     */
    fun setFirstAppControlStart(value: Boolean) {
        appControlPreferences.edit {
            putBoolean(
                context.getString(R.string.preference_key_is_first_app_control_start),
                value
            )
        }
    }

    fun setSetupCompleted(value: Boolean) {
        appControlPreferences.edit {
            putBoolean(
                context.getString(R.string.preference_key_lockscreen_setup_completed),
                value
            )
        }
    }

    fun isSetupCompleted(): Boolean {
        return appControlPreferences.getBoolean(
            context.getString(R.string.preference_key_lockscreen_setup_completed),
            false
        )

    }

    fun setProtectedPackageName(packageName: String) {
        appControlPreferences.edit {
            putString(
                context.getString(R.string.preference_key_protected_app_name),
                packageName
            )
        }
    }

    /**
     * Returns an empty string when nothing was stored, so callers must treat "" as no protected
     * package.
     */
    fun getProtectedPackageName(): String {
        return appControlPreferences.getString(
            context.getString(R.string.preference_key_protected_app_name),
            ""
        ) ?: ""
    }

    fun isBiometricsEnabled(): Boolean {
        return appControlPreferences.getBoolean(
            context.getString(R.string.preference_key_biometrics_enabled),
            true
        )
    }

    fun setBiometricsEnabled(value: Boolean) {
        appControlPreferences.edit {
            putBoolean(
                context.getString(R.string.preference_key_biometrics_enabled),
                value
            )
        }
    }

    /**
     * Counts start at 0. There is no increment here, so a caller must read, add and write back,
     * and that sequence is not atomic across threads.
     */
    fun getUnauthorizedLockScreenAttempts(): Int {
        return appControlPreferences.getInt(
            context.getString(R.string.preference_key_unauthorized_attempts),
            0
        )
    }

    fun setUnauthorizedLockScreenAttempts(value: Int) {
        appControlPreferences.edit {
            putInt(
                context.getString(R.string.preference_key_unauthorized_attempts),
                value
            )
        }
    }

    /**
     * Only read in this class; nothing here writes this key.
     */
    fun isConnectedToMDM(): Boolean {
        return appControlPreferences.getBoolean(
            context.getString(R.string.preference_key_business_connected_to_mms),
            false
        )
    }
    fun isManagedAppControlActive(): Boolean {
        return appControlPreferences.getBoolean(
            context.getString(R.string.preference_key_managed_app_control_active),
            false
        )
    }
    fun setManagedAppControlActive(value: Boolean) {
        appControlPreferences.edit {
            putBoolean(
                context.getString(R.string.preference_key_managed_app_control_active),
                value
            )
        }
    }

    /**
     * Only written in this class; there is no matching getter here.
     */
    fun setMdmSideloadingAllowed(value: Boolean) {
        appControlPreferences.edit {
            putBoolean(context.getString(R.string.preference_key_mdm_sideloading_allowed), value)
        }
    }
}
