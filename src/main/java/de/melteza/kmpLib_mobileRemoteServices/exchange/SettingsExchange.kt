/*
 * Pairs apps agent options with settings in one serializable object; both fields are non-null and
 * required.
 */
package de.melteza.kmpLib_mobileRemoteServices.exchange

import de.melteza.kmpLib_mobileRemoteServices.data.AppsAgentOptions
import de.melteza.kmpLib_mobileRemoteServices.data.Settings
import kotlinx.serialization.Serializable

@Serializable
data class SettingsExchange(
    val appsAgentOptions: AppsAgentOptions,
    val settings: Settings
)
