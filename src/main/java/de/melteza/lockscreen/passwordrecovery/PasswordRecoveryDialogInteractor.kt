/*
 * Builds a PIN recovery email request from the account data in secure preferences and sends it in
 * the background, then returns the outcome on the main thread. Callers first call
 * getRecoveryRequest, and only pass its result to sendEmailRecoveryRequest if it is non-null. The
 * public send method starts a coroutine on the IO dispatcher and calls the private suspend
 * overload. That overload hands the request and an RSA handler to the repository, and turns any
 * exception into a null response.
 */
package de.melteza.lockscreen.passwordrecovery

import android.content.Context

import de.melteza.environment.AndroidLocale
import de.melteza.lockscreen.passwordrecovery.api.rsa.RSAEncryptionHandler
import de.melteza.lockscreen.passwordrecovery.data.SendPINRecoveryEmailRequest
import de.melteza.lockscreen.passwordrecovery.repository.MobileSecurityCenterRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

class PasswordRecoveryDialogInteractor(
    private val repository: MobileSecurityCenterRepository,
    private val securePreferences: SecurePreferences,
    private val context: Context
) : IPasswordRecoveryDialogInteractor {

    override fun sendEmailRecoveryRequest(
        request: SendPINRecoveryEmailRequest,
        onResponseCallback: (Response<Void>?) -> Unit
    ) {
        // The callback gets null when the private overload caught an exception. Callers must treat
        // null as a failure that is separate from an HTTP response that arrived but was
        // unsuccessful.
        CoroutineScope(Dispatchers.IO).launch {
            // Move to IO Thread
            val response = sendEmailRecoveryRequest(request)

            // Move back to Main Thread
            withContext(Dispatchers.Main) {
                onResponseCallback(response)
            }
        }
    }

    /**
     * The return type is inferred as Response<Void>? because the try branch yields the repository
     * response and the catch branch yields null. Any Exception from building the handler or from
     * the request ends up here and is logged.
     */
    private suspend fun sendEmailRecoveryRequest(request: SendPINRecoveryEmailRequest) = try {
        val closeKey =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAl0ypU3xOxUaigX54Lu90G+SEUZTiwgtg+VsQ8uZ8OXsG2LsBFtDIJeiTfwaNb7t9j/QXBfiAengD8pt0VGyqXHsfHGVrAU57GoMIvxXwr4gFJD44nrXI/X4TewrZitn8UKP+OcJ16tfHEFC3Hkc7ZW2TThXsHDA9tRtoQCJ8XlJ84jnBcXbkfNPnIwkX6ZOu49ZK/ghIuRv133j+xclAMJPjHQFxg/hYVVJW1XUcKpXhdjDpVOJleT/hznX8Eq8f67K9zs5fLws7Y21theJuheULQOIJkOT+BJU7ZbDBw7AAG7TltTaQdzu3/QPoBEsgO1MWaM0+J1ZvYxfV2kNU8QIDAQAB"
        // A new handler is created from the embedded key on every call and passed to the
        // repository together with the request.
        val encryptionHandler = RSAEncryptionHandler(closeKey)
        repository.sendPINRecoveryEmail(request, encryptionHandler)
    } catch (e: Exception) {
        Log.error(
            Flow.APP_CONTROL,
            PasswordRecoveryDialogInteractor::class.java,
            "Could not send pin recovery email.",
            e
        )
        null
    }

    override fun getRecoveryRequest(): SendPINRecoveryEmailRequest? {
        // Missing values become empty strings, so a single isNotEmpty check covers both null and
        // empty values.
        val accountName = securePreferences.getAccountName() ?: ""
        val accountMail = securePreferences.getAccountEmail() ?: ""
        val accountPassword = securePreferences.getAccountPassword() ?: ""
        // The PIN is not part of the check below, so an empty PIN is still sent as data.
        val appLockPin = securePreferences.getAppLockScreenPin() ?: ""

        return if (accountName.isNotEmpty() && accountMail.isNotEmpty() && accountPassword.isNotEmpty()) {
            // Gives a BCP 47 tag such as "de-DE" for the current locale.
            val locale = AndroidLocale().getCurrentLocale(context)
            val languageTag = locale.toLanguageTag()

            SendPINRecoveryEmailRequest(
                loginUser = accountName,
                emailAddress = accountMail,
                data = appLockPin, // TODO: Is 'data' correct here?
                emailType = "PIN_RECOVERY",
                loginPassword = accountPassword,
                languageCode = languageTag
            )
        } else null
    }
}
