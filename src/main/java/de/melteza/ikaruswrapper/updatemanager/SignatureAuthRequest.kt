/*
 * Serializable credential pair; its private constructor properties are still encoded as fields.
 */
package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.Serializable

@Serializable
data class SignatureAuthRequest(
    private val username: String,
    private val password: String
)
