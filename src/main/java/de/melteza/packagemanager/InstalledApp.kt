/*
 * Holds one installed app's display and package data as a data class with read-only properties,
 * whose equality and copying are generated from all nine properties.
 */
package de.melteza.packagemanager

import android.graphics.drawable.Drawable

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup

/**
 * The mapper fills missing values with empty strings.
 */
data class InstalledApp(val appName: String,
                        val packageName: String,
                        val activityName: String,
                        val iconResource: Drawable,
                        val permissions: Set<PermissionGroup>,
                        val version: String,
                        val hashcode: String,
                        val size: String,
                        val installerPackage: String?)
