/*
 * Enumerates the supported browsers, each with display name, drawable icon, Android package name
 * and Play Store page; BrowserChecker walks all values, and getByPackageName maps a package name
 * back to its entry.
 */
package de.melteza.webprotection.protection

import androidx.annotation.DrawableRes
import de.melteza.webprotection.R

enum class BrowserPackage(
    val browserName: String,
    @DrawableRes val icon: Int,
    val packageName: String,
    val playStore: String
) {
    CHROME(
        "Chrome",
        R.drawable.ic_chrome,
        "com.android.chrome",
        "https://play.google.com/store/apps/details?id=com.android.chrome"
    ),
    FIREFOX(
        "Firefox",
        R.drawable.ic_firefox,
        "org.mozilla.firefox",
        "https://play.google.com/store/apps/details?id=org.mozilla.firefox"
    ),
    EDGE(
        "Edge",
        R.drawable.ic_edge,
        "com.microsoft.emmx",
        "https://play.google.com/store/apps/details?id=com.microsoft.emmx"
    ),
    OPERA(
        "Opera",
        R.drawable.ic_opera,
        "com.opera.browser",
        "https://play.google.com/store/apps/details?id=com.opera.browser"
    ),
    BRAVE(
        "Brave",
        R.drawable.ic_brave,
        "com.brave.browser",
        "https://play.google.com/store/apps/details?id=com.brave.browser"
    );

    companion object {
        /**
         * Linear scan comparing exact package names, e.g. "com.android.chrome" yields CHROME,
         * while an unknown package yields null.
         */
        fun getByPackageName(packageName: String): BrowserPackage? {
            for (browserPackage in values()) {
                if (browserPackage.packageName == packageName) {
                    return browserPackage
                }
            }
            return null
        }
    }
}
