/*
 * Chooses a URL node detector from the package name of the given accessibility node.
 */
package de.melteza.webprotection.protection.service.urldetection

import android.view.accessibility.AccessibilityNodeInfo

import de.melteza.webprotection.protection.BrowserPackage

object UrlNodeDetectorFactory {

    /**
     * The package name is looked up through BrowserPackage.getByPackageName. The `when` is used as
     * an expression with no else branch, so adding a BrowserPackage value requires a branch here
     * before the code compiles. A fresh detector is created on every call.
     */
    fun createUrlNodeDetector(node: AccessibilityNodeInfo): UrlNodeDetector {
        if (node.packageName != null) {
            val browserPackage = BrowserPackage.getByPackageName(node.packageName.toString())
            if (browserPackage != null) {
                return when (browserPackage) {
                    BrowserPackage.CHROME -> ChromeUrlNodeDetector()
                    BrowserPackage.EDGE -> EdgeUrlNodeDetector()
                    BrowserPackage.FIREFOX -> FirefoxUrlNodeDetector()
                    BrowserPackage.OPERA -> OperaUrlNodeDetector()
                    BrowserPackage.BRAVE -> BraveUrlNodeDetector()
                }
            }
        }
        // Fallback when the node has no package name or the package is not a known browser: the
        // plain base UrlNodeDetector.
        return UrlNodeDetector()
    }


}
