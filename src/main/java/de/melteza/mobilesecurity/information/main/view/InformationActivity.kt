package de.melteza.mobilesecurity.information.main.view

import android.os.Bundle
import de.melteza.mobilesecurity.navigation.view.NavigationActivity
import de.melteza.mobilesecurity2.R

/**
 * The information entry of the navigation menu: hosts the InformationFragment.
 */
class InformationActivity : NavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After recreation the restored fragment is already there, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            addFragment(InformationFragment(), false)
        }
    }

    override fun onResume() {
        // This is set on every resume, not only at creation, so the menu check follows this screen
        // when it comes back to the front.
        setNavigationItemChecked(5)
        super.onResume()
    }

    override fun getNavToolbarTitle() = R.string.navigation_menu_information
}
