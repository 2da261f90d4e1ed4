package de.melteza.updatemanager.domain.model

import java.util.Locale

enum class LanguageCode(val isoLanguage: String) {
    GER("DE"),
    ENG("EN"),
    FRA("FR"),
    ITA("IT"),
    DUT("NL"),
    POL("PL"),
    ESN("ES"),
    JAP("JA"),
    PTG("PT"),
    HUN("HU"),
    RUS("RU"),
    TUR("TR"),
    KOR("KO"),
    SVE("SV"),
    GRC("EL"),
    /**
     * TPE and CHN share "ZH". A plain lookup would return TPE first, so ofLocale checks zh_TW
     * explicitly.
     */
    TPE("ZH"),
    CHN("ZH");

    companion object {

        private val DEFAULT = ENG

        @JvmStatic
        fun getDefault(): LanguageCode = DEFAULT

        @JvmStatic
        fun ofLocale(locale: Locale): LanguageCode {
            val language = locale.language.lowercase()
            /*
                In case of simplified chinese the language code is shared with traditional
                chinese. Therefore we check whether the locale is zh_TW.
            */
            if (CHN.isoLanguage.lowercase() == language) {
                // Only an exact "zh_TW" string matches, so a locale with a script, such as
                // "zh_TW_#Hant", maps to CHN.
                return if ("zh_TW".lowercase() == locale.toString().lowercase()) TPE else CHN
            }
            // Unmatched languages fall back to ENG.
            return values()
                .find { it.isoLanguage.lowercase() == language }
                ?: getDefault()
        }
    }
}
