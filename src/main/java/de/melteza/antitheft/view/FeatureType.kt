/*
 * Two feature kinds, remote locate and low battery, with no data.
 */
package de.melteza.antitheft.view

enum class FeatureType {
    REMOTE_LOCATE,
    LOW_BATTERY
}
