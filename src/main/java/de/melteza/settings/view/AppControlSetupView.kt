/*
 * Callbacks the presenter uses to report PIN, email and form check results to the setup screen.
 */
package de.melteza.settings.view

interface AppControlSetupView {

    fun pinNotMatching()

    fun pinMatching(password: String)

    fun onEmailValid()

    fun onEmailInvalid()

    fun onFormValid()

    fun onFormInvalid()

    fun showBiometricsDialog()
}
