/*
 * Keeps the privacy feature's flags, a hidden-contact count and two warning-shown markers in a
 * private SharedPreferences file named "privacy". It also offers static helpers that rewrite phone
 * numbers into libphonenumber's international format. The constructor opens the file and seeds
 * three flags so their defaults are actually stored. Every setter commits synchronously. The
 * number helpers take the region from the SIM country, fall back to the default locale's language
 * code, and leave unparsable numbers untouched.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.List;
import java.util.Locale;

/**
 * Privacy Preferences
 *
 */
public class PrivacyPreferences {
    public static final String HIDE_CONTACTS = "HIDE_CONTACTS";
    public static final String CLEAR_LOGS =  "CLEAR_LOGS";
    /** Hide sms and call log */
    public static final String HIDE_CONVERSATIONS =  "HIDE_CONVERSATIONS";
    public static final String HIDDEN_CONTACT_COUNT =  "HIDDEN_CONTACT_COUNT";
    private static final String PRIORITY_WARNING_SHOWN = "PRIORITY_WARNING_SHOWN";
    public static final String PRIVACY_ENABLED =  "PRIVACY_ENABLED";
    private static final String HIDE_WARNING_SHOWN = "HIDE_WARNINGN_SHOWN";
    SharedPreferences m_preferences;
    public PrivacyPreferences(Context ctx){
        m_preferences = ctx.getSharedPreferences("privacy", Context.MODE_PRIVATE);

        setDefaults();
    }

    private static String getIsoCode(Context ctx){
        String countryISO = Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        countryISO = manager.getSimCountryIso().toUpperCase();

        // getSimCountryIso can be empty, for example without a SIM; the language code is then used
        // as the region, so a locale whose language is "de" yields "DE".
        if (TextUtils.isEmpty(countryISO))
            countryISO = Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());

        return countryISO;
    }

    /**
     * Parses against the given region so that national numbers gain a country code; for example
     * 030 1234567 with "DE" becomes +49 30 1234567. On NumberParseException the input string is
     * returned unchanged.
     */
    private static String normalizeNumber(String number, String countryISO){
        String normalizedNumber = number;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            PhoneNumber pn = phoneUtil.parse(number, countryISO);
            normalizedNumber = phoneUtil.format(pn, PhoneNumberFormat.INTERNATIONAL);
        }catch (NumberParseException e2) {
            // unparsable numbers are kept as they are
        }

        return normalizedNumber;
    }

    public static String normalizeNumber(String number, Context ctx){
        return normalizeNumber(number, getIsoCode(ctx));
    }



    /**
     * Rewrites the array in place and resolves the region again for each element; an empty array
     * is left as it is.
     */
    public static void normalizeNumbers(String[] numbers, Context ctx){
        for (int i = 0; i < numbers.length; i++){
            numbers[i] = normalizeNumber(numbers[i], getIsoCode(ctx));
        }
    }

    /**
     * Replaces elements through List.set, so the list must allow set; an unmodifiable list throws
     * UnsupportedOperationException.
     */
    public static void normalizeNumbers(List<String> numbers, Context ctx){
        for (int i = 0; i < numbers.size(); i++){
            numbers.set(i, normalizeNumber(numbers.get(i), getIsoCode(ctx)));
        }
    }

    /**
     * Writes each flag's getter default into the file only when the key is missing. This way the
     * generic getBoolean(key), whose default is false, still reads true for HIDE_CONTACTS and
     * HIDE_CONVERSATIONS. Values that are already stored are kept.
     */
    private void setDefaults(){
        if (!m_preferences.contains(HIDE_CONTACTS)){
            setBoolean(HIDE_CONTACTS, hideContacts());
        }

        if (!m_preferences.contains(CLEAR_LOGS)){
            setBoolean(CLEAR_LOGS, clearLogs());
        }

        if (!m_preferences.contains(HIDE_CONVERSATIONS)){
            setBoolean(HIDE_CONVERSATIONS, hideConversation());
        }
    }


    /**
     * PRIVACY_ENABLED is not seeded by setDefaults, so until it is set this returns true while
     * getBoolean(PRIVACY_ENABLED) returns false.
     */
    public boolean privacyEnabled(){
        return m_preferences.getBoolean(PRIVACY_ENABLED, true);
    }

    public void setPrivacyEnabled(boolean enabled){
        setBoolean(PRIVACY_ENABLED, enabled);
    }

    public boolean clearLogs(){
        return m_preferences.getBoolean(CLEAR_LOGS, false);
    }

    public void setClearLogs(boolean clear){
        setBoolean(CLEAR_LOGS, clear);
    }

    public boolean hideContacts(){
        return m_preferences.getBoolean(HIDE_CONTACTS, true);
    }

    public void setHideContacts(boolean hide){
        setBoolean(HIDE_CONTACTS, hide);
    }

    /**
     * commit writes synchronously and blocks the calling thread until the file is saved.
     */
    public void setBoolean(String key, boolean value){
        m_preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key){
        return m_preferences.getBoolean(key, false);
    }

    public boolean hideConversation(){
        return m_preferences.getBoolean(HIDE_CONVERSATIONS, true);
    }

    public void setHideConversations(boolean hide){
        setBoolean(HIDE_CONVERSATIONS, hide);
    }

    public long getHiddenCount(){
        return m_preferences.getLong(HIDDEN_CONTACT_COUNT, 0);
    }

    public void setHiddenCount(long count){
        m_preferences.edit().putLong(HIDDEN_CONTACT_COUNT, count).commit();
    }

    public boolean getPriorityWarningShown(){
        return m_preferences.getBoolean(PRIORITY_WARNING_SHOWN, false);
    }

    public void setPriorityWarningShown(boolean shown){
        m_preferences.edit().putBoolean(PRIORITY_WARNING_SHOWN, shown).commit();
    }

    public boolean getHideWarningShown(){
        return m_preferences.getBoolean(HIDE_WARNING_SHOWN, false);
    }

    public void setHideWarningShown(boolean shown){
        m_preferences.edit().putBoolean(HIDE_WARNING_SHOWN, shown).commit();
    }
}
