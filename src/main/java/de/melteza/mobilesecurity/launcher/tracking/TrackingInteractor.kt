/*
 * Sends usage events through a MatomoTracker, building a new tracker for each call from the debug
 * flag, which is computed once per instance, and the tracking-active preference, which is read at
 * call time so a changed setting applies to the next event.
 */
package de.melteza.mobilesecurity.launcher.tracking

import android.content.Context

import de.melteza.mobile.debug.DebugPackage
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.tracking.MatomoTracker

class TrackingInteractor(
    private val context: Context,
    private val securePreferences: SecurePreferences
) {
    private val isDebug : Boolean = DebugPackage.create(context).isInstalled()

    fun trackBasicInformation(){
        MatomoTracker(context, isDebug, securePreferences.isTrackingActive()).trackBasicInformation()
    }
    fun trackWifiSettings(setting: String?, enabled: Boolean) {
        val event = MatomoTracker.TrackableEvent.SIGNATURE_WIFI_ONLY_SETTING
        val eventValue = if (enabled) 2.0f else 1.0f // 1 for off 2 for on
        MatomoTracker(context, isDebug, securePreferences.isTrackingActive()).apply { trackEvent(event, setting, eventValue) }
    }
}
