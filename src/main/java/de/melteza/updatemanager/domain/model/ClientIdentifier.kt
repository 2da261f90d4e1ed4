/*
 * An immutable value holder describing the calling client; equality compares all seven fields.
 */
package de.melteza.updatemanager.domain.model

data class ClientIdentifier(
    val clientId: String,
    val computerName: String,
    val operatingSystem: String,
    val operatingSystemVersion: String,
    val productName: String,
    val productVersion: String,
    val isoLanguageCode: String
)
