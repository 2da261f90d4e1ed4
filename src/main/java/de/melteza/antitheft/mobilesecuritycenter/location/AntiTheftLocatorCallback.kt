/*
 * Listener that checks a single location fix before passing it on. A fix at exactly 0,0 counts as
 * invalid and is replaced by the newest last-known location across all providers. A non-null
 * result goes to onSuccess; otherwise onError is called. Exceptions also end in onError, and a
 * SecurityException additionally switches off both location preferences. Provider enable and
 * disable events are only logged.
 */
package de.melteza.antitheft.mobilesecuritycenter.location

import android.location.Location
import android.location.LocationListener
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class AntiTheftLocatorCallback(
    private val antiTheftPreferences: AntiTheftPreferences?,
    private val bestEffortLocationManager: BestEffortLocationManager,
    private val locationCallbackPair: LocationCallbackPair
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        Log.debug(Flow.LOCATE, AntiTheftLocatorCallback::class.java, "onLocationChanged() - old location: $location")
        try {
            // Both coordinates must be exactly 0.0 to trigger the fallback. For example, (0.0,
            // 13.4) is used unchanged.
            val locationResult = if (location.longitude == 0.0 && location.latitude == 0.0) {
                // Ignore provided location, fall back to the most recent last known location.
                bestEffortLocationManager.getLastKnownLocation()
            } else {
                location
            }

            // Null occurs when no provider holds a cached fix.
            if (locationResult != null) {
                // An exception thrown inside onSuccess is caught below, so onError can follow an
                // onSuccess that already ran.
                locationCallbackPair.onSuccess(locationResult)
                Log.debug(Flow.LOCATE, AntiTheftLocator::class.java, "Location successfully retrieved.")
            } else {
                Log.debug(Flow.LOCATE, AntiTheftLocator::class.java, "Failed to get location.")
                locationCallbackPair.onError()
            }
        } catch (ex: SecurityException) {
            Log.error(Flow.LOCATE, AntiTheftLocator::class.java, "Permission error by getting Location")
            antiTheftPreferences?.setBatteryLocationActivated(false)
            antiTheftPreferences?.setRemoteLocationAllowed(false)
            locationCallbackPair.onError()
        } catch (ex: Exception) {
            Log.error(
                Flow.LOCATE,
                AntiTheftLocatorCallback::class.java,
                "Unexpected error occurred while retrieving current location.",
                ex
            )
            locationCallbackPair.onError()
        }
    }

    override fun onProviderDisabled(provider: String) {
        Log.debug(Flow.LOCATE, AntiTheftLocatorCallback::class.java, "onProviderDisabled provider: $provider")
    }

    override fun onProviderEnabled(provider: String) {
        Log.debug(Flow.LOCATE, AntiTheftLocatorCallback::class.java, "onProviderEnabled provider: $provider")
    }
}
