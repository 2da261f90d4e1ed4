/*
 * Lists account license states, each with a string resource and a premium flag. Only REGISTERED
 * has isPremiumActive set to true.
 */
package de.melteza.mobile.encryptedpreferences

import androidx.annotation.StringRes

import de.melteza.mobile.androidcommons.R

/**
 * Order matters here, because PreferencesMigrator maps stored ints to entries by their position.
 */
enum class AccountState (@StringRes val resourceName: Int, val isPremiumActive: Boolean) {
    UNREGISTERED(R.string.license_state_unregistered, false),
    REGISTERED(R.string.license_state_registered, true),
    EXPIRED(R.string.license_state_expired, false),
    DEACTIVATED(R.string.license_state_deactivated, false),
    ON_HOLD(R.string.license_state_on_hold, false)
}
