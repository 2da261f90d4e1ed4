/*
 * Checks setup form input and stores the user's setup choices in two stores. The lock screen PIN,
 * security question index, security answer and recovery email go to SecurePreferences. The
 * first-start, setup-completed and biometrics flags go to AppControlPreferences. Each method
 * stands alone and keeps no state, so callers may use them in any order.
 */
package de.melteza.settings.interactor

import android.util.Patterns
import de.melteza.AppControlPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import java.util.Locale
import java.util.regex.Pattern

class AppControlSetupInteractor(
    private val appControlPreferences: AppControlPreferences,
    private val securePreferences: SecurePreferences
) {

    fun arePasswordsMatching(password: String, confirmPassword: String): Boolean {
        return password == confirmPassword
    }

    /**
     * A null or empty value fails before the pattern is tried. The pattern defaults to
     * Patterns.EMAIL_ADDRESS, but callers may pass another one.
     */
    fun isEmailValid(value: String?, pattern: Pattern = Patterns.EMAIL_ADDRESS): Boolean {
        val valueValid = !value.isNullOrEmpty()
        val emailTest = if (value != null) pattern.matcher(value).matches() else false
        return valueValid && emailTest
    }

    fun saveLockScreenPasswordToPreferences(lockScreenPassword: String){
        securePreferences.setAppLockScreenPin(lockScreenPassword)
    }

    fun saveFirstAppControlStart(isFirstAppControlStart: Boolean) {
        appControlPreferences.setFirstAppControlStart(isFirstAppControlStart)
    }

    fun saveSetupCompleted(setupCompleted: Boolean) {
        appControlPreferences.setSetupCompleted(setupCompleted)
    }

    fun setSelectedSecurityQuestion(selectedIndex: Int) {
        securePreferences.setAppLockSelectedSecurityQuestion(selectedIndex)
    }

    fun saveLockScreenSecurityAnswer(answer: String) {
        // The answer is lowercased in the default locale and all spaces and newlines are removed,
        // so "My Dog\n" is stored as "mydog". Tabs are kept.
        val parsedAnswer = answer.lowercase(Locale.getDefault())
            .replace(" ", "")
            .replace("\n", "")

        securePreferences.setAppLockSecurityAnswer(parsedAnswer)
    }

    fun saveRecoveryEmail(email: String) {
        securePreferences.setAccountEmail(email)
    }

    fun saveBiometricsEnabled(biometricsEnabled: Boolean) {
        appControlPreferences.setBiometricsEnabled(biometricsEnabled)
    }

    fun getRecoveryEmail(): String {
        // Returns an empty string, not null, when no email is stored.
        return securePreferences.getAccountEmail() ?: ""
    }
}
