/*
 * Builds a fixed table of six navigation menu entries for each instance, keyed by display text
 * resolved from the given Context. Every entry is in group 1, and only web protection and
 * anti-theft are flagged premium. Because the keys are localized strings, lookups must use the
 * text resolved for the same locale. If two key strings resolved to the same text, only the later
 * entry would remain.
 */
package de.melteza.mobilesecurity.navigation

import android.content.Context

import de.melteza.mobilesecurity.antitheft.AntiTheftActivity
import de.melteza.mobilesecurity.appcontrol.AppControlActivity
import de.melteza.mobilesecurity.dashboard.view.DashboardActivity
import de.melteza.mobilesecurity.information.main.view.InformationActivity
import de.melteza.mobilesecurity.settings.main.view.SettingsActivity
import de.melteza.mobilesecurity.webprotection.WebProtectionActivity
import de.melteza.mobilesecurity2.R

class NavigationParameters(context: Context) {

    /**
     * Public and mutable, and filled in init. mutableMapOf keeps insertion order, so iteration
     * runs dashboard, anti-theft, web protection, app control, settings, information. This differs
     * from the order in which the items are declared.
     */
    val menuItems = mutableMapOf<String, NavigationItem>()

    init {
        val dashboardItem = NavigationItem(
                R.string.navigation_menu_dashboard,
                R.drawable.ic_dashboard,
                1,
                false,
                DashboardActivity::class.java
        )

        // Premium entry; its title resource differs from the string used as its map key below.
        val devProtectionItem = NavigationItem(
                R.string.navigation_menu_web_protection,
                R.drawable.ic_web_protection,
                1,
                true,
                WebProtectionActivity::class.java
        )

        val antiTheftItem = NavigationItem(
                R.string.navigation_menu_anti_theft,
                R.drawable.ic_anti_theft,
                1,
                true,
                AntiTheftActivity::class.java
        )

        val appControlItem = NavigationItem(
                R.string.navigation_menu_app_control,
                R.drawable.ic_app_control,
                1,
                false,
                AppControlActivity::class.java
        )

        val settingsItem = NavigationItem(
                R.string.navigation_menu_settings,
                R.drawable.ic_settings,
                1,
                false,
                SettingsActivity::class.java
        )

        val informationItem = NavigationItem(
                R.string.navigation_menu_information,
                R.drawable.ic_info,
                1,
                false,
                InformationActivity::class.java
        )

        // The web protection and app control keys come from web_protection_title and app_control,
        // not from the item titles. A key's text can therefore differ from the title shown for
        // that item.
        menuItems[context.getString(R.string.navigation_menu_dashboard)] = dashboardItem
        menuItems[context.getString(R.string.navigation_menu_anti_theft)] = antiTheftItem
        menuItems[context.getString(R.string.web_protection_title)] = devProtectionItem
        menuItems[context.getString(R.string.app_control)] = appControlItem
        menuItems[context.getString(R.string.navigation_menu_settings)] = settingsItem
        menuItems[context.getString(R.string.navigation_menu_information)] = informationItem
    }

    companion object
}
