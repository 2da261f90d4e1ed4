/*
 * Serializable request body holding a list of features that lack permissions, which
 * kotlinx.serialization encodes under its property name.
 */
package de.melteza.kmpLib_mobileRemoteServices.request

import de.melteza.kmpLib_mobileRemoteServices.data.MissingPermissionFeature
import kotlinx.serialization.Serializable

@Serializable
data class MissingPermissionReportRequest(
    val featuresWithMissingPermissions: List<MissingPermissionFeature>
)
