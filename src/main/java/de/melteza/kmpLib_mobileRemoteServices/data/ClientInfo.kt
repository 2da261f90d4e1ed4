/*
 * Carries client program, engine and flavor details for kotlinx.serialization; every field is
 * nullable.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class ClientInfo(
    val programVersion: String?,
    val engineType: Int?,
    val engineVersion: String?,
    val engineDate: String?,
    val flavor: String?
)
