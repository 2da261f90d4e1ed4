/*
 * Enumerates license states keyed by their wire strings and offers a case-insensitive lookup from
 * a string; VALID and EXPIRES_SOON both count as valid.
 */
package de.melteza.updatemanager.data.model.v2

import java.util.Locale

enum class LicenseState(val value: String) {
    VALID("Valid"),
    EXPIRES_SOON("ExpiresSoon"),
    EXPIRED("Expired");

    fun isValidLicense(): Boolean = this in listOf(VALID, EXPIRES_SOON)

    companion object {
        val default: LicenseState
            get() = EXPIRED

        fun ofValue(value: String?): LicenseState? {
            val locRoot = Locale.ROOT
            var result: LicenseState? = null
            for (e in values()) {
                // A null input is compared as "expired", so ofValue(null) returns EXPIRED, while
                // an unmatched string returns null.
                val actValue = value?.lowercase(locRoot) ?: default.value.lowercase(locRoot)
                if (e.value.lowercase(locRoot) == actValue) {
                    result = e
                    break
                }
            }
            return result
        }
    }
}
