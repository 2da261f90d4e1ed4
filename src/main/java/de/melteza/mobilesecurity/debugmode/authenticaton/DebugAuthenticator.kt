/*
 * Checks a debug password of the form "timestamp#hash" against a fixed secret by comparing SHA-512
 * digests.
 */
package de.melteza.mobilesecurity.debugmode.authenticaton

import java.math.BigInteger
import java.security.MessageDigest

class DebugAuthenticator {
    companion object {
        private const val SECRET_HASH_PART =
            "6f0ac65fe01188660aad900bfe16c566ebf0e56c0a7d4a15bd831049108de80bd3a2fbf1a8b91662433a40458ec208a207cab073f190bd65b889e95e4fca8e0929"
        private const val SECRET_HASH = "$SECRET_HASH_PART.2.0."
    }

    fun authenticate(input: String): Boolean {
        val splitElements = input.split("#")
        // Input must contain exactly one '#'; empty parts still count, so "#" splits into two
        // empty strings.
        if (splitElements.count()== 2) {
            val timestamp = splitElements[0]
            val hash = splitElements[1]

            // The timestamp is hashed, its hex is prepended to the given hash, and the result is
            // hashed again. This matches the secret's digest only when that combined string equals
            // SECRET_HASH.
            val hashFromUserWithTimestamp = encodeStringToHash(encodeStringToHash(timestamp) + hash)
            val hashFromExpectedWithTimestamp = encodeStringToHash(SECRET_HASH)
            return hashFromUserWithTimestamp == hashFromExpectedWithTimestamp
        }
        return false
    }

    private fun encodeStringToHash(input: String): String {
        val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
        val bytes = digest.digest(input.toByteArray())
        // Signum 1 keeps the value non-negative; toString(16) drops leading zeros, and padStart
        // refills only up to 32 characters.
        val bigInteger = BigInteger(1, bytes)
        return bigInteger.toString(16).padStart(32, '0')
    }
}
