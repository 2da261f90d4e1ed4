/*
 * Callbacks that the adapter uses for action mode and for taps on rows.
 */
package de.melteza.protection.view

interface OnItemSelectedListener{
    fun enterActionMode()
    fun isActionModeActive(): Boolean
    fun onAppItemSelected(packageName: String, isProtected: Boolean, isSystemApp: Boolean)
}
