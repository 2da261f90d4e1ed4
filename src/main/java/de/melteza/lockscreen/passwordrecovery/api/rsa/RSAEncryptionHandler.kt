/*
 * Encrypts strings with an RSA public key for the recovery request. The constructor parses the key
 * once and keeps it. Each encrypt call then builds a fresh cipher from that stored key.
 */
package de.melteza.lockscreen.passwordrecovery.api.rsa

import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class RSAEncryptionHandler @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class) constructor(
    publicKeyString: String
) : EncryptionHandler {

    companion object

    private val publicKey: PublicKey

    /**
     * The key string must be Base64 text of an X.509 SubjectPublicKeyInfo structure; malformed
     * input fails here, so no handler object is ever created.
     */
    init {
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        val publicKeyByteArray: ByteArray = Base64.decode(publicKeyString, Base64.DEFAULT)
        val publicKeySpec = X509EncodedKeySpec(publicKeyByteArray)
        this.publicKey = keyFactory.generatePublic(publicKeySpec)
    }


    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun encrypt(text: String): ByteArray {
        // A new Cipher per call means no cipher state is shared between calls or threads.
        val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // Kotlin's toByteArray() encodes as UTF-8, so the server must decode the plaintext as
        // UTF-8.
        return cipher.doFinal(text.toByteArray())
    }

}
