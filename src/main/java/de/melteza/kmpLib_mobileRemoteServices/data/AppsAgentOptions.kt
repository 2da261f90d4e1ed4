/*
 * Serializable options pairing an enabled flag with a list of allowed app strings.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class AppsAgentOptions (
    val allowedApps:List<String>,
    val enabled:Boolean
)
