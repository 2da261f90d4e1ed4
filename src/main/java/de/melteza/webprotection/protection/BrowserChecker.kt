/*
 * Builds a display list of every supported BrowserPackage entry, asking the package manager
 * whether each one is installed and at which version, and returns it sorted by browser name.
 */
package de.melteza.webprotection.protection

import de.melteza.mobile.packagemanager.AndroidPackageManager

class BrowserChecker(private val androidPackageManager: AndroidPackageManager) {
    fun checkInstallationStateOfSupportedBrowser(): List<BrowserInformation> {
        val browserList = ArrayList<BrowserInformation>()
        for (browserPackage in BrowserPackage.values()) {
            val packageInfo = androidPackageManager.getPackageInfo(browserPackage.packageName)
            val isInstalled = packageInfo != null
            // A null package info counts as not installed and gives an empty version; an installed
            // browser gets "v" plus its version name.
            val version = if (isInstalled) "v" + packageInfo!!.versionName else ""

            val information = BrowserInformation(
                browserPackage.browserName,
                version,
                browserPackage.icon,
                browserPackage.playStore,
                isInstalled
            )
            browserList.add(information)
        }
        return browserList.sortedBy { it.name }
    }
}
