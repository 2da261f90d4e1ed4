/*
 * Holds a fixed snapshot of one package's display data, with both dates already formatted as
 * strings.
 */
package de.melteza.packagemanager

import android.graphics.drawable.Drawable

data class AppDetails(
    val packageName: String,
    val appName: String,
    val appIcon: Drawable,
    val versionName: String,
    val installationDate: String,
    val lastUpdate: String
)
