// Stand-in for the missing de.melteza.mobile.crypto.Crypto of the maker's crypto library. Its one
// called member decodes strings the app hides in its resources; this stand-in decodes none and
// refuses, so every caller's fallback on a hidden default fails as it would without the key.
package de.melteza.mobile.crypto

object Crypto {
    @JvmStatic
    fun decodeAndDecrypt(encoded: String?): String =
        throw UnsupportedOperationException("Hidden strings are not decoded in this build")
}
