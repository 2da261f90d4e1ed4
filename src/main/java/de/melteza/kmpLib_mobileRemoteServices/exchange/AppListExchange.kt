/*
 * Wraps a list of App entries in one serializable object for exchange.
 */
package de.melteza.kmpLib_mobileRemoteServices.exchange

import de.melteza.kmpLib_mobileRemoteServices.data.App
import kotlinx.serialization.Serializable

@Serializable
data class AppListExchange(
    val apps: List<App>
)
