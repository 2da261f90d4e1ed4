/*
 * Drives the account settings screen. Login is passed to LoginInteractor only when both fields
 * validate, with the presenter as callback, so progress and errors come back through the onLogin
 * methods and are turned into view calls. Licence days return through onAccountRemainingDays.
 * Every view call uses a safe call, so it does nothing after detachView.
 */
package de.melteza.mobilesecurity.settings.account.view

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.launcher.login.ILoginCallback
import de.melteza.mobilesecurity.launcher.login.LoginInteractor
import de.melteza.mobilesecurity.license.LicenseInteractor
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor
import de.melteza.mobilesecurity.util.InputValidator
import de.melteza.mobilesecurity2.R

class AccountSettingsPresenter(
        view: AccountSettingsContract.View,
        private val loginInteractor: LoginInteractor,
        private val licenseInteractor: LicenseInteractor,
        private val securePreferences: SecurePreferences,
        private val accountSubscriptionInteractor: AccountSubscriptionInteractor
) : AccountSettingsContract.Presenter, ILoginCallback, LicenseInteractor.Callback {

    /**
     * Kept nullable so that detachView can drop it, which turns late callbacks into no-ops.
     */
    private var view: AccountSettingsContract.View? = view

    override fun onClickLogin(username: String?, password: String?) {
        // Invalid input starts no login and shows no message.
        if (isFormValid(username, password)) {
            loginInteractor.loginUser(username, password, this)
        }
    }

    override fun onFormValueChanged(username: String?, password: String?) {
        view?.enableSubmitButton(isFormValid(username, password))
    }

    override val accountLoginLimit: Unit
        get() {
            // Reading this property starts the request, and the result reaches the view through
            // onAccountRemainingDays rather than as a return value.
            licenseInteractor.getLoginLimit(this)
        }

    private fun isFormValid(username: String?, password: String?): Boolean {
        val usernameValid = InputValidator.isValidUsername(username)
        val passwordValid = InputValidator.isValidPassword(password)

        return passwordValid && usernameValid
    }

    override fun handleCancelSubscription() {
        view?.onCancellationStarted()
        accountSubscriptionInteractor.cancelSubscription()
    }

    override fun onDeleteAccount() {
        // Deletion is blocked while a premium state is active, and the view shows a dialog
        // instead.
        if (securePreferences.accountState.isPremiumActive)
            view?.showDeletionNotPossibleDialog()
        else
            view?.navigateToAccountDeletion()
    }

    /** ILoginCallback callback */
    override fun onLoginStart() {
        view?.onLoginStarted()
    }

    override fun onLoginSuccess() {
        view?.onLoginFinished()
    }

    override fun onLoginError(errorCode: Int, manageDeviceUrl: String) {
        // Each listed code gets its own view reaction, and any other code falls back to the
        // generic unknown-error message.
        when (errorCode) {
            -203 -> {
                view?.showErrorMessage(R.string.launcher_login_error_no_connection)
            }
            5703 -> {
                view?.showErrorMessage(R.string.launcher_login_error_invalid_login)
            }
            5725 -> {
                view?.apply {
                    // An empty URL leaves no link to offer, so the support contact is shown
                    // instead.
                    if (manageDeviceUrl.isEmpty()) showContactSupport()
                    else showMyGDataDialog(manageDeviceUrl)
                }
            }
            5724 -> {
                view?.showLicenseTransfer()
            }
            else -> {
                view?.showErrorMessage(R.string.launcher_error_unknown)
            }
        }
    }

    /**
     * [LicenseInteractor.Callback]
     * update the remaining licence days
     */
    override fun onAccountRemainingDays(daysRemaining: Int) {
        // Widened to Long to match the view's setter.
        view?.setLicenceLimit(daysRemaining.toLong())
    }

    override fun detachView() {
        view = null
    }

    companion object
}
