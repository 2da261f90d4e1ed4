/*
 * Maps a Locale's language to a three-letter code by case-insensitive comparison against a fixed
 * list, with Chinese further split on the full locale string and every unlisted language falling
 * back to the English code.
 */
package de.melteza.um.utils;

import java.util.Locale;

public class LanguageCode {
    /**
     * Only the language part of the locale decides the result, except for Chinese; country and
     * variant are otherwise ignored.
     */
    public static String get(Locale locale){
        String code = locale.getLanguage();
        if(code.equalsIgnoreCase("DE")){
            return "GER";
        }else if(code.equalsIgnoreCase("EN")){
            return "ENG";
        }else if(code.equalsIgnoreCase("FR")){
            return "FRA";
        }else if(code.equalsIgnoreCase("IT")){
            return "ITA";
        }else if(code.equalsIgnoreCase("NL")){
            return "DUT";
        }else if(code.equalsIgnoreCase("PL")){
            return "POL";
        }else if(code.equalsIgnoreCase("ES")){
            return "ESN";
        }else if(code.equalsIgnoreCase("JA")){
            return "JAP";
        }else if(code.equalsIgnoreCase("PT")){
            return "PTG";
        }else if(code.equalsIgnoreCase("HU")){
            return "HUN";
        }else if(code.equalsIgnoreCase("RU")){
            return "RUS";
        }else if(code.equalsIgnoreCase("TR")){
            return "TUR";
        }else if(code.equalsIgnoreCase("KO")){
            return "KOR";
        }else if(code.equalsIgnoreCase("SV")){
            return "SVE";
        }else if(code.equalsIgnoreCase("EL")){
            return "GRC";
        }else if(code.equalsIgnoreCase("ZH")){
            // The whole locale string must equal zh_TW, ignoring case; a locale that carries a
            // script, such as zh_TW_#Hant, or a plain zh gives CHN.
            if("zh_TW".equalsIgnoreCase(locale.toString())){
                return "TPE";
            }else{
                return "CHN";
            }
        }
        // Reached for any unlisted language, including the empty language of Locale.ROOT.
        return "ENG";
    }

    /**
     * Returns the same code that get falls back to.
     */
    public static String getDefault(){
        return "ENG";
    }
}
