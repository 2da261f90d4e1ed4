/*
 * Calls a presenter uses to drive the web protection screen; WebProtectionFragment implements it
 * and passes itself to WebProtectionPresenter.
 */
package de.melteza.webprotection.protection.view

import de.melteza.webprotection.protection.BrowserInformation

interface WebProtectionContract {
    interface View {
        fun updateWebProtectionView(enabled: Boolean)
        fun showBrowser(browserList: MutableList<BrowserInformation>)
        fun showAccessibilityDisclosureFragment()
        fun displayWebProtectionHelp(description: String?)
        fun hideWebProtectionHelp(description: String?)
    }
}
