/*
 * Hosts the dashboard screen inside the navigation framework. On first creation it adds a new
 * DashboardFragment, and after a restore it reuses the fragment that the fragment manager
 * recreated. Every onCreate also starts the watcher service if it is not running and schedules the
 * periodic update check. The toolbar gets a signature-update item whose click is forwarded to the
 * fragment's presenter, so the click only acts while the fragment reference is set. Title changes
 * requested through FragmentInteractor go through setNavToolbarTitle, which also re-applies the
 * logo icon.
 */
package de.melteza.mobilesecurity.dashboard.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu

import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.navigation.FragmentInteractor
import de.melteza.mobilesecurity.navigation.ToolbarItem
import de.melteza.mobilesecurity.navigation.view.NavigationActivity
import de.melteza.mobilesecurity.permission.PermissionCallback
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions
import de.melteza.mobilesecurity.update.UpdateCheckWorkerStarter
import de.melteza.mobilesecurity.util.WatcherServiceHelper
import de.melteza.mobilesecurity2.R

class DashboardActivity : NavigationActivity(), FragmentInteractor {

    private var dashboardFragment: DashboardFragment? = null

    /**
     * Every title set through here also sets the logo icon together with its content description.
     */
    override fun setNavToolbarTitle(titleResId: Int) {
        super.setNavToolbarTitle(titleResId)
        super.setToolbarIcon(R.drawable.gdata_toolbar_logo_layer_list, R.string.toolbar_title_icon_description)
    }

    override fun setToolbarTitle(titleResId: Int) {
        setNavToolbarTitle(titleResId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored state already carries the fragment, so adding a new one here would stack a
        // duplicate; after a restore the existing fragment is looked up instead.
        if (savedInstanceState == null) {
            dashboardFragment = DashboardFragment()
            dashboardFragment?.let { replaceFragment(it, false, false) }
        } else {
            // This is null if no DashboardFragment survived the restore, and the signature-update
            // click then does nothing.
            dashboardFragment = supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().firstOrNull()
        }
        startWatcherService()
        // This runs on every onCreate, including restores, just like the watcher check above.
        UpdateCheckWorkerStarter.start24hPeriodicUpdateCheckWorker(applicationContext, 5)
    }

    override fun onResume() {
        // Marks the first navigation entry, index 0, before the base class resumes.
        setNavigationItemChecked(0)
        super.onResume()
    }

    private fun startWatcherService() {
        val watcherServiceHelper = WatcherServiceHelper()
        if (!watcherServiceHelper.isWatcherServiceRunning(applicationContext))
            WatcherService.start(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Add toolbar items
        val title = getString(R.string.signature_update_toolbar_item)
        addToolbarItem(object : ToolbarItem(title, R.drawable.ic_signatures_update, R.id.btn_signature_update) {
            override fun onClick() {
                // Null-safe because the fragment reference may not be found after a restore.
                dashboardFragment?.dashboardPresenter?.onUpdateClicked(this@DashboardActivity)
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun refreshActivityInformation() {
        updateNavigationHeaderInformation()
    }

    override fun requestPermissions(featurePermissions: FeaturePermissions, callback: PermissionCallback) {
        startPermissionRequest(featurePermissions, callback)
    }

    override fun getNavToolbarTitle() = R.string._app_name

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Resets the title to the app name, which also re-applies the logo, before the base class
        // handles the change.
        setNavToolbarTitle(R.string._app_name)
        super.onConfigurationChanged(newConfig)
    }
}
