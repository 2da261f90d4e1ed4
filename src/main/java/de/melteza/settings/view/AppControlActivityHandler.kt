/*
 * Navigation calls an implementer provides to start the setup, app control and app detail
 * fragments, and to destroy the setup fragment.
 */
package de.melteza.settings.view

import de.melteza.view.detailview.AppDetailFragment

interface AppControlActivityHandler {

    fun destroySetupFragment()
    fun startSetupFragment()
    fun startAppControlFragment()
    fun startAppDetailDetailFragment(appDetailFragment: AppDetailFragment)
}
