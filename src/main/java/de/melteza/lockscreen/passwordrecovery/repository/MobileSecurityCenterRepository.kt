/*
 * Sends a PIN recovery request by turning it into JSON, encrypting that JSON with the supplied
 * handler, and posting the ciphertext through the Retrofit service. Encryption runs before any
 * network call, so its exceptions propagate and no request is sent.
 */
package de.melteza.lockscreen.passwordrecovery.repository

import com.google.gson.Gson
import de.melteza.lockscreen.passwordrecovery.api.MobileSecurityCenterService
import de.melteza.lockscreen.passwordrecovery.api.rsa.EncryptionHandler
import de.melteza.lockscreen.passwordrecovery.data.SendPINRecoveryEmailRequest
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

class MobileSecurityCenterRepository(private val mobileSecurityCenterService: MobileSecurityCenterService) {

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    suspend fun sendPINRecoveryEmail(
        request : SendPINRecoveryEmailRequest,
        encrypter: EncryptionHandler
        ) : Response<Void> {
        val requestJson = Gson().toJson(request)
        // toRequestBody() without a media type leaves the content type unset on the body; the
        // octet-stream header comes from the service's @Headers annotation.
        val requestBody = encrypter.encrypt(requestJson).toRequestBody()

        // The Response is returned unchecked, so callers must inspect isSuccessful; a failure at
        // network level is thrown from this suspend call instead.
        return mobileSecurityCenterService.sendPINRecoveryEmail(requestBody)
    }
}
