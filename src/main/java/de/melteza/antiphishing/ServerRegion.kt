/*
 * Lists server regions; forLocale maps a Locale to one of them.
 */
package de.melteza.antiphishing

import java.util.Locale

enum class ServerRegion() {
    FALLBACK,
    EUROP, NORDA, SUEDA, AFRIM, AFRIN, AFRIK, AFRIW, AFRIO, ASCHI, ASJAP, ASIND, ASRES, AUSTR, ANTAR;

    companion object {
        @JvmStatic
        fun forLocale(locale: Locale): ServerRegion {
            // Matching uses Locale equality: Locale.US gives NORDA, the Chinese locale constants
            // give ASCHI, and anything else, e.g. Locale.UK, gives EUROP.
            return when (locale) {
                Locale.US -> NORDA
                Locale.CHINA, Locale.CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE -> ASCHI
                else -> EUROP
            }
        }
    }
}
