// Stand-in for the missing de.melteza.mobile.crypto.Hashes of the maker's crypto library: the MD5
// hex digest its callers use, handed on to the JDK's MessageDigest.
package de.melteza.mobile.crypto

import java.security.MessageDigest

object Hashes {
    @JvmStatic
    fun calculateMD5OfString(value: String): String? =
        MessageDigest.getInstance("MD5").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
