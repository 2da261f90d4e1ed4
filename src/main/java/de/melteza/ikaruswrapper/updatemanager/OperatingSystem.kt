/*
 * Serializable enum of operating systems; ANDROID is encoded as "and".
 */
package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OperatingSystem {
    @SerialName("and")
    ANDROID
}
