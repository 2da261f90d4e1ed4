/*
 * Typed accessors over one key-value store, taken from Module.getPreferences() when the class is
 * initialised and shared by every instance. Each setting is held under a fixed key and read with a
 * default when absent. The login limit is stored as a yyyyMMdd string and parsed back into a Date,
 * and VPN credentials pass through Crypto on write and read. A few answers are derived rather than
 * stored: the partner checks compare the stored partner string, and the business check looks into
 * the stored app flavor.
 */
package de.melteza.um.utils;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.mobile.identity.RuntimeDetector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Preferences {

    /**
     * These strings are the names under which values persist; changing one makes reads return the
     * default for anything stored under the old name.
     */
    private static final String GENERATION = "GENERATION";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String SIGNATURE_VERSION = "SIGNATURE_VERSION";
    private static final String LAST_SIGNATURE_UPDATE = "LAST_SIGNATURE_UPDATE";
    private static final String LAST_PROCESSED_SOFTWARE_UPDATE_VERSION = "PROCESSED_SOFTWARE_UPDATE";
    private static final String ALLOWED_TO_UPDATE = "ALLOWED_TO_UPDATE";
    private static final String PRODUCT_ID = "PRODUCT_ID";
    private static final String USERNAME = "USERNAME";
    private static final String AV_FREE_USER = "AV_FREE_USER";
    private static final String AV_FREE_PASSWORD = "AV_FREE_PASSWORD";
    private static final String LOGIN_LIMIT = "LOGIN_LIMIT";
    private static final String LICENSE_EXPIRED_LOG_ENTRY_ALREADY_ADDED = "LICENSE_EXPIRED_LOG_ENTRY_ALREADY_ADDED";
    private static final String SIGNATURE_UPDATE_IN_PROGRESS = "SIGNATURE_UPDATE_IN_PROGRESS";
    private static final String VPN_SUBSCRIPTION_ACTIVE = "VPN_SUBSCRIPTION_ACTIVE";

    private static final String PREFERENCE_KEY_BUSINESS_CONNECTED_TO_MMS = "preference_key_business_connected_to_mms";

    private static final String REGISTER_ACCOUNT_PREMIUM = "REGISTER_ACCOUNT_PREMIUM";

    private static final String OEMOPTION_PARTNER = "OEMOPTION_PARTNER";

    private static final String DEVICE_MANAGEMENT_URL = "DEVICE_MANAGEMENT_URL";

    private static final String VPN_EMAIL = "VPN_EMAIL";
    private static final String VPN_PASSWORD = "VPN_PASSWORD";

    private static final String GOOGLE_FREEMIUM = "google-freemium";
    private static final String GOOGLE_ECO = "google-eco";

    private static final String USE_UM_TEST_SERVER = "USE_UM_TEST_SERVER";
    private static final String PREFERENCE_KEY_APP_FLAVOR = "preference_key_app_flavor";
    private static final String CUSTOM_OPTIONS = "CUSTOM_OPTIONS";
    /**
     * Trial states are plain ints stored under TRIAL_STATE; 0 is also what getTrialState returns
     * when nothing has been stored.
     */
    public static final int TRIAL_STATE_NONE = 0;
    private static final String TRIAL_STATE = "TRIAL_STATE";
    public static final int TRIAL_STATE_UNREGISTERED = 1;
    public static final int TRIAL_STATE_REGISTERED = 2;
    public static final int TRIAL_STATE_UNLOCKED = 3;
    public static final int TRIAL_STATE_REGISTERED_EXPIRED = 4;
    public static final int TRIAL_STATE_INVALID = 5;
    public static final int TRIAL_STATE_PROTECT_FEATURES_UNTIL_REGISTRATION = 6;

    private static final String UPDATE_SERVER_REGION = "UPDATE_SERVER_REGION";
    private static final String UPDATE_ACTION_ID = "UPDATE_ACTION_ID";

    /**
     * Static, so every Preferences instance reads and writes the same store, and Module must be
     * able to supply it before this class is first used.
     */
    private static final de.melteza.um.interfaces.Preferences preferences = de.melteza.um.Module.getPreferences();

    /**
     * Returns null when the stored value is empty, not exactly eight characters long, or not
     * numeric.
     */
    public Date getLoginLimit() {
        String date = preferences.getString(LOGIN_LIMIT, "");
        try {

            if(date.length() == 8) {
                int year = Integer.parseInt(date.substring(0, 4));
                // The month is stored 1-based, so one is subtracted because GregorianCalendar
                // months start at 0.
                int month = Integer.parseInt(date.substring(4, 6));
                int day = Integer.parseInt(date.substring(6, 8));
                // The calendar is lenient, so an out-of-range field rolls over instead of failing,
                // e.g. month 13 becomes January of the following year; the result is midnight in
                // the default time zone.
                return new GregorianCalendar(year, month - 1, day).getTime();
            } else {
                return null;
            }
        } catch (Exception e){
            return null;
        }
    }

    public void setLicenseExpiredLogEntryAlreadyAdded(boolean added) {
        preferences.putBoolean(LICENSE_EXPIRED_LOG_ENTRY_ALREADY_ADDED, added);
    }

    public boolean isLicenseExpiredLogEntryAlreadyAdded() {
        return preferences.getBoolean(LICENSE_EXPIRED_LOG_ENTRY_ALREADY_ADDED, false);
    }

    /**
     * A null date stores the empty string, which getLoginLimit reads back as null; the time of day
     * is dropped in the round trip.
     */
    public void setLoginLimit(Date date) {
        if(date == null) {
            preferences.putString(LOGIN_LIMIT, "");
        } else {
            // Locale.US keeps the digits ASCII so that Integer.parseInt in getLoginLimit can read
            // them whatever the default locale is.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
            preferences.putString(LOGIN_LIMIT, formatter.format(date));
        }

        // Any change of the limit, including clearing it, resets the expired-log flag to false.
        setLicenseExpiredLogEntryAlreadyAdded(false);
    }

    public String getSignatureVersion() {
        return preferences.getString(SIGNATURE_VERSION, "");
    }

    public void setSignatureVersion(String signatureVersion) {
        preferences.putString(SIGNATURE_VERSION, signatureVersion);
    }

    /**
     * Returns 0 when no update time has been stored.
     */
    public long getLastSignatureUpdate() {
        return preferences.getLong(LAST_SIGNATURE_UPDATE, 0);
    }

    public void setLastSignatureUpdate(long signatureUpdateTime) {
        preferences.putLong(LAST_SIGNATURE_UPDATE, signatureUpdateTime);
    }

    public String getLastProcessedSoftwareUpdateVersion() {
        return preferences.getString(LAST_PROCESSED_SOFTWARE_UPDATE_VERSION, "");
    }

    public void setLastProcessedSoftwareUpdateVersion(String version) {
        preferences.putString(LAST_PROCESSED_SOFTWARE_UPDATE_VERSION, version);
    }

    public boolean isLoginAllowedToUpdateLicence() {
        // Defaults to true, so an unset key allows the update.
        return preferences.getBoolean(ALLOWED_TO_UPDATE, true);
    }

    public void setLoginAllowedToUpdateLicence(boolean allowed) {
        preferences.putBoolean(ALLOWED_TO_UPDATE, allowed);
    }

    public boolean isSignatureUpdateInProgress() {
        // Off Android this is always false, whatever the stored flag says; the setter still stores
        // the value on every platform.
        return RuntimeDetector.isRunningOnAndroid() && preferences.getBoolean(SIGNATURE_UPDATE_IN_PROGRESS, false);
    }

    public void setSignatureUpdateInProgress(boolean signatureUpdateInProgress) {
        preferences.putBoolean(SIGNATURE_UPDATE_IN_PROGRESS, signatureUpdateInProgress);
    }

    public String getVpnEmail() {
        // The stored value is the encoded ciphertext written by setVpnEmail; an empty or null
        // value returns the empty string without calling Crypto.
        String vpnEmail = preferences.getString(VPN_EMAIL, "");
        if (vpnEmail != null && !"".equals(vpnEmail)) {
            return Crypto.decodeAndDecrypt(vpnEmail);
        }
        return "";
    }

    public void setVpnEmail(String email) {
        // The value is encrypted and encoded before storing, so the raw store never holds the
        // plain address.
        preferences.putString(VPN_EMAIL, Crypto.encryptAndEncode(email));
    }

    public String getVpnPassword() {
        // Follows the same empty check and Crypto decoding as getVpnEmail.
        String vpnPassword = preferences.getString(VPN_PASSWORD, "");
        if (vpnPassword != null && !"".equals(vpnPassword)) {
            return Crypto.decodeAndDecrypt(vpnPassword);
        }
        return "";
    }

    public void setVpnPassword(String password) {
        preferences.putString(VPN_PASSWORD, Crypto.encryptAndEncode(password));
    }

    public boolean isVpnSubscriptionActive() {
        return preferences.getBoolean(VPN_SUBSCRIPTION_ACTIVE, false);
    }

    public void setVpnSubscriptionActive(boolean active) {
        preferences.putBoolean(VPN_SUBSCRIPTION_ACTIVE, active);
    }

    public boolean isPremiumRegistered() {
        return preferences.getBoolean(REGISTER_ACCOUNT_PREMIUM, false);
    }

    public void setPremiumRegistered(boolean registered) {
        preferences.putBoolean(REGISTER_ACCOUNT_PREMIUM, registered);
    }

    public String getOemPartner() {
        return preferences.getString(OEMOPTION_PARTNER, "");
    }

    public void setOemPartner(String oemPartner) {
        preferences.putString(OEMOPTION_PARTNER, oemPartner);
    }

    public void setConnectedToMMS(boolean connectedToMMS) {
        preferences.putBoolean(PREFERENCE_KEY_BUSINESS_CONNECTED_TO_MMS, connectedToMMS);
    }

    public boolean isConnectedToMMS() {
        return preferences.getBoolean(PREFERENCE_KEY_BUSINESS_CONNECTED_TO_MMS, false);
    }

    public int getProductId() {
        // Returns -1 when no product id has been stored.
        return preferences.getInt(PRODUCT_ID, -1);
    }

    public void setProductId(int productId) {
        preferences.putInt(PRODUCT_ID, productId);
    }

    public int getTrialState() {
        return preferences.getInt(TRIAL_STATE, TRIAL_STATE_NONE);
    }

    public void setTrialState(int state) {
        // Any int is accepted; nothing checks it against the TRIAL_STATE constants.
        preferences.putInt(TRIAL_STATE, state);
    }

    public String getUpdateServerRegion() {
        return preferences.getString(UPDATE_SERVER_REGION, "");
    }

    public void setUpdateServerRegion(String updateServerRegion) {
        preferences.putString(UPDATE_SERVER_REGION, updateServerRegion);
    }

    public String getUpdateActionId() {
        return preferences.getString(UPDATE_ACTION_ID, "");
    }

    public void setUpdateActionId(String updateActionId) {
        preferences.putString(UPDATE_ACTION_ID, updateActionId);
    }

    public void setCustomizedSetupOptions(String customizedSetupOptions) {
        preferences.putString(CUSTOM_OPTIONS, customizedSetupOptions);
    }

    /**
     * This class has no setter for DEVICE_ID, GENERATION, USERNAME, AV_FREE_USER or
     * AV_FREE_PASSWORD; their getters only read what the shared store holds.
     */
    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, "");
    }

    public int getGeneration() {
        return preferences.getInt(GENERATION, 0);
    }

    public String getDecryptedUsername() {
        // Returns the stored string as is; unlike the VPN getters, no Crypto call is made here.
        return preferences.getString(USERNAME, "");
    }

    public String getAvFreeDefaultUser() {
        return preferences.getString(AV_FREE_USER, "");
    }

    public String getAvFreeDefaultPassword() {
        return preferences.getString(AV_FREE_PASSWORD, "");
    }

    public boolean isEcoVersion() {
        // Exact, case-sensitive match against the stored partner; an unset partner is the empty
        // string and matches neither partner value.
        return getOemPartner().equals(GOOGLE_ECO);
    }

    public boolean isGoogleFreemium() {
        // True for the freemium partner and also for the eco partner, so every eco version counts
        // as freemium.
        return getOemPartner().equals(GOOGLE_FREEMIUM) || isEcoVersion();
    }

    public boolean useUmTestServer() {
        return preferences.getBoolean(USE_UM_TEST_SERVER, false);
    }

    public boolean isDebugMode() {
        // Delegates to the store itself; no key in this class is involved.
        return preferences.isDebugMode();
    }

    public boolean isChinaOGPartner() {
        return preferences.isChinaOGPartner();
    }

    public void setDeviceManagementUrl(String deviceManagementUrl) {
        preferences.putString(DEVICE_MANAGEMENT_URL, deviceManagementUrl);
    }

    public String getDeviceManagementUrl() {
        return preferences.getString(DEVICE_MANAGEMENT_URL, "");
    }

    public boolean isBusiness(){
        // Case-sensitive substring test, so any flavor containing business counts, and an unset
        // flavor gives false.
        return preferences.getString(PREFERENCE_KEY_APP_FLAVOR, "").contains("business");
    }
}
