/*
 * Serializable request body of four required strings, each encoded by kotlinx.serialization under
 * its property name.
 */
package de.melteza.kmpLib_mobileRemoteServices.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterLicenseRequest(
    val computerId: String,
    val deviceAlias: String,
    val pushToken: String,
    val language: String
)
