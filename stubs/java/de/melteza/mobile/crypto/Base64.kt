// Stand-in for the missing de.melteza.mobile.crypto.Base64 of the maker's crypto library, handed on
// to android.util.Base64 (the same flags).
package de.melteza.mobile.crypto

object Base64 {
    @JvmStatic
    fun encodeToString(input: ByteArray, flags: Int): String = android.util.Base64.encodeToString(input, flags)
}
