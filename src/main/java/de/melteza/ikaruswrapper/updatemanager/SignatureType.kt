package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enum for the valid signature types for signature updates.
 * @see RestClient.getSignatureUpdateFileInfo
 * @see RestClient.getSignatureUpdateFile
 */
@Serializable
enum class SignatureType {
    /**
     * Ikarus signatures
     */
    @SerialName("ikarus")
    IKARUS
}
