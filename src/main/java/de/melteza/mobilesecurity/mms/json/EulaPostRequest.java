/*
 * Request for EULA texts that carries only the package ID from preferences, which is skipped when
 * the context is null. getLanguageCode maps language and country codes to the server's language
 * constants, falling back to English.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.eula.Item;
import de.melteza.mobilesecurity.mms.json.base.eula.PostRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class EulaPostRequest extends PostRequest {
    public EulaPostRequest(Context context) {
        if (context != null) {
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

            this.setMmsPackageId(mobileSecurityPreferences.getMMSPackageId());
        }
    }

    /**
     * Each match overwrites the result, and comparisons are case-sensitive, so only a lowercase
     * language code and an uppercase country code can match. Worked cases: ("BR", "pt") gives
     * PT_BR; ("CH", "pt") matches no rule and stays EN; null arguments also give EN, since equals
     * is called on the literals.
     */
    public static Integer getLanguageCode(String country_code, String language_code) {
        Integer nLanguage = Item.Languages.EN;

        if ("de".equals(language_code))
            nLanguage = Item.Languages.DE;

        if ("es".equals(language_code))
            nLanguage = Item.Languages.ES;

        if ("fr".equals(language_code))
            nLanguage = Item.Languages.FR;

        if ("it".equals(language_code))
            nLanguage = Item.Languages.IT;

        if ("ja".equals(language_code))
            nLanguage = Item.Languages.JA;

        if ("nl".equals(language_code))
            nLanguage = Item.Languages.NL;

        if ("pl".equals(language_code))
            nLanguage = Item.Languages.PL;

        if ("ru".equals(language_code))
            nLanguage = Item.Languages.RU;

        if ("tr".equals(language_code))
            nLanguage = Item.Languages.TR;

        if ("pt".equals(language_code) && "PT".equals(country_code))
            nLanguage = Item.Languages.PT_PT;

        if ("pt".equals(language_code) && "BR".equals(country_code))
            nLanguage = Item.Languages.PT_BR;

        if ("zh".equals(language_code) && "TW".equals(country_code))
            nLanguage = Item.Languages.ZH_TW;

        if ("zh".equals(language_code) && "CN".equals(country_code))
            nLanguage = Item.Languages.ZH_CN;

        return nLanguage;
    }
}
