/*
 * Carries the Play-Store-managed flag that the feature initializer writes into preferences.
 */
package de.melteza.webprotection.featureinit

data class WebProtectionInitParams (
    val isPlayStoreManaged: Boolean
    )
