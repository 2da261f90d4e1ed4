// Stand-in for the missing de.melteza.mobile.crypto.Crypto of the maker's crypto library. Its
// called members decode strings the app hides in its resources and encode values in the same
// keyed form; this stand-in has no key, so it decodes and encodes none and refuses, and every
// caller fails as it would without the key.
package de.melteza.mobile.crypto

object Crypto {
    @JvmStatic
    fun decodeAndDecrypt(encoded: String?): String =
        throw UnsupportedOperationException("Hidden strings are not decoded in this build")

    @JvmStatic
    fun encryptAndEncode(plain: String?): String =
        throw UnsupportedOperationException("Values are not encoded without the key in this build")
}
