/*
 * Suspends for 30 seconds, then sends the current settings with the stored access key; the
 * presenter skips sending if that key is empty.
 */
package de.melteza.antitheft.view

import kotlinx.coroutines.delay

suspend fun AntiTheftFragment.sendSettingsAfterDelay() {
    delay(30000)
    presenter.sendSettings(
        securePreferences.getRemoteAccessKey(),
        mobileSecurityCenterHandler.getSettings()
    )
}
