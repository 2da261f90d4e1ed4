/*
 * Serializable Wi-Fi network settings; every field is nullable, so any may be null.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class WifiConfigurationOptions (
    val encryptionProtocol: String?,
    val password: String?,
    val ssid: String?,
)
