/*
 * Turns web-protection toggles and checks into view updates and stored preference changes.
 * Enabling depends on the accessibility service: if it is on, the view and the preference are both
 * set to enabled; otherwise the view shows an accessibility disclosure. If the view, preferences
 * or accessibility checker is null, the calls on it do nothing, and a null checker counts as the
 * service being off.
 */
package de.melteza.webprotection.protection.view

import android.os.Build
import de.melteza.mobile.buildconfig.BuildVersionAccessor
import de.melteza.webprotection.AccessibilityChecker
import de.melteza.webprotection.AccessibilityInformation
import de.melteza.webprotection.WebProtectionPreferences
import de.melteza.webprotection.protection.BrowserChecker

internal class WebProtectionPresenter(
    private val view: WebProtectionContract.View?,
    private val webProtectionPreferences: WebProtectionPreferences?,
    private val browserChecker: BrowserChecker,
    private val accessibilityChecker: AccessibilityChecker?,
    private val versionAccessor: BuildVersionAccessor
) {

    fun onWebProtectionToggled(newValue: Boolean, accessibilityInformation: AccessibilityInformation) {
        if (newValue) {
            onWebProtectionActivated(accessibilityInformation)
        } else {
            // Turning protection off skips the accessibility check and only writes the preference;
            // the view is not updated here.
            webProtectionPreferences?.setWebProtectionEnabled(false)
        }
    }

    fun onWebProtectionActivated(accessibilityInformation: AccessibilityInformation) {
        // A null checker gives null, which is not true, so control goes to the disclosure.
        if (accessibilityChecker?.isServiceEnabled(accessibilityInformation) == true) {
            setWebProtectionEnabled(true)
            webProtectionPreferences?.setWebProtectionEnabled(true)
        } else {
            view?.showAccessibilityDisclosureFragment()
        }
    }

    fun loadBrowser() {
        val supportedBrowsers = browserChecker.checkInstallationStateOfSupportedBrowser()
        view?.showBrowser(supportedBrowsers.toMutableList())
    }

    fun checkIfAccessibilityIsGiven(accessibilityInformation: AccessibilityInformation) {

        // Keeps the view and the preference in line with the real service state, so this can also
        // switch protection off.
        val hasAccess = accessibilityChecker?.isServiceEnabled(accessibilityInformation) ?: false
        setWebProtectionEnabled(hasAccess)
        webProtectionPreferences?.setWebProtectionEnabled(hasAccess)
    }

    fun checkIfDisplayServiceHelp(accessibilityInformation: AccessibilityInformation) {
        val appNameId = webProtectionPreferences?.getAppName()
        // Help is shown only when all three tests fail; for example, on API level 32, below
        // TIRAMISU, help stays hidden even with the service off.
        if (accessibilityChecker?.isServiceEnabled(accessibilityInformation) == true ||
                versionAccessor.buildVersionCode < Build.VERSION_CODES.TIRAMISU ||
                webProtectionPreferences?.isPlayStoreManaged() == true
        ) {
            view?.hideWebProtectionHelp(appNameId)
        } else {
            view?.displayWebProtectionHelp(appNameId)
        }
    }

    private fun setWebProtectionEnabled(value: Boolean) {
        view?.updateWebProtectionView(value)
    }
}
