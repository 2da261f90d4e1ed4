package de.melteza.mobilesecurity.antitheft

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import de.melteza.antitheft.view.INavigationCallback
import de.melteza.antitheft.view.MobileSecurityCenterHandler
import de.melteza.antitheft.view.MobileSecurityCenterProvider
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler
import de.melteza.mobilesecurity.navigation.view.NavigationActivity
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * Hosts the anti-theft screens of [R.navigation.nav_graph_antitheft] (the anti-theft screen, its
 * event history and the permission disclosure) and hands them the remote security center values.
 */
class AntiTheftActivity : NavigationActivity(), MobileSecurityCenterProvider, INavigationCallback {

    /**
     * Set by AntiTheftActivity_MembersInjector; read only when a screen asks for the security
     * center handler.
     */
    @Inject
    lateinit var profileSettingsHandler: ProfileSettingsHandler

    override fun getNavToolbarTitle(): Int = R.string.navigation_menu_anti_theft

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the host and its back stack itself.
        if (savedInstanceState == null) {
            // Made the primary navigation fragment so back presses first walk back through the
            // anti-theft graph before leaving the activity.
            val navHostFragment = NavHostFragment.create(R.navigation.nav_graph_antitheft)
            replaceFragment(navHostFragment, false, false)
            supportFragmentManager.beginTransaction().setPrimaryNavigationFragment(navHostFragment).commit()
        }
    }

    override fun onResume() {
        // Index 2 is the anti-theft entry of the navigation menu.
        setNavigationItemChecked(2)
        super.onResume()
    }

    /**
     * A new handler on every call, built from the injected settings handler and the activity's
     * secure preferences.
     */
    override fun getMobileSecurityCenterHandler(): MobileSecurityCenterHandler =
        MobileSecurityCenterHandlerImpl(applicationContext, profileSettingsHandler, securePreferences)

    override fun startFragment(fragment: Fragment) {
        replaceFragment(fragment, true, true)
    }
}
