/*
 * Wraps location lookups so that failures reach a single onError callback. A SecurityException
 * also switches off the battery-location and remote-location preferences. On API 30 and later,
 * requestCurrentLocation uses the executor and lets BestEffortLocationManager try providers in
 * order. The deprecated looper variant asks the network provider for a single update. Both
 * variants send their result through AntiTheftLocatorCallback, which swaps a fix at exactly 0,0
 * for the newest last-known location. getLastLocationData returns that newest cached fix, or null
 * on a permission error.
 */
package de.melteza.antitheft.mobilesecuritycenter.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import androidx.annotation.RequiresApi
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.concurrent.Executor

/**
 * Provides a simple method for accessing the last location.
 */
class AntiTheftLocator(
    private val antiTheftPreferences: AntiTheftPreferences?,
    private val locationManager: LocationManager,
    private val bestEffortLocationManager: BestEffortLocationManager =
        BestEffortLocationManager(locationManager)
) {

    @RequiresApi(Build.VERSION_CODES.R)
    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(executor: Executor, onSuccess: (Location) -> Unit, onError: () -> Unit) {
        try {
            Log.debug(Flow.LOCATE, AntiTheftLocator::class.java, "Requesting current location.")
            val antiTheftLocatorCallback = AntiTheftLocatorCallback(
                antiTheftPreferences, bestEffortLocationManager, LocationCallbackPair(onSuccess,onError))
            // The lookup runs on a new BestEffortLocationManager over the same LocationManager.
            // The injected instance serves only the callback's last-known fallback.
            BestEffortLocationManager(locationManager).determineLocation(executor, {
                // Each fix the manager accepts passes through the callback's 0,0 check again
                // before onSuccess or onError is called.
                antiTheftLocatorCallback.onLocationChanged(it)
            }, onError)
        } catch (e: SecurityException) {
            Log.error(
                Flow.LOCATE, AntiTheftLocator::class.java,
                "Can't determine current location. Authorisation error caused by missing permission.", e
            )
            // With null preferences, only onError runs.
            antiTheftPreferences?.setBatteryLocationActivated(false)
            antiTheftPreferences?.setRemoteLocationAllowed(false)
            onError()
        } catch (e: Exception) {
            Log.error(Flow.LOCATE, AntiTheftLocator::class.java, "Could not get location of device!", e)
            onError()
        }
    }
    @Deprecated("deprecated")
    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(looper: Looper?, onSuccess: (Location) -> Unit, onError: () -> Unit) {
        try {
            Log.debug(Flow.LOCATE, AntiTheftLocator::class.java, "Requesting current location.")
            val antiTheftLocatorCallback =
                AntiTheftLocatorCallback(antiTheftPreferences, bestEffortLocationManager, LocationCallbackPair(onSuccess, onError))
            // The network provider delivers exactly one update to the callback. A null looper
            // makes LocationManager use the calling thread's looper.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, antiTheftLocatorCallback, looper)
        } catch (e: SecurityException) {
            Log.error(
                Flow.LOCATE, AntiTheftLocator::class.java,
                "Can't request single update for location. Authorisation error caused by missing permission.", e
            )
            antiTheftPreferences?.setBatteryLocationActivated(false)
            antiTheftPreferences?.setRemoteLocationAllowed(false)
            onError()
        } catch (e: Exception) {
            Log.error(Flow.LOCATE, AntiTheftLocator::class.java, "Could not get location of device!", e)
            onError()
        }
    }

    @SuppressLint("MissingPermission")
    fun getLastLocationData(): Location? {
        return try {
            // Only SecurityException is caught here; any other exception propagates to the caller.
            bestEffortLocationManager.getLastKnownLocation()
        } catch (e: SecurityException) {
            Log.error(
                Flow.LOCATE,
                AntiTheftLocator::class.java,
                "Can't read last known location. Authorisation error caused by missing permission.",
                e
            )
            null
        }
    }
}
