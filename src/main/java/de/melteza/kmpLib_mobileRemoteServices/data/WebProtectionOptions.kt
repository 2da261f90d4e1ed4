/*
 * Carries an optional web-protection switch and a Wi-Fi-only flag, and can be serialized with
 * kotlinx.serialization.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class WebProtectionOptions(
    val enabled: Boolean?,
    val shouldOnlyOperateWhenHavingWifi: Boolean?
)
