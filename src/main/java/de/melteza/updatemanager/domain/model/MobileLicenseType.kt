/*
 * Maps each mobile license kind to an integer value, with UNKNOWN as 0.
 */
package de.melteza.updatemanager.domain.model

enum class MobileLicenseType(val value: Int) {
    UNKNOWN(0),

    VPN(1),

    VPN_ESSENTIALS(2),

    MOBILE_SECURITY(3)
}
