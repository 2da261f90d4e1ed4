/*
 * Carries two nullable security policy flags as one serializable value object.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class SecurityPolicyOptions(
        val allowRooted: Boolean?,
        val installUnknownSourcesAllowed: Boolean?,
)
