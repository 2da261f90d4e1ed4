/*
 * Serializable enum of three download sources, each encoded by its @SerialName string instead of
 * the constant name.
 */
package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SignatureDownloadLocation {
    @SerialName("gdata")
    GDATA,
    @SerialName("akamai")
    AKAMAI,
    @SerialName("medr")
    MEDR
}
