package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and has no default, so each key must be present, with null allowed.
 */
@Serializable
data class AntiTheftOptions (
    /** Whether the passcode can be modified via Anti-theft. */
    val allowModifyPasscode: Boolean?,

    /** Whether a passcode authentication is enforced to unlock the device. */
    val enforcePasscodeToUnlock: Boolean?,

    /** Timeout for the Anti-theft passcode authentication enforcement. */
    val passcodeAuthenticationEnforcementTimeout: Int?
)
