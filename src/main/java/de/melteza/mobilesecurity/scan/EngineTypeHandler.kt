/*
 * Chooses EngineType.ALL only when the account's premium is active and the device is not connected
 * to MDM, and EngineType.GDATA in every other case.
 */
package de.melteza.mobilesecurity.scan

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.scan.enums.EngineType

class EngineTypeHandler {

    fun getEngineTypeForScan(
        corePreferences: CorePreferences,
        securePreferences: SecurePreferences,
    ): EngineType {
        return if (securePreferences.accountState.isPremiumActive && !corePreferences.isConnectedToMDM()) {
            EngineType.ALL
        } else {
            EngineType.GDATA
        }
    }

}
