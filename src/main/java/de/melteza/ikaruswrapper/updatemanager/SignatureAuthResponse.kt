/*
 * Serializable holder for a single token string from authentication.
 */
package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.Serializable

@Serializable
data class SignatureAuthResponse(
    val token: String
)
