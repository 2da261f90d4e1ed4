package de.melteza.mobilesecurity.navigation

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import dagger.android.support.DaggerAppCompatActivity
import de.melteza.antitheft.view.MobileSecurityCenterHandler
import de.melteza.antitheft.view.MobileSecurityCenterProvider
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.antitheft.MobileSecurityCenterHandlerImpl
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler
import de.melteza.mobilesecurity.update.inapp.InAppUpdateHandler
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * Hosts the screens of [R.navigation.nav_graph], starting with the Dashboard. The menu holds the
 * [NavigationTarget]s; a premium target opens the purchase graph while the account is not
 * registered.
 */
class RootActivity : DaggerAppCompatActivity(), MobileSecurityCenterProvider {

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var profileSettingsHandler: ProfileSettingsHandler

    @Inject
    lateinit var inAppUpdateHandler: InAppUpdateHandler

    /**
     * Lazy because the NavHostFragment exists only after setContentView in onCreate.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    private val appBarConfiguration by lazy {
        // Every menu destination counts as top level, so none of them shows an up arrow.
        AppBarConfiguration.Builder(NavigationTarget.values().map { it.itemId }.toSet()).build()
    }

    /**
     * Registered while the activity is constructed, as result launchers must be before it is
     * started.
     */
    private val updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        Log.debug(Flow.UPDATE, RootActivity::class.java, "In-app update flow ended with ${it.resultCode}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_root)
        // The graph is set here, not in the layout, on every create: the controller restores its
        // back stack onto it.
        navController.setGraph(R.navigation.nav_graph)
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    override fun onResume() {
        super.onResume()
        // True only while the activity is resumed; onPause clears it before super.onPause.
        corePreferences.setDashboardActivityActive(true)
        // Checked on every resume: a downloaded update is completed at once, an available one is
        // started through updateLauncher.
        inAppUpdateHandler.checkForUpdate(
            onNoUpdateAvailable = {},
            onUpdateDownloaded = { inAppUpdateHandler.completeUpdate() },
            onUpdateAvailable = { info, type -> inAppUpdateHandler.triggerUpdate(info, type, updateLauncher) },
            onFailure = { Log.debug(Flow.UPDATE, RootActivity::class.java, "No in-app update info", it) }
        )
    }

    override fun onPause() {
        corePreferences.setDashboardActivityActive(false)
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_root_navigation, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items that are not navigation targets get the default handling.
        val target = NavigationTarget.getNavMenuByMenuItem(item) ?: return super.onOptionsItemSelected(item)
        // Any account state other than REGISTERED sends a premium target to the purchase graph.
        if (target.isPremiumFeature && securePreferences.accountState != AccountState.REGISTERED) {
            navController.navigate(R.id.nav_graph_purchase)
        } else if (target == NavigationTarget.DASHBOARD) {
            // Pops back to the existing dashboard entry, keeping it, instead of stacking a new
            // dashboard.
            navController.popBackStack(R.id.fragment_dashboard, false)
        } else {
            navController.navigate(target.itemId)
        }
        return true
    }

    // The anti-theft screen of the graph reads the remote security center values from its host.
    override fun getMobileSecurityCenterHandler(): MobileSecurityCenterHandler =
        MobileSecurityCenterHandlerImpl(applicationContext, profileSettingsHandler, securePreferences)

    /**
     * Falls back to the default up handling when the controller has nothing to navigate up to.
     */
    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
}
