/*
 * Defines the two sides of the account settings screen. The presenter receives form input and user
 * actions such as login, cancelling a subscription and deleting the account. The view is told
 * about login progress, errors, dialogs, the licence limit and navigation.
 */
package de.melteza.mobilesecurity.settings.account.view

import androidx.annotation.StringRes

import de.melteza.mobilesecurity.base.view.BasePresenter

interface AccountSettingsContract {

    interface View {

        fun enableSubmitButton(enable: Boolean)

        fun onLoginStarted()

        fun onLoginFinished()

        fun onCancellationStarted()

        fun showErrorMessage(@StringRes messageRes: Int)

        fun showMyGDataDialog(url: String)

        fun showLicenseTransfer()

        fun showContactSupport()

        fun setLicenceLimit(days: Long)

        fun showDeletionNotPossibleDialog()

        fun navigateToAccountDeletion()
    }

    interface Presenter : BasePresenter {
        fun onClickLogin(username: String?, password: String?)
        fun onFormValueChanged(username: String?, password: String?)
        val accountLoginLimit: Unit
        fun handleCancelSubscription()
        fun onDeleteAccount()
    }
}
