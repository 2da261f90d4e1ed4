// Stand-in for the missing de.melteza.mobile.crypto.FileEncryptor of the maker's crypto library:
// encrypts a file into another with a password, handed on to the JDK (PBKDF2 key, AES-CBC). The
// output holds a random salt and IV, then the cipher text.
package de.melteza.mobile.crypto

import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object FileEncryptor {
    @JvmStatic
    fun encryptFile(inputPath: String, outputPath: String, password: String) {
        val random = SecureRandom()
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val iv = ByteArray(16).also { random.nextBytes(it) }
        val keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10000, 256)).encoded
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        File(outputPath).writeBytes(salt + iv + cipher.doFinal(File(inputPath).readBytes()))
    }
}
