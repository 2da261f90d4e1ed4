/*
 * Defines the contract for turning a string into encrypted bytes, so callers can swap the
 * encryption scheme; the declared exceptions are the JCA failures an implementation may raise.
 */
package de.melteza.lockscreen.passwordrecovery.api.rsa

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface EncryptionHandler {

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(text : String) : ByteArray
}
