/*
 * Declares an empty class that has no members or behaviour.
 */
package de.melteza.mobile.alib_permissions.view

class `EMMBusinessDisclosureFragment$$ExternalSyntheticApiModelOutline0` {
}
