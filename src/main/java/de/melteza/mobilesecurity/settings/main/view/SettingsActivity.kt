/*
 * Hosts the settings screens: a root SettingsFragment list and the sub-screen fragments it opens
 * through goToSubScreen, which sets the toolbar title and then swaps in the fragment that
 * getSubScreen picks by preference key. Back presses pop one sub-screen at a time and finish the
 * activity once the back stack is empty. A REDIRECT_TO_ACCOUNT intent extra makes onResume open
 * the account sub-screen, and the extra is then reset to false so the redirect happens once per
 * request. Every onPause passes an application-scoped WorkManager to SendSettingsHandler to send
 * the current settings to the server.
 */
package de.melteza.mobilesecurity.settings.main.view

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import de.melteza.mobilesecurity.antitheft.SendSettingsHandler
import de.melteza.mobilesecurity.navigation.FragmentInteractor
import de.melteza.mobilesecurity.navigation.view.NavigationActivity
import de.melteza.mobilesecurity.permission.PermissionCallback
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions
import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlPINFragment
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlRecoveryEmailFragment
import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlSecurityQuestionFragment
import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment
import de.melteza.mobilesecurity.settings.scantype.view.SubSettingsScanTypeFragment
import de.melteza.mobilesecurity.settings.serverregion.view.SubSettingsServerRegionFragment
import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment
import de.melteza.mobilesecurity2.R

/**
 * This activity is responsible for managing settings groups
 */
@SuppressLint("NonConstantResourceId")
class SettingsActivity : NavigationActivity(), ISettingsFragmentCallback, FragmentInteractor {


    /**
     * Returns true only when the extra exists and is set to true; a null intent, missing extras or
     * an absent key all give false.
     */
    private fun shouldRedirectToAccountSettings(): Boolean {
        val intent = intent
        intent?.extras?.let {
            if (it.containsKey(REDIRECT_TO_ACCOUNT)) {
                if (it.getBoolean(REDIRECT_TO_ACCOUNT)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Overwrites the extra with false rather than removing it, so shouldRedirectToAccountSettings
     * keeps returning false for this activity's intent until a new true value is put there.
     */
    private fun clearRedirectToAccountSettings() {
        val intent = intent
        intent?.let {
            it.putExtra(REDIRECT_TO_ACCOUNT, false)
        }
    }
    /**
     * Compares the key with string resources and returns a new fragment instance on each call; any
     * unmatched key, including an empty one, falls back to a fresh root SettingsFragment.
     */
    private fun getSubScreen(key: String): Fragment {
        return when (key) {
            getString(R.string.settings_key_account) -> SubSettingsAccountFragment.newInstance()
            getString(R.string.settings_key_scan_type) -> SubSettingsScanTypeFragment.newInstance()
            getString(R.string.settings_key_periodic_scan) -> SubSettingsPeriodicScanFragment.newInstance()
            getString(R.string.settings_key_signature_update) -> SubSettingsSignatureUpdateFragment.newInstance()
            // Ignored infections reuse the infection list in its SETTINGS_IGNORE mode instead of a
            // dedicated settings fragment.
            getString(R.string.settings_key_ignored_infections) -> InfectionListFragment.newInstance(InfectionListFragment.InfectionViewMode.SETTINGS_IGNORE)
            getString(R.string.settings_key_server_region) -> SubSettingsServerRegionFragment.newInstance()
            getString(R.string.settings_key_app_control_pin) -> SubSettingsAppControlPINFragment.newInstance()
            getString(R.string.settings_key_app_control_security_question) -> SubSettingsAppControlSecurityQuestionFragment.newInstance()
            getString(R.string.settings_key_app_control_recovery_email) -> SubSettingsAppControlRecoveryEmailFragment.newInstance()
            else -> SettingsFragment.newInstance()
        }
    }

    /**
     * Callback that settings fragments use to open a sub-screen; the title is set first, so it
     * shows even before the new fragment is attached.
     */
    override fun goToSubScreen(title: CharSequence, rootKey: String) {
        setNavToolbarTitle(title)
        replaceFragment(getSubScreen(rootKey), true, true)
    }

    /**
     * Only the last fragment in the manager's list is checked: a visible
     * SubSettingsAccountFragment on top gives the account title, and anything else, including an
     * empty list, gives the general settings title.
     */
    override fun getNavToolbarTitle() : Int {
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.size > 0) {
            val fragment = fragmentList.get(fragmentList.size-1)
            if (fragment is SubSettingsAccountFragment && !fragment.isHidden()) {
                return R.string.settings_title_account
            }
        }
        return R.string.navigation_menu_settings

    }
    override fun setToolbarTitle(resId : Int) {
        setNavToolbarTitle(resId)
    }

    // send settings of the app to the server, if the app is in background
    override fun onPause() {
        // Runs on each pause, not only when the app goes to background, so the settings send is
        // triggered every time this activity leaves the foreground.
        super.onPause()
        // send settings to the server
        val sendSettingsHandler = SendSettingsHandler()
        val workManager = WorkManager.getInstance(applicationContext)
        sendSettingsHandler.sendSettingsToMobileSecurityCenter(workManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores its fragments itself, so the root list is
        // added only on a fresh start to avoid stacking a duplicate.
        savedInstanceState ?: addFragment(SettingsFragment.newInstance(), false)
        setNavigationItemChecked(4)
        // Passing this as the lifecycle owner ties the callback to the activity, so it is removed
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                syncToggle()
                // Cleared so that backing out of the account screen does not reopen it on the next
                // resume.
                clearRedirectToAccountSettings()
                val fragmentManager = supportFragmentManager
                // An empty back stack means the root list is showing, so back leaves the activity;
                // otherwise one sub-screen is popped synchronously, so the count read below
                // already reflects the pop.
                if (fragmentManager.backStackEntryCount == 0) {
                    setNavToolbarTitle(R.string.navigation_menu_settings)
                    finish()
                } else {
                    fragmentManager.popBackStackImmediate()
                }
                setBackNavigation(fragmentManager.backStackEntryCount != 0)
            }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume; because the extra is cleared right after, a true extra opens
        // the account screen on the first resume, and a later resume, for example after returning
        // from another activity, finds false and stays put.
        if (shouldRedirectToAccountSettings()) {
            val subScreenTitle = getString(R.string.settings_title_account)
            val key =getString(R.string.settings_key_account)
            goToSubScreen(subScreenTitle,key)
            clearRedirectToAccountSettings()
        }
    }

    override fun refreshActivityInformation() {
        updateNavigationHeaderInformation()
    }

    override fun requestPermissions(
        featurePermissions: FeaturePermissions,
        callback: PermissionCallback
    ) {
        startPermissionRequest(featurePermissions, callback)
    }

    fun updateNavigationHeader() {
        initNavigationHeader()
    }

    companion object {
        // Intent extra that opens the account settings on resume
        const val REDIRECT_TO_ACCOUNT = "REDIRECT_TO_ACCOUNT"
    }
}
