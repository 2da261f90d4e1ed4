/*
 * Serializable device description; every field, including the rooted flag, may be null.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val deviceName: String?,
    val platformId: Int?,
    val systemVersion: String?,
    val isRooted: Boolean?
)
