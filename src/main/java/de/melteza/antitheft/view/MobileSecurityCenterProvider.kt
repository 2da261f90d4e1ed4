/*
 * Contract for any type that can hand out a MobileSecurityCenterHandler.
 */
package de.melteza.antitheft.view

interface MobileSecurityCenterProvider {
    fun getMobileSecurityCenterHandler(): MobileSecurityCenterHandler
}
