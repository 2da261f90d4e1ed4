/*
 * Lists server regions and picks one for a locale, defaulting to EUROP.
 */
package de.melteza.webprotection.protection.urlcloud

import java.util.Locale

enum class ServerRegion {

    FALLBACK,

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

    companion object {

        @JvmStatic
        fun forLocale(locale: Locale): ServerRegion = when (locale) {
            Locale.US -> NORDA // USA
            Locale.CHINA,
            Locale.CHINESE,
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE -> ASCHI // China
            else -> EUROP // Other world
        }

    }

}
