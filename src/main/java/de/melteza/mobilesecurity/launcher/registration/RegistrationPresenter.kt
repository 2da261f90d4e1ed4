/*
 * Drives the registration dialog: it shapes the dialog for the chosen mode, validates the form on
 * each change and again on submit, hands valid data to the interactor and turns the interactor's
 * callbacks into view updates. Mode defaults to trial, so setMode has to run before onCreateView
 * for the title and fields to match. The presenter passes itself to interactor.register, so start,
 * cancel, finish and error events come back through it. After detachView the view is null and
 * every view call does nothing.
 */
package de.melteza.mobilesecurity.launcher.registration

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor
import de.melteza.mobilesecurity.util.InputValidator
import de.melteza.mobilesecurity2.R

class RegistrationPresenter(
    private var view: RegistrationContract.View?,
    private val interactor: RegistrationInteractor,
    private val featureToggleInteractor: FeatureToggleInteractor,
    private val securePreferences: SecurePreferences
) : RegistrationContract.Presenter,
    IRegistrationCallback {

    /**
     * Both validation and onClickRegister read this on every call, so changing it while the form
     * is open changes which fields are checked.
     */
    private var mode: RegistrationMode = RegistrationMode.TRIAL_ACCOUNT
    override fun setMode(registrationMode: RegistrationMode) {
        mode = registrationMode
    }

    override fun onClickRegister(
        registrationNumber: String,
        firstName: String,
        surname: String,
        email: String,
        dealerNumber: String,
        subscribeToNewsletter: Boolean,
        takePartInCampaign: Boolean
    ) {
        // In trial mode the typed number is ignored and the stored one is used instead, or an
        // empty string if none is stored. Trial validation never checks this value, so an empty
        // string still passes.
        val registrationNumberToUse = if (!isFullAccountRegistration()) {
            securePreferences.getRegistrationNumber() ?: ""
        } else registrationNumber

        // Validation runs again on submit and not only in onFormValueChange; invalid input returns
        // before the interactor receives any data.
        if (!isInputValid(registrationNumberToUse, firstName, surname, email, dealerNumber)) return

        interactor.setData(
            registrationNumberToUse,
            firstName,
            surname,
            email,
            dealerNumber,
            subscribeToNewsletter,
            takePartInCampaign
        )
        // Data is set first. Then register is called with this presenter as the callback for the
        // start, cancel, finish and error events.
        interactor.register(this, RegistrationTask())
    }

    override fun onFormValueChange(
        registrationNumber: String,
        firstName: String,
        surname: String,
        email: String,
        dealerNumber: String
    ) {
        view?.enableSubmitButton(
            isInputValid(
                registrationNumber,
                firstName,
                surname,
                email,
                dealerNumber
            )
        )
    }

    private fun isInputValid(
        registrationNumber: String,
        firstName: String,
        surname: String,
        email: String,
        dealerNumber: String
    ): Boolean {
        // Every check runs and none stops early. For example, in full mode an empty dealer number
        // with otherwise valid fields gives true, because the dealer number is rejected only when
        // it is non-empty and fails validation.
        var inputValid = true
        if (isFullAccountRegistration()) {
            inputValid = inputValid and InputValidator.isValidRegistrationNumber(registrationNumber)
        }

        if (!InputValidator.isValidName(firstName)) inputValid = false
        if (!InputValidator.isValidName(surname)) inputValid = false
        if (!InputValidator.isValidEmail(email)) inputValid = false
        if (isFullAccountRegistration() && !InputValidator.isValidDealerNumber(dealerNumber) && dealerNumber.isNotEmpty()) {
            inputValid = false
        }
        return inputValid
    }

    override fun onClickCancel() {
        view?.dismiss()
    }

    override fun onCreateView() {
        val isFullAccountRegistration = isFullAccountRegistration()
        view?.enableRegisterFullAccount(isFullAccountRegistration)
        if (isFullAccountRegistration) {
            view?.setDialogTitle(R.string.login_selection_activate_license_key)
            view?.setActivateButtonText(R.string.launcher_activate_title)
        } else {
            view?.enableTrialDescription()
            view?.setDialogTitle(R.string.login_selection_create_new_account)
        }
    }

    override fun onClickBuyLicense() {
        view?.showWebViewWithShop()
    }

    private fun isFullAccountRegistration(): Boolean {
        return mode == RegistrationMode.FULL_ACCOUNT
    }

    override fun onRegistrationStart() {
        view?.onRegistrationStarted()
    }

    override fun onRegistrationCancel() {
        view?.onRegistrationCancelled()
    }

    override fun onRegistrationFinish() {
        // Feature toggles for initial setup are initialised before the view hears that
        // registration finished.
        featureToggleInteractor.init(FeatureToggleInteractor.Feature.INITIAL_SETUP)
        view?.onRegistrationFinished()
    }

    override fun onRegistrationError(errorCode: Int) {
        // 99999 and 5709 share one message, and any code not listed falls through to the
        // unknown-error message.
        val messageRes = when (errorCode) {
            99999,
            5709 -> R.string.launcher_trial_error_already_registered
            5728 -> R.string.launcher_registration_error_login_expired
            5708 -> R.string.launcher_register_invalid_registration_number
            -203 -> R.string.launcher_login_error_no_connection
            else -> R.string.launcher_error_unknown
        }
        view?.showErrorMessage(messageRes)
    }

    override fun detachView() {
        view = null
    }

    companion object
}
