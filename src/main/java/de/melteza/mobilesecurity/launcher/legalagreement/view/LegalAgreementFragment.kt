/*
 * Screen where the user accepts the legal agreement and sets tracking consent before moving on.
 * The agreement sentence gets clickable spans for the EULA and the privacy policy that forward to
 * the presenter. The presenter answers through the View callbacks, which navigate, open dialogs or
 * a Custom Tab, toggle the progress state or show errors. The tracking checkbox is kept in sync
 * from SecurePreferences on resume and from the tracking dialog's fragment result. User clicks on
 * the checkbox go to the presenter. Next passes the activity's intent data and a live-URL flag to
 * the presenter.
 */
package de.melteza.mobilesecurity.launcher.legalagreement.view

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerFragment
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.databinding.FragmentLegalAgreementBinding
import de.melteza.mobilesecurity.information.main.view.InformationFragment
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialogs
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.util.TextViewLinkCreator
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class LegalAgreementFragment : DaggerFragment(), LegalAgreementContract.View {
    private var binding: FragmentLegalAgreementBinding? = null
    private val scanPreferences: ScanPreferences by lazy { ScanPreferences(requireContext()) }

    @Inject
    lateinit var presenter: LegalAgreementContract.Presenter

    @Inject
    lateinit var securePreferences: SecurePreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLegalAgreementBinding.inflate(inflater, container, false)
        // Replaces the injected instance with the SecurePreferences singleton, so every later
        // tracking read and write goes through that instance.
        securePreferences = SecurePreferences.getInstance(requireContext())

        binding?.launcherLegalBtnNext?.setOnClickListener {
            val data = requireActivity().intent.data
            // The intent data may be null. The second argument is true when remote preferences say
            // the live URL is not used.
            presenter.onClickNext(data, !RemotePreferences.getInstance(requireContext()).isUseLiveUrl())
        }

        // The key and the boolean name must match what the tracking dialog sets as its result. A
        // missing boolean reads as false. The value both updates the checkbox and persists the
        // tracking flag.
        setFragmentResultListener("TRACKING_DIALOG_KEY") { _, bundle ->
            with(bundle.getBoolean("TRACKING_DIALOG_ENABLED")) {
                binding?.launcherTrackingCheckbox?.isChecked = this
                securePreferences.setTrackingActive(this)
            }
        }

        setupLegalAgreement()
        setupTrackingAgreement()

        // Bound to the view lifecycle and only active while RESUMED, so the provider goes away
        // with the view. Unhandled items return false so other providers can handle them.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_activation, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.menu_activation_information -> {
                        findNavController().navigate(
                            R.id.nav_graph_information, InformationFragment.createBundle(true)
                        )
                        true
                    }
                    else -> false
                }
            }
        }, this.viewLifecycleOwner, Lifecycle.State.RESUMED)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the persisted flag each time the screen returns, so the checkbox shows values
        // stored elsewhere, such as by the tracking dialog.
        binding?.launcherTrackingCheckbox?.isChecked = securePreferences.isTrackingActive()
    }

    private fun setupTrackingAgreement() {
        val linkText = getString(R.string.launcher_legal_tracking_info)
        // The part enclosed in braces becomes the link text
        val uncoloredText = linkText.substring(linkText.indexOf("{") + 1, linkText.indexOf("}"))
        val text = linkText.replace("{", "").replace("}", "")
        val clickable = TextViewLinkCreator.Clickable {

        }

        TextViewLinkCreator.createTextViewLink(
            binding?.launcherTrackingCheckbox,
            text,
            uncoloredText,
            clickable
        )

        binding?.launcherTrackingCheckbox?.setOnClickListener {
            // Only clicks made while the view is pressed or accessibility-focused are forwarded,
            // with the checkbox's new checked state. Other clicks do not reach the presenter.
            if (it.isAccessibilityFocused || it.isPressed) {
                with(binding?.launcherTrackingCheckbox?.isChecked == true) {
                    presenter.onClickTracking(this)
                }
            }
        }
    }

    private fun setupLegalAgreement() {
        val eula = getString(R.string.launcher_legal_eula_title)
        val privacyPolicy = getString(R.string.launcher_legal_privacy_policy_title)
        // The agreement string is formatted with both titles first, then the app name placeholder
        // is replaced.
        val legalAgreement = getString(R.string.launcher_legal_agreement, eula, privacyPolicy)
            .replace(
                getString(R.string._app_name_placeholder),
                getString(R.string._app_name)
            )
        val legalAgreementSpannable = SpannableString(legalAgreement)

        // Each span covers the first occurrence of its title in the formatted sentence.
        setClickEvent(legalAgreementSpannable, legalAgreement, eula) { presenter.onClickEula() }
        setClickEvent(legalAgreementSpannable, legalAgreement, privacyPolicy) {
            presenter.onClickPrivacyPolicy()
        }

        binding?.launcherLegalTvLegalAgreement?.text = legalAgreementSpannable
        // Needed so the ClickableSpans receive taps.
        binding?.launcherLegalTvLegalAgreement?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setClickEvent(
        spannable: SpannableString,
        agreement: String,
        clickable: String,
        action: () -> Unit
    ) {
        // For the agreement "Accept EULA now" and the clickable "EULA", start is 7 and end is 11.
        // If the title is not in the agreement, start is -1 and setSpan throws, so the title must
        // appear in the text.
        val start = agreement.indexOf(clickable)
        val end = clickable.length + start

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                action()
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun showEulaDialog() {
        findNavController().navigate(R.id.dialog_eula)
    }

    override fun showPrivacyDialog() {
        // Opens the privacy policy URL in a Custom Tab instead of an in-app dialog.
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(
            requireContext(),
            Uri.parse(getString(R.string.information_url_privacy_policy))
        )
    }

    override fun showLoginTypeSelection() {
        findNavController().navigate(R.id.fragment_login_type_selection)
    }

    override fun showCustomLogin() {
        findNavController().navigate(R.id.fragment_custom_login)
    }

    override fun showFirstScreen() {
        val intent = Intent(requireContext(), OnboardingActivity::class.java)
        // NEW_TASK with CLEAR_TASK makes onboarding the root of a fresh task, so back cannot
        // return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun showErrorSnackBar(@StringRes errorString: Int) {
        // When the view is already gone, nothing is shown.
        view?.let {
            Snackbar.make(it, errorString, Snackbar.LENGTH_LONG).show()
        } ?: return
    }

    override fun showProgress(visible: Boolean) {
        // The button stays disabled while busy. Its label is cleared and the animated circle is
        // shown in its place, and the cast requires the circle's drawable to be Animatable. Hiding
        // the progress restores the label from its resource.
        binding?.launcherLegalBtnNext?.isEnabled = !visible
        if (visible) {
            binding?.launcherLegalBtnNext?.text = ""
            binding?.ivAnimatedCircle?.visibility = View.VISIBLE
            (binding?.ivAnimatedCircle?.drawable as Animatable).start()
        } else {
            binding?.ivAnimatedCircle?.visibility = View.GONE
            binding?.launcherLegalBtnNext?.setText(R.string.launcher_legal_next_button)
        }
    }

    override fun showContactSupport() {
        LicenseErrorDialogs.showContactSupportDialog(requireContext(), null)
    }

    override fun showMyGDataDialog(manageDeviceUrl: String) {
        LicenseErrorDialogs.showMyGdataLicenseErrorDialog(requireContext(), manageDeviceUrl)
    }

    override fun onTrackingActivated(activated: Boolean) {
        // Lets the presenter set the checkbox directly without going through the click listener.
        binding?.launcherTrackingCheckbox?.isChecked = activated
    }

    override fun showTrackingDialog() {
        findNavController().navigate(R.id.dialog_tracking)
    }
}
