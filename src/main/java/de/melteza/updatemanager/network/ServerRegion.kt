package de.melteza.updatemanager.network

import java.util.Locale

/**
 * Server region.
 *
 *
 * This class is intended for internal use only.
 *
 */

internal enum class ServerRegion {
    // not a real server region, but a fallback that uses the European pool
    FALLBACK,

    /**
     * Only EUROP, NORDA and ASCHI are returned by forLocale; the remaining regions can only be
     * reached by passing them in directly.
     */
    EUROP,
    NORDA,
    SUEDA,
    AFRIM,
    AFRIN,
    AFRIK,
    AFRIW,
    AFRIO,
    ASCHI,
    ASJAP,
    ASIND,
    ASRES,
    AUSTR,
    ANTAR;

    internal companion object {
        /** Finds a suitable [ServerRegion] based on the given [locale]. */
        @JvmStatic
        fun forLocale(locale: Locale): ServerRegion {
            return when {
                // Matching uses exact Locale equality, so en-GB or zh-HK do not match here and
                // fall through to EUROP.
                Locale.US == locale ->
                    // English (US) users are served from North America.
                    NORDA

                Locale.CHINA == locale || Locale.CHINESE == locale || Locale.SIMPLIFIED_CHINESE == locale || Locale.TRADITIONAL_CHINESE == locale ->
                    // Chinese locales are served from the Asian (China) pool.
                    ASCHI

                // all other locales use the European pool
                else -> EUROP
            }
        }
    }
}
