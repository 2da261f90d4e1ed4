/*
 * Builds the information screen as a preference tree, sends each entry's click to navigation, a
 * browser tab, the dialer or a dialog, and serves as the view that InformationPresenter reports
 * purchase-restore results to. onCreate reads launcher mode from the arguments; that flag decides
 * whether the terms-of-use entries, purchase restore and tracking sync are active. The framework
 * then calls onCreatePreferences, which inflates the XML, creates the presenter and runs setup
 * helpers that find entries by string-resource keys. Tracking state is stored in SecurePreferences
 * and copied into a checkbox when the tracking dialog returns and on resume. A configuration
 * change empties the tree and builds it again.
 */
package de.melteza.mobilesecurity.information.main.view

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.work.ExistingWorkPolicy

import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.di.custom.DaggerPreferenceFragmentCompat
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.information.InformationPreferences
import de.melteza.mobilesecurity.information.purchaserestore.PurchaseRestoreInteractor
import de.melteza.mobilesecurity.license.LicenseCheckWorker
import de.melteza.mobilesecurity.util.AndroidPackageManager
import de.melteza.mobilesecurity.util.IntentUtilities
import de.melteza.mobilesecurity2.R
import de.melteza.updatemanager.domain.service.UpdateManagerService

import javax.inject.Inject

class InformationFragment : DaggerPreferenceFragmentCompat(), InformationContract.View {

    @Inject
    lateinit var updateManagerService: UpdateManagerService

    @Inject
    lateinit var informationPreferences: InformationPreferences

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var featureTogglePreferences: FeatureTogglePreferences

    private lateinit var presenter: InformationContract.Presenter

    /**
     * Cached so that the fifth tap on the version entry can reveal it without another lookup. It
     * is null when the inflated XML has no entry with this key.
     */
    private var advancedSupportPreference: Preference? = null

    /**
     * Counts taps on the version entry in the current window. The delayed post started by the
     * first tap resets it to 0.
     */
    private var versionClickCount = 0

    private var isLauncherMode = false

    /**
     * Always the inverse of isLauncherMode. It gates the terms-of-use XML, the restore entry and
     * the checkbox sync on resume.
     */
    private var showTermsOfUse = false

    /**
     * Stays null until setupDataTracking runs. A dialog result that arrives earlier therefore
     * updates only SecurePreferences.
     */
    private var trackingPreference: CheckBoxPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Missing arguments and a missing key both give false. The default is therefore the
        // non-launcher screen, with terms of use shown.
        isLauncherMode = arguments?.getBoolean("KEY_LAUNCHER_MODE", false) ?: false

        showTermsOfUse = !isLauncherMode

        if (isLauncherMode) {
            view?.findViewById<DrawerLayout>(R.id.drawer_layout)
                    ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // Receives the result that the tracking dialog posts under this key. A missing flag reads
        // as false. Both the checkbox and the stored setting are written, so the two stay in step.
        setFragmentResultListener("TRACKING_DIALOG_KEY") { _: String, bundle: Bundle ->

            val isTrackingEnabled = bundle.getBoolean("TRACKING_DIALOG_ENABLED")

            trackingPreference?.isChecked = isTrackingEnabled
            securePreferences.setTrackingActive(isTrackingEnabled)
        }

        // The PreferenceFragmentCompat onCreate calls onCreatePreferences. showTermsOfUse must
        // therefore already be set before this call.
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // Added first, so the terms entries appear above the support entries. It is skipped
        // entirely in launcher mode.
        if (showTermsOfUse) {
            addPreferencesFromResource(R.xml.information_terms_of_use)
        }

        // A new presenter is created each time this method runs, including the rebuild after a
        // configuration change.
        presenter = InformationPresenter(this, PurchaseRestoreInteractor(updateManagerService, securePreferences))

        addPreferencesFromResource(R.xml.information_support)

        val preferenceScreen: PreferenceScreen = this.preferenceScreen

        // Runs after both XML files are added, so it sees every entry of the final tree.
        setDownNavigation(preferenceScreen)

        // Each helper looks up its entry by key and does nothing if that key is missing from the
        // inflated XML.
        setUpAdvancedSupportSettings()
        setUpVersionPreference()
        setUpCallSupportPreference()
        setUpPurchaseRestoration()
        setupDataTracking()
    }

    /**
     * Emptying the tree lets onCreatePreferences add the XML again without producing duplicate
     * entries.
     */
    private fun removeScreenPreferences() {
        if (preferenceScreen != null) {
            preferenceScreen.removeAll()
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-reads the stored tracking flag, in case it changed while the screen was not visible.
        syncPreferenceCheckBox()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's view reference, so restore results that arrive late reach no
        // dialog code of this destroyed fragment.
        presenter.detachView()
    }

    private fun setUpPurchaseRestoration() {
        findPreference<Preference>(getString(R.string.information_restore_purchase))?.let {
            val googleFlavor = FlavorDecider.isGoogle("download")
                    || FlavorDecider.isGoogleFreemium("download")


            val isLicenseExpired = securePreferences.accountState == AccountState.EXPIRED

            // All three conditions must hold: a Google or Google-freemium "download" flavor, an
            // EXPIRED account, and non-launcher mode. For example, an expired account in launcher
            // mode keeps the entry hidden.
            if (googleFlavor && isLicenseExpired && showTermsOfUse) {
                it.isVisible = true

                it.setOnPreferenceClickListener {
                    presenter.restoreGooglePurchase(requireContext())
                    // Returning false leaves the click unconsumed, so the framework's default
                    // click handling still runs.
                    false
                }
            } else {
                it.isVisible = false
            }
        }
    }

    private fun syncPreferenceCheckBox() {
        if (!showTermsOfUse) return
        trackingPreference?.isChecked = securePreferences.isTrackingActive()
    }

    private fun setUpAdvancedSupportSettings() {
        advancedSupportPreference = findPreference(getString(R.string.information_key_advanced_support))
        advancedSupportPreference?.apply {
            //to check if advanced support is enabled and toggle visibility
            this.isVisible = informationPreferences.isAdvancedSupportEnabled()
        }
    }

    private fun setUpVersionPreference() {

        findPreference<Preference>(getString(R.string.information_key_version))?.apply {
            // The summary is the localized "version" label followed directly by the literal
            // version string.
            summary = "${getString(R.string.version)}29.2.0.73dbf3-download"
            setOnPreferenceClickListener {
                enableAdvancedSupportAfterVersionClick()
                false
            }
        }
    }

    /**
     * Tap 1 starts a 10-second timer that sets the count back to 0. Taps 2 to 4 only count. Tap 5
     * inside the window shows the advanced entry and stores the flag. Taps 6 and later change
     * nothing. The reset still fires 10 seconds after tap 1 regardless of what happened in
     * between.
     */
    private fun enableAdvancedSupportAfterVersionClick() {

        versionClickCount++

        // resets counter in case of waiting too long for next click
        if (versionClickCount == 1) {
            Handler(Looper.getMainLooper()).postDelayed({
                versionClickCount = 0
            }, 10_000)
        }

        // shows the advanced support preference
        else if (versionClickCount == 5) {
            if (advancedSupportPreference != null) advancedSupportPreference?.isVisible = true
            // Persisted, so setUpAdvancedSupportSettings shows the entry again on the next build
            // of the screen.
            informationPreferences.enableAdvancedSupport(true)
        }
    }

    private fun setupDataTracking() {
        trackingPreference = findPreference(getString(R.string.preference_key_data_tracking_active))

        trackingPreference?.let { preference ->
            preference.setOnPreferenceClickListener {
                showTrackingDialog()
                // The checkbox has already toggled itself before this listener runs. This resets
                // it to the stored value, and the real change arrives later through the
                // TRACKING_DIALOG_KEY result.
                preference.isChecked = securePreferences.isTrackingActive()
                false
            }
        }
    }

    private fun showTrackingDialog() {
        findNavController().navigate(R.id.dialog_tracking)
    }

    private fun setUpCallSupportPreference() {
        findPreference<Preference>(getString(R.string.information_key_call_support))?.apply {

            setOnPreferenceClickListener {

                val phoneNumberIntentPrefix = getString(R.string.dialer_intent_prefix)
                val phoneNumber = getString(R.string.support_phone_number)

                val packageManager = AndroidPackageManager(requireContext().packageManager)
                val intentUtilities = IntentUtilities(packageManager)

                // Checks whether any app can handle ACTION_DIAL. If none can, the number is shown
                // in a dialog instead.
                val isDialerApp = intentUtilities.isIntentActionValid(Intent.ACTION_DIAL)

                if (isDialerApp) {
                    openDialer(phoneNumberIntentPrefix, phoneNumber)
                } else {
                    showPhoneNumberDialog(phoneNumber)
                }

                false
            }
        }
    }

    private fun openDialer(phoneNumberIntentPrefix: String, phoneNumber: String) {
        Intent(Intent.ACTION_DIAL).apply {
            // The data URI is the resource prefix followed by the resource number.
            data = Uri.parse(phoneNumberIntentPrefix + phoneNumber)
            // Keeps the dialer activity out of the recent-apps list.
            flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            startActivity(this)
        }
    }

    /**
     * The dialog has three buttons: cancel closes it, copy puts the number on the clipboard and
     * shows a toast, and share opens a chooser.
     */
    private fun showPhoneNumberDialog(phoneNumber: String) {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.information_title_call_support)
                .setMessage(phoneNumber)
                .setNeutralButton(R.string._cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string._copy) { _, _ ->
                    copyToClipboard(phoneNumber)
                    Toast.makeText(requireContext(), R.string.toast_copied_number_to_clipboard, Toast.LENGTH_LONG)
                            .show()
                }
                .setNegativeButton(getString(R.string._share)) { _, _ ->
                    val title = getString(R.string.information_dialog_call_support_share_title)
                    startShareAction(title, phoneNumber)
                }
                .create()
                .show()
    }


    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The number serves as both the clip label and the clip text.
        val clip = ClipData.newPlainText(text, text)
        clipboard.setPrimaryClip(clip)
    }

    private fun startShareAction(title: String, text: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        // createChooser makes the system show the app picker every time, even if the user has a
        // default share target.
        val shareIntent = Intent.createChooser(sendIntent, "Share")
        startActivity(shareIntent)
    }

    /**
     * Recurses into categories. Every other entry whose key appears in isDirectingToSubScreen gets
     * a click listener that calls goToSubScreen. Entries without a key are left unchanged.
     */
    private fun setDownNavigation(preferenceGroup: PreferenceGroup) {
        val count = preferenceGroup.preferenceCount
        for (i in 0 until count) {
            val preference: Preference? = preferenceGroup.getPreference(i)

            if (preference is PreferenceCategory) {
                setDownNavigation(preference)
            } else {
                preference?.apply {

                    key?.let {

                        if (isDirectingToSubScreen(it)) {
                            this.setOnPreferenceClickListener { clickedPreference ->
                                clickedPreference.key?.let { it1 -> goToSubScreen(it1) }
                                // Returning true consumes the click, so no default handling runs
                                // after the navigation.
                                true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a string-resource id holding the URL, not the URL itself, and opens it in a Custom
     * Tab.
     */
    private fun launchCustomTabsIntent(url: Int) {
        val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(getString(url)))
    }

    private fun goToSubScreen(key: String) {
        // The branches are compared in order against resource strings. A key with no matching
        // branch does nothing.
        when (key) {

            getString(R.string.information_key_eula) -> {
                // Opens the shared spannable-text destination with the EULA raw resource and its
                // title. The imprint branch below uses the same destination.
                val action = InformationFragmentDirections
                        .actionInformationToSpannableText(
                                R.raw.eula,
                                getString(R.string.information_title_eula)
                        )
                findNavController().navigate(action)
            }

            getString(R.string.information_key_privacy_policy) -> {
                launchCustomTabsIntent(R.string.information_url_privacy_policy)
            }

            getString(R.string.information_key_faq) -> {
                launchCustomTabsIntent(R.string.information_url_faq)
            }

            getString(R.string.information_key_feedback) -> {
                launchCustomTabsIntent(R.string.information_url_conact_support)
            }

            getString(R.string.information_key_advanced_support) -> {
                findNavController().navigate(R.id.fragment_sub_information_advanced_support)
            }

            getString(R.string.information_key_third_party) -> {
                findNavController().navigate(R.id.fragment_dependency_license)
            }

            getString(R.string.information_key_imprint) -> {
                val action = InformationFragmentDirections
                        .actionInformationToSpannableText(
                                R.raw.imprint,
                                getString(R.string.information_title_imprint)
                        )
                findNavController().navigate(action)
            }
        }
    }

    private fun isDirectingToSubScreen(key: String): Boolean {
        // The list is rebuilt on each call. It must match the branches of goToSubScreen: a key
        // found only here gets a listener that does nothing, and a branch whose key is missing
        // here is never reached.
        val listOfSubScreens = listOf(
                getString(R.string.information_key_eula),
                getString(R.string.information_key_privacy_policy),
                getString(R.string.information_key_faq),
                getString(R.string.information_key_feedback),
                getString(R.string.information_key_advanced_support),
                getString(R.string.information_key_third_party),
                getString(R.string.information_key_imprint)
        )

        return listOfSubScreens.contains(key)
    }

    override fun showNoGoogleTokenFoundDialog() {

        val title = getString(R.string.information_no_token_found)
        val text = getString(R.string.information_purchase_restore_fail_text)

        showDialog(title, text)
    }

    override fun onRestoreSuccess() {

        // REPLACE means an instant license check that is already pending is dropped in favor of
        // this new one.
        LicenseCheckWorker.scheduleInstantLicenceCheckWorker(ExistingWorkPolicy.REPLACE, requireContext())

        // The restore entry is hidden after a successful restore, so it cannot be triggered twice.
        findPreference<Preference>(getString(R.string.information_restore_purchase))?.let {
            it.isVisible = false
        }

        val title = getString(R.string.information_purchase_restore_success)
        val text = getString(R.string.information_purchase_restore_success_text)

        showDialog(title, text)
    }

    override fun showRestoreGoogleAccFailedDialog() {

        val title = getString(R.string.information_purchase_restore_fail)
        val text = getString(R.string.information_purchase_restore_fail_text)

        showDialog(title, text)
    }

    private fun showDialog(title: String, text: String) {
        Log.debug(Flow.UNKNOWN, InformationFragment::class.java, "Starting to show AlertDialog.")
        // Does nothing when the fragment has no context. An exception from building or showing the
        // dialog is logged and not rethrown.
        context?.let {
            try {
                AlertDialog.Builder(it)
                        .setTitle(title)
                        .setCancelable(true)
                        .setMessage(text)
                        .setPositiveButton(R.string._ok) { dialog: DialogInterface?, _ -> dialog?.dismiss() }
                        .create()
                        .show()
                Log.debug(Flow.UNKNOWN, InformationFragment::class.java, "AlertDialog should be shown right now.")
            } catch (e: Exception) {
                Log.error(Flow.UNKNOWN, InformationFragment::class.java, "Coroutines", e)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Empties the tree and then runs the full build again with null arguments. This repeats
        // the XML inflation, the creation of a new presenter and every setup helper.
        removeScreenPreferences()
        onCreatePreferences(null, null)
    }


    companion object {
        /**
         * Supplies the key that onCreate reads to decide launcher mode.
         */
        fun createBundle(isLauncherMode: Boolean) = bundleOf(
                "KEY_LAUNCHER_MODE" to isLauncherMode,
        )
    }
}
