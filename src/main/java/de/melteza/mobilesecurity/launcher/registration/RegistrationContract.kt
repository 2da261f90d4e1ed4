/*
 * Groups the view and presenter interfaces of the registration screen. The presenter takes clicks
 * and form changes, and the view exposes calls for the title, errors, buttons, trial text and the
 * shop web view.
 */
package de.melteza.mobilesecurity.launcher.registration

import androidx.annotation.StringRes
import de.melteza.mobilesecurity.base.view.BasePresenter

interface RegistrationContract {

    interface View {

        fun onRegistrationStarted()

        fun onRegistrationFinished()

        fun onRegistrationCancelled()

        fun setDialogTitle(@StringRes stringId: Int)

        fun dismiss()

        fun showErrorMessage(@StringRes messageRes: Int)

        fun enableSubmitButton(shouldEnable: Boolean)

        fun showWebViewWithShop()

        fun setActivateButtonText(@StringRes textRes: Int)

        fun enableTrialDescription()

        fun enableRegisterFullAccount(enable: Boolean)

    }

    interface Presenter : BasePresenter {

        fun onCreateView()

        fun setMode(mode: RegistrationMode)

        /**
         * Carries the same values, in the same order, that RegistrationInteractor.setData takes.
         */
        fun onClickRegister(registrationNumber: String, firstName: String, lastName: String, email: String, dealerNumber: String, isAgreeToAdvertisement: Boolean, shouldUseStagingServer: Boolean)

        fun onClickCancel()

        fun onClickBuyLicense()

        /**
         * Gets only the five text fields, without the consent and server flags.
         */
        fun onFormValueChange(registrationNumber: String, firstName: String, lastName: String, email: String, dealerNumber: String)
    }
}
