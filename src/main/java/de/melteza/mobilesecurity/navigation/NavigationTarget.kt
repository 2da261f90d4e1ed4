package de.melteza.mobilesecurity.navigation

import android.view.MenuItem

import androidx.annotation.IdRes

import de.melteza.mobilesecurity2.R

/**
 * The target of an navigation link
 */
enum class NavigationTarget(@IdRes val itemId: Int, val isPremiumFeature: Boolean) {

    /**
     * Start screen
     */
    DASHBOARD(R.id.fragment_dashboard, false),

    /**
     * Navigation graph information
     */
    INFORMATION(R.id.nav_graph_information, false),

    /**
     * Navigation graph antitheft
     */
    ANTI_THEFT(R.id.nav_graph_antitheft, true),

    /**
     * Navigation graph appcontrol
     */
    APP_CONTROL(R.id.nav_graph_appcontrol, false),

    /**
     * Navigation graph web_protection
     */
    WEB_PROTECTION(R.id.nav_graph_webprotection, true),

    /**
     * Navigation graph settings
     */
    SETTINGS(R.id.nav_graph_settings, false);

    companion object {

        /**
         * Returns the [NavigationTarget] which is configured for the [MenuItem]
         * @param menuItem the [MenuItem] to look for
         * @return the configured [NavigationTarget] for this [MenuItem] or null if no link can be found.
         */
        fun getNavMenuByMenuItem(menuItem: MenuItem): NavigationTarget? {
            // Linear search in declaration order. The first entry whose id matches wins, so
            // duplicate item ids would shadow later entries.
            for (element in values()) {
                if (element.itemId == menuItem.itemId) {
                    return element
                }
            }
            // Menu items that are not listed here, such as entries without navigation, end up here
            // and give no target.
            return null
        }
    }
}
