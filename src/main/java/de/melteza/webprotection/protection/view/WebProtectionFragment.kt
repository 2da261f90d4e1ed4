/*
 * Shows the web protection switch and the supported browsers, and hands user actions to a
 * WebProtectionPresenter built in onCreate with itself as the view. onCreate also installs the
 * security provider and registers for permission results. Each onResume attaches the switch
 * listener, syncs the switch with the service state and stored flag, and asks the presenter for
 * help text and browsers. The presenter answers through the View methods, which write into binding
 * and do nothing after the view is destroyed.
 */
package de.melteza.webprotection.protection.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.gms.security.ProviderInstaller

import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.controller.helper.FragmentCallback
import de.melteza.mobile.alib_permissions.data.request.AccessibilityRequest
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobile.packagemanager.AndroidPackageManager
import de.melteza.mobile.textview.LinkTextCreator
import de.melteza.webprotection.AccessibilityChecker
import de.melteza.webprotection.AccessibilityInformation
import de.melteza.webprotection.R
import de.melteza.webprotection.WebProtectionPreferences
import de.melteza.webprotection.databinding.FragmentWebprotectionBinding
import de.melteza.webprotection.databinding.ViewHolderBrowserBinding
import de.melteza.webprotection.protection.BrowserChecker
import de.melteza.webprotection.protection.BrowserInformation
import de.melteza.webprotection.protection.service.WebProtectionService

class WebProtectionFragment : Fragment(), WebProtectionContract.View {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?., so calls
     * outside that window are ignored.
     */
    private var binding: FragmentWebprotectionBinding? = null

    private var presenter: WebProtectionPresenter? = null
    private var webProtectionPreferences: WebProtectionPreferences? = null
    private var accessibilityChecker: AccessibilityChecker? = null
    private val permissionHandler: PermissionHandler by lazy { PermissionHandler() }

    /**
     * Kept in a field so onResume and onPause attach and detach the same instance. Each change of
     * the switch sends the new state and fresh accessibility info to the presenter.
     */
    private val checkChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        presenter?.onWebProtectionToggled(isChecked, getAccessibilityInfo())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webProtectionPreferences = WebProtectionPreferences(requireContext())
        accessibilityChecker = AccessibilityChecker()
        presenter = WebProtectionPresenter(
            this,
            webProtectionPreferences,
            BrowserChecker(AndroidPackageManager(requireContext().packageManager, DefaultBuildVersionAccessor())),
            accessibilityChecker,
            DefaultBuildVersionAccessor()
        )

        installProvider()

        // Permission results given to this handler go to permissionCallback, which reacts only to
        // the name "webprotection".
        permissionHandler.registerCallback(this, this::permissionCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWebprotectionBinding.inflate(layoutInflater)
        // Relies on webProtectionPreferences from onCreate for the app name that goes into both
        // description texts.
        addAppNameToTexts()

        return binding?.root
    }

    private fun handleWebProtectionSwitch() {
        // Protection counts as on only if the accessibility service is enabled and the stored flag
        // is true. For example, a stored true with the service turned off in system settings gives
        // false.
        val webProtectionEnabled =
            accessibilityChecker?.isServiceEnabled(getAccessibilityInfo()) == true &&
                    webProtectionPreferences?.isWebProtectionEnabled() == true
        binding?.switchWebProtection?.isChecked = webProtectionEnabled
        // Writing the result back clears the stored flag in that case, so the preference and the
        // switch agree afterwards.
        webProtectionPreferences?.setWebProtectionEnabled(webProtectionEnabled)
    }

    private fun getAccessibilityInfo(): AccessibilityInformation {
        return AccessibilityInformation(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached before handleWebProtectionSwitch, so if that call changes the
        // switch, the change also reaches the presenter as a toggle.
        binding?.switchWebProtection?.setOnCheckedChangeListener(checkChangeListener)
        handleWebProtectionSwitch()
        presenter?.checkIfDisplayServiceHelp(getAccessibilityInfo())
        presenter?.loadBrowser()
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused, so switch changes made through updateWebProtectionView during
        // that time are not sent back to the presenter.
        binding?.switchWebProtection?.setOnCheckedChangeListener(null)
    }

    private fun installProvider() {
        try {
            // Asks Google Play services to update the security provider if needed; it throws when
            // Play services is missing or needs repair.
            ProviderInstaller.installIfNeeded(requireContext())
        } catch (exception: Exception) {
            // Any exception is logged and swallowed, so the screen still opens without an updated
            // provider.
            Log.error(Flow.WEB_PROTECTION, WebProtectionFragment::class.java, "Could not install provider", exception)
        }
    }

    private fun addAppNameToTexts() {
        // The app name from preferences is the format argument for both strings;
        // hideWebProtectionHelp sets the same description string again.
        val appName = webProtectionPreferences?.getAppName()
        binding?.textViewWebProtectionDescription?.text =
            getString(R.string.web_protection_service_description, appName)
        binding?.textViewSupportedBrowserDescription?.text =
            getString(R.string.web_protection_explanation, appName)
    }

    override fun updateWebProtectionView(enabled: Boolean) {
        binding?.switchWebProtection?.isChecked = enabled
    }

    override fun showBrowser(browserList: MutableList<BrowserInformation>) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // The container is emptied first, so repeated calls replace the rows instead of adding
        // duplicates.
        binding?.supportedBrowser?.let { browserContainer ->
            browserContainer.removeAllViews()
            browserList.forEach { browserInfo: BrowserInformation ->
                val browserBinding = ViewHolderBrowserBinding.inflate(inflater)
                browserBinding.ivIcon.also {
                    it.setImageResource(browserInfo.icon)
                    // The drawable id is kept as the view's tag so it can be read back from the
                    // view; the mark icon does the same.
                    it.tag = browserInfo.icon
                }
                browserBinding.tvBrowserName.text = browserInfo.name
                if (browserInfo.isInstalled) {
                    browserBinding.tvBrowserVersion.text = browserInfo.version
                    browserBinding.imageViewMark.also {
                        val iconResource = R.drawable.ic_check_mark
                        it.setImageResource(iconResource)
                        it.tag = iconResource
                        it.contentDescription =
                            getString(R.string.accessibility_browser_installed_content_description)
                    }
                } else {
                    // For a browser that is not installed, the version line is hidden and the
                    // download mark opens the browser's playStore string as a VIEW intent;
                    // installed browsers get a check mark with no click action.
                    browserBinding.tvBrowserVersion.visibility = View.GONE
                    browserBinding.imageViewMark.also {
                        val iconResource = R.drawable.ic_download
                        it.setImageResource(iconResource)
                        it.tag = iconResource
                        it.setOnClickListener {
                            context?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(browserInfo.playStore)
                                )
                            )
                        }
                        it.contentDescription =
                            getString(R.string.accessibility_browser_not_installed_content_description)
                    }
                    browserBinding.tvBrowserName.contentDescription =
                        browserInfo.name + getString(R.string.accessibility_browser_not_installed_content_description)
                }
                browserContainer.addView(browserBinding.root)
            }
        }
    }

    override fun showAccessibilityDisclosureFragment() {
        // A new PermissionHandler is used here, and the third argument "webprotection" is the name
        // that permissionCallback compares against.
        PermissionHandler().requestDisclosurePermission(
            findNavController(),
            AccessibilityRequest(WebProtectionService::class.java.name),
            "webprotection"
        )
    }

    override fun displayWebProtectionHelp(description: String?) {
        // The help string takes description as its argument, then LinkTextCreator turns the help
        // link text into a link to the help website URL.
        getString(R.string.web_protection_service_help_description, description).run {
            val linkTextCreator = LinkTextCreator(requireContext())
            val testLink = linkTextCreator.createLinkText(
                this,
                getString(R.string.web_protection_service_help_link_text),
                getString(R.string.web_protection_help_website_url)
            )

            binding?.textViewWebProtectionDescription?.also {
                it.text = testLink
                it.movementMethod = linkTextCreator.getDefaultLinkMovementMethod()
            }
        }
    }

    override fun hideWebProtectionHelp(description: String?) {
        // Restores the plain description text, replacing any link text set by
        // displayWebProtectionHelp.
        binding?.textViewWebProtectionDescription?.text =
            getString(R.string.web_protection_service_description, description)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    private fun permissionCallback(callback: FragmentCallback) {
        // Only the "webprotection" name set in showAccessibilityDisclosureFragment triggers a new
        // check; any other name is logged as a warning and ignored.
        if (callback.callbackName == "webprotection") {
            presenter?.checkIfAccessibilityIsGiven(getAccessibilityInfo())
        } else {
            Log.warn(Flow.PERMISSIONS, this.javaClass, "Unknown callback: ${callback.callbackName}")
        }
    }

    companion object {
        private const val KEY_MISSING_SERVICE_PERMISSION = "key_missing_web_protection_service_permission"

        /**
         * The host passes whether the accessibility service permission is missing; the screen
         * reads the service state again itself on every resume.
         */
        fun newInstance(missingWebProtectionServicePermission: Boolean): WebProtectionFragment {
            val fragment = WebProtectionFragment()
            // The flag is stored in the arguments Bundle under KEY_MISSING_SERVICE_PERMISSION, so
            // the fragment manager restores it when it recreates the fragment.
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_MISSING_SERVICE_PERMISSION, missingWebProtectionServicePermission)
            }
            return fragment
        }
    }
}
