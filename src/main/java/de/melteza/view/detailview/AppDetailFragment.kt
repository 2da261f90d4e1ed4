/*
 * Shows the details of one installed app, chosen by the package name in the fragment arguments,
 * and lets the user lock or unlock it, open its system settings or uninstall it. The fragment is
 * the view for an AppDetailPresenter: it hands interactors, the database and preferences into
 * presenter calls, and the presenter answers through AppDetailView callbacks such as
 * showAppDetails, showPermissions, appUnlockConfirmed and showInvalidPinError. Most services are
 * lazy and built from requireContext, so they can only be touched while the fragment is attached.
 * The settings, delete, lock and install checks read the package name back from the package text
 * view, so they depend on showAppDetails having filled it. The isProtected flag drives the lock
 * button and is set by the database query in onCreate, by a lock click or by an unlock
 * confirmation.
 */
package de.melteza.view.detailview

import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import de.melteza.AppControlPreferences
import de.melteza.afterTextChanged
import de.melteza.appcontrol.R
import de.melteza.appcontrol.databinding.FragmentDetailviewBinding
import de.melteza.biometrics.BiometricsDialog
import de.melteza.hide
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.packagemanager.AppDetailInteractor
import de.melteza.packagemanager.AppDetails
import de.melteza.packagemanager.AppItem
import de.melteza.packagemanager.PackageInteractor
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.show
import de.melteza.view.detailview.permissiongroup.DividerItemDecorator
import de.melteza.view.detailview.permissiongroup.PermissionGroupItemAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppDetailFragment : Fragment(), AppDetailView {

    /**
     * Navigation arguments are parsed on first use; requireArguments throws if the fragment was
     * created without an arguments bundle.
     */
    private val args by lazy { AppDetailFragmentArgs.fromBundle(requireArguments()) }
    /**
     * Non-null only between onCreateView and onDestroyView. Every access goes through ?., so a
     * presenter callback or delayed task that runs outside that window changes nothing.
     */
    internal var viewBinding: FragmentDetailviewBinding? = null
    /**
     * Assigned in onCreate by setupPresenter; onViewCreated, onResume and the click handlers all
     * assume that has already happened.
     */
    internal lateinit var appDetailPresenter: AppDetailPresenter

    /**
     * Set only in onViewCreated when the arguments carry a package name; while it is null,
     * refreshAppDetailView loads nothing.
     */
    private var packageNameOfAppToShow: String? = null

    /**
     * One wrapper instance is shared by packageInteractor and appDetailInteractor.
     */
    private val androidPackageManager: AndroidPackageManager by lazy {
        AndroidPackageManager(requireContext().packageManager)
    }

    private val devicePolicyManager: DevicePolicyManager by lazy {
        requireContext().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    }

    private val packageInteractor: PackageInteractor by lazy {
        PackageInteractor(
            androidPackageManager = androidPackageManager,
            context = requireContext()
        )
    }

    private val appOpsManager: AppOpsManager by lazy {
        requireContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }

    internal val appDetailInteractor: AppDetailInteractor by lazy {
        AppDetailInteractor(
            androidPackageManager = androidPackageManager,
            devicePolicyManager = devicePolicyManager,
            appOpsManager = appOpsManager
        )
    }

    internal val appControlDatabase: AppControlDatabase by lazy {
        AppControlDatabase.getInstance(requireContext())
    }

    private val appControlPreferences: AppControlPreferences by lazy { AppControlPreferences(requireContext()) }
    private val securePreferences: SecurePreferences by lazy { SecurePreferences.getInstance(requireContext()) }
    private var biometricsDialog: BiometricsDialog? = null
    internal var dialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * Mirrors the PIN field of the unprotect dialog on each change, so onSaveInstanceState can
     * store it and the recreated dialog can refill the field.
     */
    private var enteredText: String = ""

    /**
     * Runs on every resume, including a return from the uninstall screen or system settings. If
     * the package is gone the user is sent back to the list; otherwise the permission sets are
     * loaded again, because they may have changed in settings.
     */
    override fun onResume() {
        super.onResume()
        if (checkIfAppIsInstalled()) {
            refreshAppDetailView()
        } else {
            redirectToAppControlFragment()
        }
    }

    private fun refreshAppDetailView() {
        packageNameOfAppToShow?.let { appDetailPresenter.loadPermissions(appDetailInteractor, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupPresenter()

        // Built with the activity, so the biometric prompt belongs to the hosting activity rather
        // than to this fragment's view.
        biometricsDialog = BiometricsDialog(requireActivity())

        // This query runs off the main thread and is not awaited. Until it finishes, isProtected
        // stays false, so the button shown in onViewCreated is refreshed once the result is in.
        lifecycleScope.launch(Dispatchers.IO) {
            // A missing package name is queried as the empty string; the app counts as protected
            // only if the DAO returns a row.
            val protectedInDatabase =
                appControlDatabase.protectedAppsDao().getProtectedAppWithPackageName(
                    args.packageName ?: ""
                ) != null
            // Hops back to the main thread because isProtected and the button views are only
            // touched there.
            launch(Dispatchers.Main) {
                isProtected = protectedInDatabase
                updateLockUnlockButtonState()
            }
        }

        // Reopen the unprotect dialog that was showing before the state was saved
        if (savedInstanceState != null && savedInstanceState.getBoolean("IS_DIALOG_SHOWN")) {
            lifecycleScope.launch(Dispatchers.IO) {
                // onCreate runs before onCreateView, so viewBinding is still null at this point.
                // The 100 ms delay gives the view time to be created before the dialog reads the
                // package and app names from it. If the binding is still null, toString on the
                // null text yields the string "null".
                delay(100)

                launch(Dispatchers.Main) {
                    showRemoveAppFromProtectionDialog(
                        viewBinding?.textViewDetailFragmentAppItemPackage?.text.toString(),
                        viewBinding?.textViewDetailFragmentAppItemName?.text.toString(),
                        savedInstanceState.getString("DIALOG_PIN_ENTERED")
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // dialog!! cannot fail because of the null check before it. enteredText is stored even
        // when no dialog is open, but it is only used when the flag is true.
        outState.putBoolean("IS_DIALOG_SHOWN", dialog != null && dialog!!.isShowing)
        outState.putString("DIALOG_PIN_ENTERED", enteredText)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        viewBinding = FragmentDetailviewBinding.inflate(inflater, viewGroup, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep views from a destroyed view hierarchy.
        viewBinding = null
    }

    private fun setupPresenter() {
        // The presenter receives this fragment as its view and the shared packageInteractor.
        appDetailPresenter = AppDetailPresenterImpl(this, packageInteractor)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a package name nothing is loaded and the fields keep their layout values.
        args.packageName?.let {
            packageNameOfAppToShow = it
            appDetailPresenter.loadAppDetails(appDetailInteractor, it)
        }

        addButtonListener()
    }

    private fun addButtonListener() {
        // At this point the database query from onCreate may not have finished, so the button can
        // first show the unprotected state; the coroutine in onCreate refreshes it once the result
        // is known.
        updateLockUnlockButtonState()

        setLockUnlockClickListener()

        setManagePermissionsClickListener()

        // Only apps with a launchable activity are found here. If there is no match, the method
        // returns and buttonDelete is never shown from this path.
        val appItem = packageInteractor.getAllLaunchableActivities().firstOrNull {
            it.packageName == args.packageName
        } ?: return

        // The delete button is shown only for apps whose permission groups do not include
        // SYSTEM_APP. What a click then does is chosen by the presenter through
        // useDeleteClickListener or useDeleteNotPossibleClickListener.
        if (AppItem.ofInstalledApp(appItem).permissions.contains(PermissionGroup.SYSTEM_APP).not()) {
            viewBinding?.buttonDelete?.show()
        }
    }

    /**
     * The label names the action a click will take: when isProtected is true the button reads
     * unlock and shows the unprotected icon. Independently of that, it is enabled only when the
     * account state is REGISTERED.
     */
    private fun updateLockUnlockButtonState() {
        if (isProtected) {
            viewBinding?.buttonLockUnlockAccess?.text = getString(R.string.unlock_access)
            viewBinding?.buttonLockUnlockAccess?.icon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_app_unprotected)
        } else {
            viewBinding?.buttonLockUnlockAccess?.text = getString(R.string.lock_access)
            viewBinding?.buttonLockUnlockAccess?.icon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_app_protected)
        }

        viewBinding?.buttonLockUnlockAccess?.isEnabled = securePreferences.accountState == AccountState.REGISTERED
    }

    /**
     * A click has three outcomes: a protected app opens the PIN dialog; an unprotected app is
     * saved when setup is complete; otherwise a snackbar offers the setup screen instead.
     */
    private fun setLockUnlockClickListener() {
        viewBinding?.buttonLockUnlockAccess?.setOnClickListener {
            if (isProtected) {
                showRemoveAppFromProtectionDialog(
                    viewBinding?.textViewDetailFragmentAppItemPackage?.text.toString(),
                    viewBinding?.textViewDetailFragmentAppItemName?.text.toString()
                )
            } else {
                if (appControlPreferences.isSetupCompleted()) {
                    appDetailPresenter.saveAppIntoDatabase(
                        appDetailInteractor, appControlDatabase,
                        viewBinding?.textViewDetailFragmentAppItemPackage?.text.toString()
                    )

                    // The flag flips as soon as saveAppIntoDatabase returns, without waiting for
                    // any result from the presenter.
                    isProtected = true
                    updateLockUnlockButtonState()
                } else {
                    Snackbar.make(requireView(), getString(R.string.no_setup_snackbar), Snackbar.LENGTH_LONG)
                        .setActionTextColor(
                            ContextCompat.getColor(
                                it.context,
                                R.color.snackbar_action_color
                            )
                        )
                        .setTextColor(
                            ContextCompat.getColor(
                                it.context,
                                R.color.textOnSecondary
                            ),
                        )
                        .setAction(getString(R.string.snackbar_setup)) {
                            startSetupFragment()
                        }
                        .show()
                }
            }
        }
    }

    private fun setManagePermissionsClickListener() {
        viewBinding?.buttonManagePermissions?.setOnClickListener {
            // Opens the system app info screen for a "package:<name>" URI built from the shown
            // package name.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts(
                "package",
                viewBinding?.textViewDetailFragmentAppItemPackage?.text.toString(), null
            )
            intent.data = uri

            requireActivity().startActivity(intent)
        }
    }

    private fun startSetupFragment() {
        findNavController().navigate(R.id.action_appDetailFragment_to_appControlSetUpFragment)
    }

    /**
     * Builds and shows the PIN dialog for unprotecting an app. lastEnteredPin is passed only when
     * the dialog is restored after recreation, and it refills the field.
     */
    internal fun showRemoveAppFromProtectionDialog(
        packageName: String,
        appName: String,
        lastEnteredPin: String? = null
    ) {
        val alertDialogBuilder = MaterialAlertDialogBuilder(requireActivity())
        alertDialogBuilder.setTitle(getString(R.string.dialog_unprotect_app_title))
        alertDialogBuilder.background = AppCompatResources.getDrawable(requireContext(), R.drawable.dialog_background)

        val layoutInflater = requireActivity().layoutInflater
        val passwordRecoveryDialogView = layoutInflater.inflate(
            R.layout.dialog_unprotect_app, viewBinding?.root, false
        )
        val pinEditText =
            passwordRecoveryDialogView.findViewById<TextInputEditText>(R.id.edit_text_dialog_unprotect_pin)
        val textViewPasswordRecoveryMessage =
            passwordRecoveryDialogView.findViewById<AppCompatTextView>(R.id.text_view_password_recovery_message)!!
        // The listener is attached before the restored PIN is set, so if it fires on setText,
        // enteredText picks up the restored value as well.
        pinEditText!!.afterTextChanged {
            enteredText = it
        }
        if (lastEnteredPin != null) {
            pinEditText.setText(lastEnteredPin)
        }
        alertDialogBuilder.setView(passwordRecoveryDialogView)

        // The dialog closes on this button as usual for AlertDialog buttons; the PIN check itself
        // is left to the presenter's verifyPIN.
        alertDialogBuilder.setPositiveButton(R.string.unprotect) { _, _ ->
            appDetailPresenter.verifyPIN(
                appControlDatabase,
                appDetailInteractor,
                securePreferences,
                packageName,
                pinEditText?.text.toString()
            )
        }

        alertDialogBuilder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        val useBiometricsButton = passwordRecoveryDialogView.findViewById<AppCompatImageButton>(
            R.id.image_button_biometric
        )!!
        // With biometrics enabled, the message text changes and the fingerprint button becomes
        // visible; otherwise the button is removed from the layout with GONE.
        if (appControlPreferences.isBiometricsEnabled()) {
            textViewPasswordRecoveryMessage.text =
                getText(R.string.unprotect_dialog_message_biometrics)
            useBiometricsButton.visibility = View.VISIBLE

            useBiometricsButton.setOnClickListener {
                val biometricsAuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errorText: CharSequence) {
                        super.onAuthenticationError(errorCode, errorText)
                        // ERROR_NEGATIVE_BUTTON is reported when the user taps the prompt's cancel
                        // button, so no error is shown in that case. Any other error appears in a
                        // snackbar anchored to the biometrics button.
                        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                            Snackbar.make(it, errorText, Snackbar.LENGTH_LONG).show()
                        }
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)

                        appDetailPresenter.onBiometricsUnlock(appControlDatabase, appDetailInteractor, packageName)

                        // No dialog button was pressed on this path, so the stored PIN dialog is
                        // dismissed here after a successful biometric unlock.
                        dialog?.dismiss()
                    }
                }
                biometricsDialog?.showDialog(
                    biometricsAuthenticationCallback,
                    getString(R.string.lockscreen_channel_name),
                    appName,
                    getString(R.string.btn_password_recovery_cancel)
                )
            }
        } else {
            useBiometricsButton.visibility = View.GONE
        }

        // show() returns the AlertDialog. It is kept so onSaveInstanceState can check isShowing
        // and the biometrics callback can dismiss it.
        dialog = alertDialogBuilder.show()
    }

    private fun checkIfAppIsInstalled(): Boolean {
        // The package name comes from the text view that showAppDetails fills, not from the
        // navigation arguments.
        return appDetailPresenter.isAppInstalled(viewBinding?.textViewDetailFragmentAppItemPackage?.text.toString())
    }

    /**
     * Besides display, the package text view set here is the source that the settings, delete,
     * lock and install checks read from later.
     */
    override fun showAppDetails(appDetails: AppDetails) {
        viewBinding?.imageViewAppIcon?.setImageDrawable(appDetails.appIcon)
        viewBinding?.textViewDetailFragmentAppItemName?.text = appDetails.appName
        viewBinding?.textViewDetailFragmentAppItemPackage?.text = appDetails.packageName
        viewBinding?.textViewInstallationDate?.text = appDetails.installationDate
        viewBinding?.textViewLastUpdate?.text = appDetails.lastUpdate
        viewBinding?.textViewVersion?.text = appDetails.versionName
    }

    /**
     * This is written on the main thread after the query in onCreate and read on the main thread in
     * the button handlers.
     */
    private var isProtected = false
    /**
     * Clears the flag so the button returns to its lock label and protected icon.
     */
    override fun appUnlockConfirmed() {
        isProtected = false
        updateLockUnlockButtonState()
    }

    override fun showInvalidPinError() {
        // The snackbar is posted 300 ms later on the main looper; if the view no longer exists by
        // then, nothing is shown.
        Handler(Looper.getMainLooper()).postDelayed({
            val root = view ?: return@postDelayed
            Snackbar.make(
                root,
                root.context.resources.getString(R.string.unprotect_dialog_pin_error_message),
                Snackbar.LENGTH_LONG
            ).show()
        }, 300)
    }

    override fun showPermissions(
        grantedPermissionGroups: Set<PermissionGroup>,
        notGrantedPermissionGroups: Set<PermissionGroup>
    ) {
        // When both sets are empty the whole permissions section is hidden. Otherwise the granted
        // and not-granted sub-sections are shown or hidden independently.
        if (grantedPermissionGroups.isEmpty() && notGrantedPermissionGroups.isEmpty()) {
            viewBinding?.permissionsSection?.hide()
        } else {
            if (grantedPermissionGroups.isEmpty()) {
                viewBinding?.grantedPermissionSection?.hide()
            } else {
                viewBinding?.grantedPermissionSection?.show()
                // Each call sets a new adapter and a divider decoration; the boolean tells the
                // adapter and the divider which list they serve.
                viewBinding?.recyclerViewGrantedPermissions?.applyLayoutDefaults(requireContext())
                viewBinding?.recyclerViewGrantedPermissions?.adapter =
                    PermissionGroupItemAdapter(grantedPermissionGroups, true, requireContext())
                viewBinding?.recyclerViewGrantedPermissions?.decorateRecyclerView(true)
            }

            if (notGrantedPermissionGroups.isEmpty()) {
                viewBinding?.notGrantedPermissionSection?.hide()
            } else {
                viewBinding?.notGrantedPermissionSection?.show()
                viewBinding?.recyclerViewNotGrantedPermissions?.applyLayoutDefaults(requireContext())
                viewBinding?.recyclerViewNotGrantedPermissions?.adapter =
                    PermissionGroupItemAdapter(notGrantedPermissionGroups, false, requireContext())
                viewBinding?.recyclerViewNotGrantedPermissions?.decorateRecyclerView(false)
            }
        }
    }

    /**
     * Only the not-granted list gets a tinted divider; the granted list keeps the drawable's own
     * colour. If the drawable cannot be loaded, no decoration is added.
     */
    private fun RecyclerView.decorateRecyclerView(granted: Boolean) {
        val divider = AppCompatResources.getDrawable(requireContext(), R.drawable.divider)

        if (divider == null) {
            return
        } else {
            if (granted.not()) {
                divider.setTint(ContextCompat.getColor(requireContext(), R.color.detail_app_permission_not_granted))
            }
            this.addItemDecoration(DividerItemDecorator(divider))
        }
    }

    /**
     * The URI has the form "package:<name>", taken from the shown package text, and is handed to
     * the presenter together with the activity.
     */
    override fun useDeleteClickListener() {
        viewBinding?.buttonDelete?.setOnClickListener {
            val packageURI =
                Uri.fromParts("package", viewBinding?.textViewDetailFragmentAppItemPackage?.text.toString(), null)
            appDetailPresenter.deleteApp(requireActivity(), packageURI)
        }
    }

    override fun useDeleteNotPossibleClickListener() {
        viewBinding?.buttonDelete?.setOnClickListener {
            // The snackbar's action leads to the device admin settings.
            Snackbar.make(requireView(), getString(R.string.delete_not_possible_snackbar_text), Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(it.context, R.color.snackbar_action_color))
                .setTextColor(ContextCompat.getColor(it.context, R.color.textOnSecondary))
                .setAction(getString(R.string.delete_not_possible_snackbar_action)) {
                    navigateToDeviceAdminSettings()
                }
                .show()
        }
    }

    override fun redirectToAppControlFragment() {
        findNavController().navigate(R.id.action_appDetailFragment_to_appControlFragment)
    }

    /**
     * Tries three targets in turn. First the DeviceAdminSettings screen of the
     * com.android.settings package; if starting it throws, the security settings screen; if that
     * also throws, the general settings screen. The last call has no catch of its own.
     */
    private fun navigateToDeviceAdminSettings() {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                "com.android.settings",
                "com.android.settings.DeviceAdminSettings"
            )
            startActivity(intent)
        } catch (exception: Exception) {
            Log.debug(Flow.APP_CONTROL, AppDetailFragment::class.java,
                "Could not open device admin settings directly.", exception)
            try {
                startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
            } catch (securitySettingsException: Exception) {
                Log.debug(Flow.APP_CONTROL, AppDetailFragment::class.java,
                    "Could not open security settings for managing device admin.", exception)

                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
    }

    /**
     * The receiver is nullable so that a missing view is simply skipped. A fixed size and a
     * vertical LinearLayoutManager are applied before the adapter is set.
     */
    private fun RecyclerView?.applyLayoutDefaults(context: Context) {
        this?.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(context)
        }
    }

    companion object
}
