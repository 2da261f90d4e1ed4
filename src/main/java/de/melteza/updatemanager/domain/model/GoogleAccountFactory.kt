/*
 * Builds fixed-format registration numbers per language and derives a password from an email
 * address with MD5.
 */
package de.melteza.updatemanager.domain.model

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object GoogleAccountFactory {

    @JvmStatic
    fun createRegNumber(locale: Locale): String = createRegNumber(LanguageCode.ofLocale(locale))

    @JvmStatic
    fun createRegNumber(languageCode: LanguageCode): String =
        "#GOOG|KMBKS|RALXI|WNPWL|LG${languageCode.name}"

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun createPassword(email: String): String = with(MessageDigest.getInstance("MD5")) {
        this.update(email.lowercase(Locale.getDefault()).replace("@", "X").toByteArray())
        this.digest()
    }.joinToString(separator = "") {
        Integer.toHexString(it.toInt() and 0xFF)
    }.substring(3, 17)
}
