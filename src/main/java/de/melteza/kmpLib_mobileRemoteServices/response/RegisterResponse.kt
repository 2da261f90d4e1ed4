/*
 * Carries the access key decoded from the serialized "AccessKey" field.
 */
package de.melteza.kmpLib_mobileRemoteServices.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(
    @SerialName("AccessKey") val accessKey: String,
)
