/*
 * Holds a signature update query as a kotlinx.serialization data class; every field is private, so
 * outside code sets values only through the constructor, where most have defaults.
 */
package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignatureInfoRequest (private val type: SignatureType = SignatureType.IKARUS,
                                 private val channelInstalled: String = "Production",
                                 private val channelRequested: String = "Production",
                                 @SerialName("InternalVersionInstalled") private val internalVersionInstalled : Long?,
                                 @SerialName("InternalVersionRequested") private val internalVersionRequested : Long?,
                                 private val operatingSystem : OperatingSystem = OperatingSystem.ANDROID,
                                 private val downloadLocation : SignatureDownloadLocation
)
