/*
 * Holds one browser's display name, version text, icon, Play Store link and installed flag.
 */
package de.melteza.webprotection.protection

class BrowserInformation(
    @JvmField val name: String,
    @JvmField val version: String,
    val icon: Int,
    @JvmField val playStore: String,
    @JvmField val isInstalled: Boolean
)
