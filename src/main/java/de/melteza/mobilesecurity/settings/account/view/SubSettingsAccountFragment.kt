/*
 * Shows the account settings screen: a login form, licence status text, and buttons for
 * subscription cancellation, upgrade and account deletion, all driven by an injected
 * AccountSettingsContract presenter. User input flows from the two text fields through validation
 * watchers into presenter.onFormValueChanged, and clicks become presenter calls such as
 * onClickLogin. The presenter reports back through the View overrides, which toggle progress bars,
 * buttons, snackbars and dialogs. The flag resetRemoteConnectionOnLogin is shared between
 * connect() and onLoginFinished(), so the remote link is dropped only after a confirmed switch
 * ends in a successful login. Entered text and open dialogs are saved in onSaveInstanceState and
 * restored at the end of onCreateView.
 */
package de.melteza.mobilesecurity.settings.account.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.android.support.DaggerFragment
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.databinding.FragmentSettingsAccountBinding
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialogs
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity.util.InputValidator
import de.melteza.mobilesecurity.util.TextViewLinkCreator
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class SubSettingsAccountFragment : DaggerFragment(), AccountSettingsContract.View {

    companion object {
        fun newInstance() = SubSettingsAccountFragment()

        /**
         * The key strings end in "SHOWN" while the constant names say "SHOWING"; saving and
         * restoring both go through these constants, so the pair stays consistent.
         */
        const val IS_SWITCH_USER_DIALOG_SHOWING = "IS_SWITCH_USER_DIALOG_SHOWN"
        const val IS_DELETE_ACCOUNT_DIALOG_SHOWING = "IS_DELETE_ACCOUNT_DIALOG_SHOWN"
        const val ENTERED_USERNAME = "ENTERED_USERNAME"
        const val ENTERED_PASSWORD = "ENTERED_PASSWORD"
    }

    @Inject
    lateinit var presenter: AccountSettingsContract.Presenter

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var remoteServiceHandler: RemoteServiceHandler

    @Inject
    lateinit var featureTogglePreferences: FeatureTogglePreferences

    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var antiTheftPreferences: AntiTheftPreferences

    /**
     * Kept so onSaveInstanceState can ask whether the dialog is still on screen.
     */
    private var accountSwitchDialog: AlertDialog? = null
    /**
     * Set only by the confirm button of the account-switch dialog; read and cleared in
     * onLoginFinished, and cleared by the cancel button.
     */
    private var resetRemoteConnectionOnLogin = false
    private var deleteNotPossibleDialog: AlertDialog? = null
    internal var binding: FragmentSettingsAccountBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSettingsAccountBinding.inflate(inflater, container, false)

        showPurchaseIfAvailability()

        showCancelSubscriptionIfAvailable()

        // Each watcher validates only its own field, but it reports both fields to the presenter
        // on every edit.
        addEditTextListenerToView(
            binding?.textInputEditTextSettingsAccountUsername,
            binding?.textInputLayoutSettingsAccountUsername,
            R.string.launcher_login_invalid_username
        ) { InputValidator.isValidUsername(it) }

        addEditTextListenerToView(
            binding?.textInputEditTextSettingsAccountPassword,
            binding?.textInputLayoutSettingsAccountPassword,
            R.string.launcher_login_invalid_password
        ) { InputValidator.isValidPassword(it) }

        binding?.buttonSettingsAccountConnect?.setOnClickListener { connect() }

        binding?.buttonSettingsAccountForgotPassword?.setOnClickListener { showPasswordWebView() }

        binding?.buttonSettingsAccountCancelSubscription?.setOnClickListener { presenter.handleCancelSubscription() }

        // This empty listener is replaced by the navigation listener set further down, since a
        // view holds only one click listener.
        binding?.buttonSettingsAccountUpgradeToPremium?.setOnClickListener { }

        // Returning false leaves the Done action unconsumed, so the keyboard's default handling
        // still runs after connect().
        binding?.textInputEditTextSettingsAccountPassword?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                connect()
            }
            false
        }

        binding?.deleteAccountButton?.isVisible = true
        binding?.buttonSettingsAccountUpgradeToPremium?.setOnClickListener {
            findNavController().navigate(R.id.nav_graph_purchase)
        }

        binding?.deleteAccountButton?.setOnClickListener {
            presenter.onDeleteAccount()
        }

        // When FlavorDecider.isGoogle("download") returns true, the credentials cannot be edited
        // here and the forgot-password button stays in the layout but is hidden.
        if (FlavorDecider.isGoogle("download")) {
            binding?.textInputEditTextSettingsAccountPassword?.isEnabled = false
            binding?.textInputEditTextSettingsAccountUsername?.isEnabled = false
            binding?.buttonSettingsAccountForgotPassword?.isInvisible = true
        }

        // This runs before the saved state is applied, so text the user had typed before a
        // recreation replaces the stored credentials.
        updateLoginData()

        if (savedInstanceState != null) {
            // setText fires the text watchers added above, so the restored values also reach
            // presenter.onFormValueChanged and are validated again.
            binding?.textInputEditTextSettingsAccountUsername?.setText(savedInstanceState.getString(ENTERED_USERNAME))
            binding?.textInputEditTextSettingsAccountPassword?.setText(savedInstanceState.getString(ENTERED_PASSWORD))

            val showSwitchUserDialog = savedInstanceState.getBoolean(IS_SWITCH_USER_DIALOG_SHOWING)
            // The dialog is rebuilt by running connect() again, which checks the remote connection
            // anew; if the device is no longer connected, it logs in directly instead of showing
            // the dialog.
            if (showSwitchUserDialog) connect()

            val showDeleteAccountDialog = savedInstanceState.getBoolean(IS_DELETE_ACCOUNT_DIALOG_SHOWING)
            if (showDeleteAccountDialog) showDeletionNotPossibleDialog()
        }

        return binding?.root ?: return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A dialog that was never created counts as not showing.
        outState.putBoolean(IS_SWITCH_USER_DIALOG_SHOWING, accountSwitchDialog?.isShowing ?: false)
        outState.putBoolean(IS_DELETE_ACCOUNT_DIALOG_SHOWING, deleteNotPossibleDialog?.isShowing ?: false)
        // A null binding gives the string "null" here, because toString is called on a nullable
        // text.
        outState.putString(ENTERED_USERNAME, binding?.textInputEditTextSettingsAccountUsername?.text.toString())
        outState.putString(ENTERED_PASSWORD, binding?.textInputEditTextSettingsAccountPassword?.text.toString())
    }

    override fun onResume() {
        super.onResume()
        // The accountLoginLimit property is read and the result is not used here.
        presenter.accountLoginLimit
        // This reverses onCancellationStarted when the screen comes back, for example after a
        // cancellation flow in another screen.
        binding?.buttonSettingsAccountCancelSubscription?.isEnabled = true
        binding?.progressBarCancellation?.isVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching happens in onDestroy, not onDestroyView, so the presenter can still call View
        // methods while binding is set but the view is gone; those calls go through null-safe
        // binding access.
        presenter.detachView()
    }

    @VisibleForTesting
    internal fun getInputText(inputField: TextInputEditText?): String = inputField?.text?.toString() ?: ""

    private fun addEditTextListenerToView(
        editText: TextInputEditText?,
        layout: TextInputLayout?,
        errorResId: Int,
        validator: InputValidator.StringValidator
    ) {
        editText?.addTextChangedListener(object : TextWatcher {
            // Any pending error is cleared before each edit; afterTextChanged sets it again if the
            // new text still fails validation.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                layout?.isErrorEnabled = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (!validator.isValid(s.toString())) {
                    layout?.let { onInvalidInput(it, errorResId) }
                }

                presenter.onFormValueChanged(
                    getInputText(binding?.textInputEditTextSettingsAccountUsername),
                    getInputText(binding?.textInputEditTextSettingsAccountPassword)
                )
            }
        })
    }

    private fun updateLoginData() {
        val lastUsedUsername = securePreferences.getAccountName()
        val lastUsedPassword = securePreferences.getAccountPassword()

        // Both stored values must be non-empty. If only one is stored, nothing is filled in and
        // the presenter gets no initial form values from here.
        if (!lastUsedUsername.isNullOrEmpty() &&
            !lastUsedPassword.isNullOrEmpty() &&
            binding?.textInputLayoutSettingsAccountUsername?.editText != null &&
            binding?.textInputLayoutSettingsAccountPassword?.editText != null
        ) {
            binding?.textInputEditTextSettingsAccountUsername?.setText(lastUsedUsername)
            // The mask is set before the text, so the stored password is never drawn in plain
            // text.
            binding?.textInputLayoutSettingsAccountPassword?.editText?.transformationMethod =
                PasswordTransformationMethod.getInstance()
            binding?.textInputEditTextSettingsAccountPassword?.setText(lastUsedPassword)

            // The text watchers fire on setText already; this call reports the final pair again
            // once both fields hold their stored values.
            presenter.onFormValueChanged(
                getInputText(binding?.textInputEditTextSettingsAccountUsername),
                getInputText(binding?.textInputEditTextSettingsAccountPassword)
            )
        }
    }

    private fun connect() {
        // requireContext throws if the fragment is detached; the connect paths are reached from
        // clicks, the keyboard action or onCreateView.
        val appContext = requireContext()
        // A device linked to the remote service must confirm first; confirming logs in and, once
        // the login succeeds, unregisters the client and clears the connected flag.
        if (antiTheftPreferences.isDeviceConnectedToRemoteService()) {
            accountSwitchDialog = MaterialAlertDialogBuilder(appContext)
                .setBackground(AppCompatResources.getDrawable(appContext, R.drawable.dialog_background))
                .setTitle(R.string.subsettings_account_change_title)
                .setMessage(R.string.subsettings_account_change_text)
                .setPositiveButton(R.string._confirm) { _, _ ->
                    resetRemoteConnectionOnLogin = true
                    // The field text is read when confirm is tapped, not when the dialog opened.
                    presenter.onClickLogin(
                        binding?.textInputEditTextSettingsAccountUsername?.text.toString(),
                        binding?.textInputEditTextSettingsAccountPassword?.text.toString()
                    )
                    // The remote link is dropped in onLoginFinished, only after the login succeeds.
                }
                .setNegativeButton(R.string._cancel) { dialog, _ ->
                    resetRemoteConnectionOnLogin = false
                    dialog.dismiss()
                }
                .setCancelable(false)
                .create()
                .also { it.show() }
        } else {
            // Without a remote connection, the login starts at once and the flag keeps its current
            // value.
            presenter.onClickLogin(binding?.textInputEditTextSettingsAccountUsername?.text.toString(), binding?.textInputEditTextSettingsAccountPassword?.text.toString())
        }
    }

    private fun resetRemoteConnection() {
        // Unregistering comes before the local flag is cleared; both arguments are passed as null.
        remoteServiceHandler.unregisterClient(null, null)
        antiTheftPreferences.setDeviceIsConnectedToRemoteService(false)
    }

    private fun showSnackBar(@StringRes messageId: Int) {
        // requireView throws when there is no view, so messages from the presenter that arrive
        // after the view is gone are dropped.
        if (view != null) {
            Snackbar.make(requireView(), messageId, Snackbar.LENGTH_LONG).show()
        }
    }

    fun onInvalidInput(layout: TextInputLayout?, errorResId: Int) {
        layout?.error = getString(errorResId)
    }

    private fun showPasswordWebView() {
        val builder = CustomTabsIntent.Builder().build()
        // Opens the forgot-password address from resources in a Custom Tab instead of an in-app
        // WebView.
        builder.launchUrl(requireContext(), Uri.parse(requireContext().getString(R.string.account_settings_url_forgot_password)))
    }

    override fun onLoginStarted() {
        binding?.progressBarLogin?.isVisible = true
    }

    override fun enableSubmitButton(enabled: Boolean) {
        binding?.buttonSettingsAccountConnect?.isEnabled = enabled
    }

    override fun onLoginFinished() {
        binding?.progressBarLogin?.isGone = true
        if (resetRemoteConnectionOnLogin) {
            // The flag is cleared first, so a later login without a new confirmation does not
            // reset the connection again.
            resetRemoteConnectionOnLogin = false
            resetRemoteConnection()
        }
        showSnackBar(R.string.account_settings_login_successful)
        // The login limit property is read again after each successful login, as in onResume.
        presenter.accountLoginLimit
    }

    override fun showErrorMessage(@StringRes messageId: Int) {
        showSnackBar(messageId)
    }

    override fun setLicenceLimit(licenceLimit: Long) {
        // The branches are tried in order. For example, -2 shows the subscription text, 45 the
        // valid-licence text, -1 the expired text, and 10 or 0 fall through to the validity text
        // with "10" or "0" inserted. Any other negative value, such as -5, also ends in the last
        // branch.
        when {
            licenceLimit == -2L -> {
                binding?.settingsAccountLicenceStatus?.text = getString(R.string.account_expiry_valid_subscription)
            }

            licenceLimit > 31L -> {
                binding?.settingsAccountLicenceStatus?.setText(R.string.account_expiry_valid_license)
            }

            licenceLimit == -1L -> {
                binding?.settingsAccountLicenceStatus?.text = getString(R.string.account_expiry_expired)
            }

            else -> {
                binding?.settingsAccountLicenceStatus?.text =
                    getString(R.string.settings_account_licence_info_validity, licenceLimit.toString())
            }
        }

        // The account state overrides the limit-based status text
        if (securePreferences.accountState == AccountState.UNREGISTERED) {
            binding?.settingsAccountLicenceStatus?.text = getString(R.string.settings_account_license_invalid)
        } else if (securePreferences.accountState == AccountState.ON_HOLD) {
            setOnHoldLinkText(binding?.settingsAccountLicenceStatus)
        }
    }

    private fun setOnHoldLinkText(textView: TextView?) {
        val anchorText = getString(R.string.playStore_link)
        // The anchor text is placed inside the description, and TextViewLinkCreator makes that
        // part clickable.
        val descriptionText = getString(R.string.license_on_hold_description, anchorText)

        TextViewLinkCreator.createTextViewLink(textView, descriptionText, anchorText) {
            // The link_google_play resource is used as a format string with the package name as
            // its argument, and the result is opened with ACTION_VIEW.
            val url = String.format(getString(R.string.link_google_play), "de.melteza.mobilesecurity2")
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        }
    }

    override fun onCancellationStarted() {
        // The button stays disabled until onResume enables it again.
        binding?.buttonSettingsAccountCancelSubscription?.isEnabled = false
        binding?.progressBarCancellation?.isVisible = true
    }

    override fun showDeletionNotPossibleDialog() {
        // The dialog is stored so its showing state can be saved and the dialog shown again after
        // recreation.
        deleteNotPossibleDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.deletion_not_possible_title)
            .setMessage(R.string.deletion_not_possible_description)
            .setPositiveButton(R.string._ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .also { it.show() }
    }

    override fun navigateToAccountDeletion() {
        findNavController().navigate(R.id.fragment_account_deletion)
    }

    override fun showLicenseTransfer() {
        // The dialog gets the stored credentials, with "" when none are stored, but its retry
        // callback logs in with whatever the form fields hold at that moment.
        LicenseErrorDialogs.showTransferDialog(
            requireContext(),
            securePreferences.getAccountName() ?: "",
            securePreferences.getAccountPassword() ?: "",
            {
                presenter.onClickLogin(
                    binding?.textInputEditTextSettingsAccountUsername?.text.toString(),
                    binding?.textInputEditTextSettingsAccountPassword?.text.toString()
                )
            },
            null
        )
    }

    override fun showMyGDataDialog(manageDeviceUrl: String) {
        LicenseErrorDialogs.showMyGdataLicenseErrorDialog(requireContext(), manageDeviceUrl)
    }

    override fun showContactSupport() {
        LicenseErrorDialogs.showContactSupportDialog(requireContext(), null)
    }

    private fun showPurchaseIfAvailability() {
        // The upgrade button is visible only in the EXPIRED state; otherwise it is removed from
        // the layout.
        if (securePreferences.accountState == AccountState.EXPIRED) {
            binding?.buttonSettingsAccountUpgradeToPremium?.isVisible = true
        } else {
            binding?.buttonSettingsAccountUpgradeToPremium?.isGone = true
        }
    }

    private fun showCancelSubscriptionIfAvailable() {
        // Both conditions must hold: a REGISTERED account and the cancel-subscription feature
        // toggle.
        if (securePreferences.accountState == AccountState.REGISTERED && featureTogglePreferences.isDisplayCancelSubscription) {
            binding?.buttonSettingsAccountCancelSubscription?.isVisible = true
        } else {
            binding?.buttonSettingsAccountCancelSubscription?.isGone = true
        }
    }
}
