/*
 * Contract for the setup presenter. The screen reports input events and save requests here, and
 * results come back through AppControlSetupView callbacks. The one exception is getRecoveryEmail,
 * which returns its value directly.
 */
package de.melteza.settings.view

interface IAppControlSetUpPresenter {

    fun comparePINs(password: String, confirmPassword: String)

    fun saveLockScreenPIN(lockScreenPIN: String)

    fun setFirstAppControlStart(isFirst: Boolean, setupCompleted: Boolean)

    fun onRecoveryEmailValueChange(email: String)

    /**
     * passwordsMatching is passed in as a flag separate from the pin1 and pin2 values.
     */
    fun onFormValueChange(
        eulaAccepted: Boolean,
        pin1: String?,
        pin2: String?,
        question: String?,
        answer: String?,
        email: String?,
        passwordsMatching: Boolean
    )

    fun onCheckBiometrics()

    fun saveBiometricsEnabled(biometricsEnabled: Boolean)

    fun setSelectedSecurityQuestion(selectedIndex: Int)

    fun saveLockScreenSecurityAnswer(answer: String)

    fun saveRecoveryEmail(email: String)

    fun getRecoveryEmail(): String
}
