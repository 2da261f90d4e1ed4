/*
 * Contract for loading the stored recovery request, which may be null, and for sending it, with
 * the Retrofit Response or null passed to onResult.
 */
package de.melteza.lockscreen.passwordrecovery

import de.melteza.lockscreen.passwordrecovery.data.SendPINRecoveryEmailRequest
import retrofit2.Response

interface IPasswordRecoveryDialogInteractor {
    fun getRecoveryRequest(): SendPINRecoveryEmailRequest?
    fun sendEmailRecoveryRequest(
        body: SendPINRecoveryEmailRequest,
        onResult: (success: Response<Void>?) -> Unit,
    )
}
