/*
 * Holds one installed app as a list entry with its permission groups and mutable protection and
 * selection flags. The companion builds an entry from an InstalledApp field for field. Version,
 * hashcode and size are private, so outside code sees them only through equals, hashCode and
 * toString.
 */
package de.melteza.packagemanager

import android.graphics.drawable.Drawable

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup

/**
 * isProtected and isSelected are vars and take part in equals and hashCode, so changing
 * them changes equality.
 */
data class AppItem(
    val appName: String,
    val packageName: String,
    val iconResource: Drawable,
    var isProtected: Boolean = false,
    val permissions: Set<PermissionGroup>,
    var isSelected: Boolean = false,
    private val version: String,
    private val hashcode: String,
    private val size: String
) {

    companion object {
        /**
         * Both flags start false, so isProtected has to be set after conversion for an app that is
         * protected.
         */
        fun ofInstalledApp(installedApp: InstalledApp): AppItem {
                return AppItem(
                    installedApp.appName,
                    installedApp.packageName,
                    installedApp.iconResource,
                    false,
                    installedApp.permissions,
                    false,
                    installedApp.version,
                    installedApp.hashcode,
                    installedApp.size
                )
            }
        }

}
