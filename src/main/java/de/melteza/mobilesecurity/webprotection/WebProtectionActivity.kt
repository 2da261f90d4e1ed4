package de.melteza.mobilesecurity.webprotection

import android.os.Bundle
import androidx.work.WorkManager
import de.melteza.mobilesecurity.antitheft.SendSettingsHandler
import de.melteza.mobilesecurity.navigation.view.NavigationActivity
import de.melteza.mobilesecurity2.R
import de.melteza.webprotection.protection.view.AccessibilityDisclosureFragment
import de.melteza.webprotection.protection.view.WebProtectionActivityHandler
import de.melteza.webprotection.protection.view.WebProtectionFragment

/**
 * This activity is responsible for managing web protection groups
 */
class WebProtectionActivity : NavigationActivity(), WebProtectionActivityHandler {
    /**
     * Handle creation of activity, restore (non-UI) state information, add a fragment
     * @param savedInstanceState holds values of a fragment that have to be restored after destruction
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; a recreated activity keeps its restored fragment and does not
        // read the intent extra again.
        if (savedInstanceState == null) {
            // Extra telling the fragment that the web protection service permission is missing
            val missingWebProtectionServicePermission = (intent != null && intent.extras != null && intent.extras!!.getBoolean(INTENT_MISSING_WEB_PROTECTION_SERVICE_PERMISSION, false))
            addFragment(WebProtectionFragment.newInstance(missingWebProtectionServicePermission), false)
        }

    }

    override fun onResume() {
        // Marks the navigation item before super.onResume so the selection is set when the base
        // class resumes.
        setNavigationItemChecked(2)
        super.onResume()
    }

    // send settings of the app to the server, if the app is in background
    override fun onPause() {
        // Queues the settings upload through WorkManager on every pause, same as the settings
        // screen.
        super.onPause()
        // send settings to the server
        val sendSettingsHandler = SendSettingsHandler()
        val workManager = WorkManager.getInstance(applicationContext)
        sendSettingsHandler.sendSettingsToMobileSecurityCenter(workManager)
    }


    /**
     * Jump to AccessibilityDisclosureFragment
     */
    override fun startAccessibilityDisclosureFragment() {
        val accessibilityDisclosureFragment = AccessibilityDisclosureFragment.newInstance()
        // Replaces the current fragment and adds it to the back stack so back returns to the web
        // protection screen.
        replaceFragment(accessibilityDisclosureFragment, true, true)
    }

    override fun getNavToolbarTitle() : Int {
        return R.string.web_protection_title
    }

    companion object {
        private var INTENT_MISSING_WEB_PROTECTION_SERVICE_PERMISSION = "intent_missing_web_protection_service_permission"
    }

}
