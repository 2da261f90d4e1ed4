/*
 * Hosts a Compose app list driven by AppListOverviewViewModel and adds multi-select, filtering and
 * a prompt to finish setup. In onCreate two view-model flows are collected: one starts an
 * ActionMode for selection, the other navigates to an app's detail screen. The action-mode menu
 * sends select, deselect, protect and unprotect requests back to the view model. On each resume
 * the overdraw permission, the usage-stats permission and the stored setup flag are checked
 * together. A failed check resets the flag and shows a reusable snackbar that opens the setup
 * screen, which registered accounts also see on their first start.
 */
package de.melteza.protection.view

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.appcontrol.databinding.FragmentComposeBinding
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.ui.ProvideFragment
import de.melteza.ui.theme.AppControlTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppControlFragment : Fragment(), ActionMode.Callback {

    /**
     * Assigned in onCreate; every use goes through ?. so calls made before then do nothing.
     */
    internal var viewModel: AppListOverviewViewModel? = null

    /**
     * Valid only between onCreateView and onDestroyView, so the fragment does not keep a destroyed
     * view hierarchy.
     */
    private var viewBinding: FragmentComposeBinding? = null

    /**
     * Lazy because requireContext throws until the fragment is attached; the first access happens
     * in onCreate, after attachment.
     */
    private val securePreferences: SecurePreferences by lazy {
        SecurePreferences.getInstance(requireContext())
    }

    private val appControlPreferences: AppControlPreferences by lazy {
        AppControlPreferences(requireContext())
    }

    private var snackbarSetup: Snackbar? = null
    /**
     * Duration in milliseconds passed to Snackbar.make, so 10000 keeps the snackbar up for ten
     * seconds.
     */
    private val snackBarShowTime = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, AppListOverviewViewModel.Factory).get(
            AppListOverviewViewModel::class.java
        )
        // Values are collected on IO and each is handed to Main, because starting an ActionMode
        // touches the activity's UI; lifecycleScope cancels both collectors when the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel?.isSelectionMode?.collect {
                launch(Dispatchers.Main) {
                    handleActionMode(it)
                }
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel?.navigateToApp?.collect {
                launch(Dispatchers.Main) {
                    handleNavigate(it)
                }
            }
        }
        // Only registered accounts are sent to setup, matching the guard in showSetupSnackbar.
        if (securePreferences.accountState == AccountState.REGISTERED) {
            // Show app setup on the first start of app control
            if (appControlPreferences.isFirstAppControlStart()) {
                startSetupFragment()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentComposeBinding.inflate(inflater, container, false)
        // onCreate has already run, so viewModel is set and the let renders AppControlView.
        viewBinding!!.composeView.setContent {
            ProvideFragment(this) {
                AppControlTheme {
                    viewModel?.let { AppControlView(it) }
                }
            }
        }
        return viewBinding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every resume, including returns from the detail and setup screens.
        viewModel?.updateData()
        // If any of the three checks fails, the flag is cleared. Example: the usage-stats
        // permission was revoked while the app was in the background. On return the flag becomes
        // false, the snackbar appears, and a later protect action shows the snackbar instead of
        // protecting.
        if (!(
            OverdrawPermissionChecker(requireContext()).isOverDrawPermissionGranted() &&
                UsageStatsPermissionChecker().isUsageStatisticsPermissionGranted(
                    requireContext()
                ) &&
                appControlPreferences.isSetupCompleted()
            )
        ) {
            appControlPreferences.setSetupCompleted(false)
            showSetupSnackbar()
        }
    }

    override fun onPause() {
        // Dismiss snackbar if it is shown
        snackbarSetup?.dismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    /** The older host's filter button: shows or hides the filter chips, as the menu item does. */
    fun updateFilterVisibility() {
        viewModel?.toggleFilterVisibility()
    }

    internal fun handleActionMode(isActive: Boolean) {
        // False does nothing here; the mode ends through ActionMode itself, and
        // onDestroyActionMode then clears selection in the view model.
        if (isActive) {
            activity?.startActionMode(this)
        }
    }

    internal fun handleNavigate(packageName: String) {
        findNavController().navigate(
            AppControlFragmentDirections.actionAppControlFragmentToAppDetailFragment(packageName)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuHost: MenuHost = requireActivity()
        // Tied to viewLifecycleOwner at RESUMED, so the filter item is present only while the view
        // is resumed and is removed once the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // The item has no id (Menu.NONE), which is why onMenuItemSelected matches it by
                // its localized title.
                val filterItem = menu.add(Menu.NONE, Menu.NONE, 20, R.string.filter_apps)
                filterItem?.setIcon(R.drawable.ic_filter_permissions)
                    ?.setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM
                    )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.title == getString(R.string.filter_apps)) {
                    viewModel?.toggleFilterVisibility()
                    return true
                }
                return false
            }

            override fun onPrepareMenu(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
        val inflater = mode.menuInflater
        // Returning true lets the ActionMode start with these items.
        inflater.inflate(R.menu.action_mode_menu_items, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // False reports that the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_action_select_all -> {
                viewModel?.selectAllApps()
                return true
            }
            R.id.menu_action_unselect_all -> {
                viewModel?.deselectAllApps()
                return true
            }
            R.id.menu_action_protect -> {
                if (appControlPreferences.isSetupCompleted()) {
                    viewModel?.protectSelectedApps()
                } else {
                    showSetupSnackbar()
                }
                // The mode ends after a protect attempt whether or not setup is done, which
                // triggers disableSelectionMode.
                mode.finish()
                return true
            }
            R.id.menu_action_unprotect -> {
                if (viewModel?.isAtLeaseOneSelectedAppProtected() == true) {
                    // The mode stays open and is passed to the dialog, so the dialog code decides
                    // when it ends.
                    viewModel?.showUnprotectDialog(mode)
                }
                return true
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Runs on every way the mode can end (back, done button, mode.finish()), keeping the view
        // model's selection state in step.
        viewModel?.disableSelectionMode()
    }

    private fun showSetupSnackbar() {
        // A detached fragment has no context, so nothing is built or shown.
        val ctx = context ?: return
        // Prevent showing SnackBar if user is not logged in
        if (securePreferences.accountState != AccountState.REGISTERED) {
            return
        }
        // Lazy init
        if (snackbarSetup == null) {
            // Built once and reused on later calls; its action opens the same setup screen as the
            // first-start path.
            snackbarSetup =
                Snackbar.make(
                    requireView(),
                    getString(R.string.no_setup_snackbar),
                    snackBarShowTime
                )
                    .setActionTextColor(ContextCompat.getColor(ctx, R.color.snackbar_action_color))
                    .setTextColor(ContextCompat.getColor(ctx, R.color.textOnSecondary))
                    .setAction(
                        getString(R.string.snackbar_setup)
                    ) {
                        startSetupFragment()
                    }
        }
        // A null binding or a hidden root skips showing, while the built snackbar is kept for the
        // next call.
        if (viewBinding?.root?.visibility == View.VISIBLE) {
            snackbarSetup?.show()
        }
    }

    private fun startSetupFragment() {
        // navigate throws when the current destination has no such action, for example while
        // already leaving this screen. The error is logged so that onCreate or the snackbar action
        // does not crash.
        try {
            findNavController().navigate(R.id.action_appControlFragment_to_appControlSetUpFragment)
        } catch (e: Exception) {
            Log.error(
                Flow.APP_CONTROL,
                AppControlFragment::class.java,
                "Failed to navigate to app control setup",
                e
            )
        }
    }

    companion object {
        /**
         * Creates an instance with no arguments.
         */
        fun newInstance() = AppControlFragment()
    }
}
