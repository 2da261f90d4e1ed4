/*
 * Disconnects the device from the remote service: it turns off the remote permissions and battery
 * location, clears the remote access key, and marks the device as not connected. It then deletes
 * the remote events from history.
 */
package de.melteza.antitheft.mobilesecuritycenter.deletesettings

import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences

import kotlinx.coroutines.runBlocking

class RemoteConnectionReset {

    fun resetSettingsAndDeleteHistory(
        preferences: AntiTheftPreferences?,
        securePreferences: SecurePreferences?,
        base: AntiTheftDataBase?
    ) {
        // Settings are reset before history is deleted; a null argument skips only its own part.
        this@RemoteConnectionReset.resetSettings(preferences, securePreferences)
        this@RemoteConnectionReset.deleteHistory(base)
    }

    private fun deleteHistory(base: AntiTheftDataBase?) {
        // runBlocking holds the calling thread until the deletion finishes; a null database or DAO
        // skips it.
        runBlocking { base?.eventDao()?.deleteRemoteEvents() }
    }

    private fun resetSettings(
        preferences: AntiTheftPreferences?,
        securePreferences: SecurePreferences?
    ) {
        preferences?.setRemoteLocationAllowed(false)
        preferences?.setRemoteAlarmAllowed(false)
        preferences?.setRemoteLockAllowed(false)
        preferences?.setRemoteWipeAllowed(false)
        preferences?.setBatteryLocationActivated(false)
        securePreferences?.setRemoteAccessKey("")
        preferences?.setDeviceIsConnectedToRemoteService(false)
    }
}
