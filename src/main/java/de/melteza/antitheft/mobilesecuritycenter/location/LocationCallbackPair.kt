/*
 * Holds the success and error callbacks for one location request.
 */
package de.melteza.antitheft.mobilesecuritycenter.location

import android.location.Location

data class LocationCallbackPair(
    val onSuccess: (Location) -> Unit,
    val onError: () -> Unit
)
