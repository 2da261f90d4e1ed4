/*
 * Finds the current location by trying enabled providers from most to least accurate: fused
 * (Android 12 or newer only), then GPS, then network. It moves to the next provider when one
 * returns null or 0,0, or when its handler throws. onFinalFailure runs only when no provider is
 * available or every provider has failed. The SDK level comes from the injected
 * BuildVersionAccessor. getLastKnownLocation separately picks the newest cached fix from all
 * providers.
 */
package de.melteza.antitheft.mobilesecuritycenter.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi
import de.melteza.mobile.buildconfig.BuildVersionAccessor
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.concurrent.Executor

class BestEffortLocationManager(
    private val locationManager: LocationManager,
    private val buildVersionAccessor: BuildVersionAccessor = DefaultBuildVersionAccessor()
) {

    /**
     * Recursive step: queries providerName, and on failure queries the head of the remaining list
     * with the rest. An empty list ends in onError. Example: [fused, gps, network] with every
     * provider failing runs fused, then gps with [network], then network with [], then onError.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    @Throws(SecurityException::class)
    private fun determineLocation(
        executor: Executor,
        providerName: String,
        onSuccess: (Location) -> Unit,
        providerNamesOrderedByAccuracy: List<String>,
        onError: () -> Unit
    ) {
        Log.debug(
            Flow.LOCATE,
            BestEffortLocationManager::class.java,
            "Using $providerName provider to determine location."
        )

        return determineLocation(
            executor,
            providerName,
            onSuccess
        ) {
            if (providerNamesOrderedByAccuracy.isNotEmpty()) {
                val nextPrioritizedProviderName = providerNamesOrderedByAccuracy.first()
                determineLocation(
                    executor,
                    nextPrioritizedProviderName,
                    onSuccess,
                    providerNamesOrderedByAccuracy.minus(nextPrioritizedProviderName),
                    onError
                )
            } else {
                onError()
            }
        }
    }

    /**
     * Uses no cancellation signal, and the handler runs on the executor. The platform passes null
     * when it cannot get a fix.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.R)
    @Throws(SecurityException::class)
    private fun determineLocation(
        executor: Executor,
        providerName: String,
        onSuccess: (Location) -> Unit,
        onFailure: () -> Unit
    ) = locationManager.getCurrentLocation(providerName, null, executor) {
        try {
            // Any non-null fix is accepted unless both coordinates are exactly 0.0.
            if (it != null && (it.longitude != 0.0 || it.latitude != 0.0)) {
                onSuccess(it)
            } else {
                onFailure()
            }
        } catch (ex: Exception) {
            Log.error(Flow.LOCATE, this::class.java, "Could not get location of device!", ex)
            onFailure()
        }
    }

    /**
     * Evaluated on every access; true from API 31 upward.
     */
    private val androidSOrNewer
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
        get() = buildVersionAccessor.buildVersionCode >= Build.VERSION_CODES.S

    @Throws(SecurityException::class)
    private fun getOrderedProviderToUse(): List<String> {
        // true limits the result to enabled providers.
        val providers = locationManager.getProviders(true)

        if (providers.isEmpty()) {
            Log.error(Flow.LOCATE, BestEffortLocationManager::class.java, "Could not get any location provider.")
            return emptyList()
        }

        val providerListOrderedByAccuracy = mutableListOf<String>()

        // Providers other than these three, such as passive, are never added.
        if (androidSOrNewer && providers.contains(LocationManager.FUSED_PROVIDER)) {
            providerListOrderedByAccuracy.add(LocationManager.FUSED_PROVIDER)
        }

        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            providerListOrderedByAccuracy.add(LocationManager.GPS_PROVIDER)
        }

        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            providerListOrderedByAccuracy.add(LocationManager.NETWORK_PROVIDER)
        }

        // Can be empty even when providers is not. For example, if only passive is enabled, the
        // result is [].
        return providerListOrderedByAccuracy
    }

    @RequiresApi(Build.VERSION_CODES.R)
    @Throws(SecurityException::class)
    fun determineLocation(
        executor: Executor,
        onSuccess: (Location) -> Unit,
        onFinalFailure: () -> Unit
    ) {
        val providerNamesOrderedByAccuracy = getOrderedProviderToUse()

        if (providerNamesOrderedByAccuracy.isEmpty()) {
            Log.error(
                Flow.LOCATE,
                BestEffortLocationManager::class.java,
                "No provider available. Can't locate."
            )
            // Returns the Unit result of onFinalFailure, so no provider is queried.
            return onFinalFailure()
        }

        val nextPrioritizedProviderName = providerNamesOrderedByAccuracy.first()

        determineLocation(
            executor,
            nextPrioritizedProviderName,
            onSuccess,
            providerNamesOrderedByAccuracy.minus(nextPrioritizedProviderName),
            onFinalFailure
        )
    }

    @SuppressLint("MissingPermission")
    @Throws(SecurityException::class)
    fun getLastKnownLocation(): Location? {
        // allProviders also includes disabled providers. Those without a cached fix are dropped,
        // and the fix with the largest time wins. For example, gps at 1000 and network at 2000
        // gives the network fix. If no provider has a fix, the result is null.
        return locationManager.allProviders.mapNotNull {
            locationManager.getLastKnownLocation(it)
        }.maxByOrNull {
            it.time
        }
    }
}
