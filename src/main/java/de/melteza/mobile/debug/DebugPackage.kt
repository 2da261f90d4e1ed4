/*
 * Reports whether one fixed package id is installed, through AndroidPackageManager. create builds
 * it from a Context, and the constructor accepts any manager instance.
 */
package de.melteza.mobile.debug

import android.content.Context

import de.melteza.mobile.packagemanager.AndroidPackageManager

class DebugPackage(private val androidPackageManager: AndroidPackageManager) {

    fun isInstalled(): Boolean = androidPackageManager.isPackageInstalled("de.melteza.setdebugmode")

    companion object {
        @JvmStatic
        fun create(context: Context): DebugPackage{
            return DebugPackage(
                    AndroidPackageManager.create(context))
        }
    }
}
