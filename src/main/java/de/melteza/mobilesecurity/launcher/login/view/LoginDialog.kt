/*
 * Runs the existing-account login dialog as the passive side of LoginContract: text watchers and
 * buttons forward the current user name and password to the injected presenter, which answers
 * through the View methods. Those methods toggle the login button, the animated circle and the
 * error message, open the licence error dialogs, and on success close the dialog and ask the
 * launcher activity for the onboarding.
 */
package de.melteza.mobilesecurity.launcher.login.view

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import dagger.android.support.DaggerAppCompatDialogFragment
import de.melteza.mobilesecurity.databinding.FragmentDialogLoginExistingAccountBinding
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialogs
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * Login to an existing account: user name and password go to the presenter, which asks the update
 * server; a successful login goes on to the onboarding.
 */
class LoginDialog : DaggerAppCompatDialogFragment(), LoginContract.View {

    @Inject
    lateinit var presenter: LoginContract.Presenter

    @Inject
    lateinit var featureTogglePreferences: FeatureTogglePreferences

    /**
     * Valid only between onCreateView and onDestroyView; every later use goes through safe calls,
     * so presenter callbacks after the view is gone do nothing.
     */
    private var binding: FragmentDialogLoginExistingAccountBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDialogLoginExistingAccountBinding.inflate(inflater, container, false)
        binding?.let {
            it.launcherLoginTvTitle.setText(R.string.launcher_login_button)
            it.launcherLoginBtnLogin.setText(R.string.launcher_login_button)
            it.launcherLoginBtnCancel.setText(R.string._cancel)
            // Login starts disabled; the presenter enables it once both fields are valid.
            it.launcherLoginBtnLogin.isEnabled = false
            // Both watchers send both fields, so the presenter always judges the complete pair,
            // not just the field that changed.
            it.textInputEditTextLoginUsername.doAfterTextChanged { presenter.onTextChange(username(), password()) }
            it.textInputEditTextLoginPassword.doAfterTextChanged { presenter.onTextChange(username(), password()) }
            it.launcherLoginBtnLogin.setOnClickListener { presenter.onClickLogin(username(), password()) }
            it.launcherLoginBtnCancel.setOnClickListener { presenter.onClickCancel() }
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropped before super so the fragment holds no views past their lifetime.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detached in onDestroy rather than onDestroyView, so the presenter stays attached while
        // only the view is recreated.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Empty string when the view or its text is gone, so the presenter never receives null.
     */
    private fun username() = binding?.textInputEditTextLoginUsername?.text?.toString().orEmpty()

    private fun password() = binding?.textInputEditTextLoginPassword?.text?.toString().orEmpty()

    override fun enableLoginButton(isEnabled: Boolean) {
        binding?.launcherLoginBtnLogin?.isEnabled = isEnabled
    }

    override fun showMyGDataDialog(manageDeviceUrl: String) {
        LicenseErrorDialogs.showMyGdataLicenseErrorDialog(requireContext(), manageDeviceUrl)
    }

    override fun showLicenseTransferDialog() {
        // Captured now so the retry repeats exactly these credentials, even after the dialog's
        // view has gone.
        val username = username()
        val password = password()
        LicenseErrorDialogs.showTransferDialog(
            requireContext(), username, password,
            retryLogin = { presenter.onClickLogin(username, password) },
            redirectToAccountSettings = null
        )
    }

    /**
     * An error ends the attempt: the animation is hidden and the button enabled again so the user
     * can retry.
     */
    override fun showErrorMessage(@StringRes errorMsg: Int) {
        binding?.ivAnimatedCircle?.visibility = View.GONE
        binding?.launcherLoginBtnLogin?.isEnabled = true
        binding?.launcherLoginMessage?.visibility = View.VISIBLE
        binding?.launcherLoginMessage?.setText(errorMsg)
    }

    override fun showContactSupport() {
        LicenseErrorDialogs.showContactSupportDialog(requireContext(), null)
    }

    override fun onLoginStarted() {
        binding?.launcherLoginMessage?.visibility = View.GONE
        // Disabling the button keeps a second tap from starting a parallel login; the circle only
        // animates when its drawable is Animatable.
        binding?.launcherLoginBtnLogin?.isEnabled = false
        binding?.ivAnimatedCircle?.visibility = View.VISIBLE
        (binding?.ivAnimatedCircle?.drawable as? Animatable)?.start()
    }

    override fun onLoginFinished() {
        binding?.ivAnimatedCircle?.visibility = View.GONE
        // Onboarding is requested only when the host is LauncherActivity; any other host just sees
        // the dialog close.
        dismiss()
        (activity as? LauncherActivity)?.showOnBoarding()
    }
}
