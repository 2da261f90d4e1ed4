/*
 * Groups nine nullable option objects into one value that kotlinx.serialization can encode or
 * decode as a single settings object.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

/**
 * The two private properties are still serialized, since every constructor property is included,
 * but code outside this class cannot read them.
 */
@Serializable
data class Settings(
    private val emergencyActionOptions: EmergencyActionOptions?,
    val scanOptions: ScanOptions?,
    val securityPolicyOptions: SecurityPolicyOptions?,
    val signatureUpdateOptions: SignatureUpdateOptions?,
    val simCardProtectionOptions: SimCardProtectionOptions?,
    val synchronizationOptions: SynchronizationOptions?,
    val webProtectionOptions: WebProtectionOptions?,
    val wifiConfigurationOptions: WifiConfigurationOptions?,
    private val lowBatteryOptions: LowBatteryOptions?
)
