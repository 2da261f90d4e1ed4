package de.melteza.mobilesecurity.debugmode.authenticaton

import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * Debug mode opens only for input of the form "timestamp#hash" that matches the stored digest;
 * anything else is refused. (The accepted password is not known here, so only refusals are tested.)
 */
class DebugAuthenticatorTest {

    @Test
    fun inputThatIsNotTheDebugPasswordIsRefused() {
        val authenticator = DebugAuthenticator()
        // Refused: empty input, input without '#', a hash that does not match, and more than two
        // '#'-separated parts.
        assertFalse(authenticator.authenticate(""))
        assertFalse(authenticator.authenticate("password"))
        assertFalse(authenticator.authenticate("1700000000#.2.0."))
        assertFalse(authenticator.authenticate("1700000000#.2.0.#extra"))
        // The stored digest itself is no password.
        assertFalse(authenticator.authenticate(
            "6f0ac65fe01188660aad900bfe16c566ebf0e56c0a7d4a15bd831049108de80bd3a2fbf1a8b91662433a40458ec208a207cab073f190bd65b889e95e4fca8e0929#.2.0."))
    }
}
