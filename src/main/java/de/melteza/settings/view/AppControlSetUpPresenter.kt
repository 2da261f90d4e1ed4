/*
 * Connects the setup screen to the interactor. View events arrive through the
 * IAppControlSetUpPresenter methods, checks run in the interactor, and results go back as
 * AppControlSetupView callbacks instead of return values. The save methods pass values straight to
 * the interactor with no checks of their own. Nothing is kept between calls, and form validity is
 * recomputed from the arguments on each change.
 */
package de.melteza.settings.view

import de.melteza.settings.interactor.AppControlSetupInteractor

class AppControlSetUpPresenter(
    private val appControlSetupView: AppControlSetupView,
    private val appControlSetupInteractor: AppControlSetupInteractor
) : IAppControlSetUpPresenter {

    override fun comparePINs(password: String, confirmPassword: String) {
        if (appControlSetupInteractor.arePasswordsMatching(password, confirmPassword)) {
            // On a match, the view gets the PIN itself so it can save or carry it on.
            appControlSetupView.pinMatching(password)
        } else {
            appControlSetupView.pinNotMatching()
        }
    }

    override fun saveLockScreenPIN(lockScreenPIN: String) {
        appControlSetupInteractor.saveLockScreenPasswordToPreferences(lockScreenPIN)
    }

    /**
     * These are two separate writes: the first-start flag is written first, then the
     * setup-completed flag.
     */
    override fun setFirstAppControlStart(isFirst: Boolean, setupCompleted: Boolean) {
        appControlSetupInteractor.saveFirstAppControlStart(isFirst)
        appControlSetupInteractor.saveSetupCompleted(setupCompleted)
    }

    override fun onRecoveryEmailValueChange(email: String) {
        if (appControlSetupInteractor.isEmailValid(email)) {
            appControlSetupView.onEmailValid()
        } else {
            appControlSetupView.onEmailInvalid()
        }
    }

    override fun onFormValueChange(
        eulaAccepted: Boolean,
        pin1: String?,
        pin2: String?,
        question: String?,
        answer: String?,
        email: String?,
        passwordsMatching: Boolean
    ) {
        var allNotEmpty = true

        // A null or empty PIN, confirmation, question or answer makes the form invalid. The email
        // is checked on its own below.
        if (pin1.isNullOrEmpty() || pin2.isNullOrEmpty() || question.isNullOrEmpty() || answer.isNullOrEmpty()) allNotEmpty =
            false

        val isEmailValid = appControlSetupInteractor.isEmailValid(email)

        // onFormValid is reached only if the EULA is accepted, all four text fields are filled,
        // the email passes isEmailValid and pin1 equals pin2. Any other case reports the form as
        // invalid.
        if (eulaAccepted && allNotEmpty && isEmailValid && pin1 == pin2 && !passwordsMatching) {
            appControlSetupView.onFormValid()
        } else {
            appControlSetupView.onFormInvalid()
        }
    }

    /**
     * This only asks the view to show the dialog. The choice is stored later through
     * saveBiometricsEnabled.
     */
    override fun onCheckBiometrics() {
        appControlSetupView.showBiometricsDialog()
    }

    override fun saveBiometricsEnabled(biometricsEnabled: Boolean) {
        appControlSetupInteractor.saveBiometricsEnabled(biometricsEnabled)
    }

    override fun setSelectedSecurityQuestion(selectedIndex: Int) {
        appControlSetupInteractor.setSelectedSecurityQuestion(selectedIndex)
    }

    override fun saveLockScreenSecurityAnswer(answer: String) {
        appControlSetupInteractor.saveLockScreenSecurityAnswer(answer)
    }

    override fun saveRecoveryEmail(email: String) {
        appControlSetupInteractor.saveRecoveryEmail(email)
    }

    override fun getRecoveryEmail(): String {
        return appControlSetupInteractor.getRecoveryEmail()
    }
}
