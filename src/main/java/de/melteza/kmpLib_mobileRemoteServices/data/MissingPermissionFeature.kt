/*
 * Serializable pairing of an AgentFeature with the permission strings it lacks.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class MissingPermissionFeature(
    val feature: AgentFeature,
    val missingPermissions: List<String>
)
