package de.melteza.mobile.encryptedpreferences

/**
 * One preference moved by [PreferencesMigrator] from the legacy preferences into the secure
 * preferences: its old key, its new key, the type it is stored as, and whether the legacy value
 * was stored encrypted.
 */
enum class SecurePreferenceMigration(
    val migrantKey: LegacyPreferencesKey,
    val newKey: SecurePreferencesKey,
    val preferenceType: SecurePreferenceType,
    val decryptLegacy: Boolean = false
) {
    /**
     * Every entry pairs one legacy key with one secure key of the same name, except USERNAME and
     * PASSWORD below.
     */
    REGISTRATION_NUMBER(LegacyPreferencesKey.REGISTRATION_NUMBER, SecurePreferencesKey.REGISTRATION_NUMBER, SecurePreferenceType.STRING),
    /**
     * Username and password were the only values stored encrypted in the legacy preferences, so
     * only they set decryptLegacy. All other entries keep the default of false.
     */
    USERNAME(LegacyPreferencesKey.USERNAME, SecurePreferencesKey.ACCOUNT_NAME, SecurePreferenceType.STRING, true),
    /**
     * The legacy PASSWORD ends up under ACCOUNT_PASSWORD.
     */
    PASSWORD(LegacyPreferencesKey.PASSWORD, SecurePreferencesKey.ACCOUNT_PASSWORD, SecurePreferenceType.STRING, true),
    ACCOUNT_EMAIL(LegacyPreferencesKey.ACCOUNT_EMAIL, SecurePreferencesKey.ACCOUNT_EMAIL, SecurePreferenceType.STRING),
    FIRST_NAME(LegacyPreferencesKey.FIRST_NAME, SecurePreferencesKey.FIRST_NAME, SecurePreferenceType.STRING),
    LAST_NAME(LegacyPreferencesKey.LAST_NAME, SecurePreferencesKey.LAST_NAME, SecurePreferenceType.STRING),
    TRIAL_ID(LegacyPreferencesKey.TRIAL_ID, SecurePreferencesKey.TRIAL_ID, SecurePreferenceType.STRING),
    /**
     * The login limit is moved as a STRING, not as an INT.
     */
    LOGIN_LIMIT(LegacyPreferencesKey.LOGIN_LIMIT, SecurePreferencesKey.LOGIN_LIMIT, SecurePreferenceType.STRING),
    APP_STORE_ALLOWED(LegacyPreferencesKey.APP_STORE_ALLOWED, SecurePreferencesKey.APP_STORE_ALLOWED, SecurePreferenceType.BOOLEAN),
    DATA_TRACKING(LegacyPreferencesKey.DATA_TRACKING, SecurePreferencesKey.DATA_TRACKING, SecurePreferenceType.BOOLEAN),
    DEBUG_AUTHENTICATED(LegacyPreferencesKey.DEBUG_AUTHENTICATED, SecurePreferencesKey.DEBUG_AUTHENTICATED, SecurePreferenceType.BOOLEAN),
    /**
     * The account state has a type of its own rather than STRING, INT or BOOLEAN.
     */
    ACCOUNT_STATE(LegacyPreferencesKey.ACCOUNT_STATE, SecurePreferencesKey.ACCOUNT_STATE, SecurePreferenceType.ACCOUNT_STATE),
    CALCULATED_GUID(LegacyPreferencesKey.CALCULATED_GUID, SecurePreferencesKey.CALCULATED_GUID, SecurePreferenceType.STRING),
    MMS_ACCESS_TOKEN(LegacyPreferencesKey.MMS_ACCESS_TOKEN, SecurePreferencesKey.MMS_ACCESS_TOKEN, SecurePreferenceType.STRING),
    MMS_DEVICE_LOCK_ENABLED(LegacyPreferencesKey.MMS_DEVICE_LOCK_ENABLED, SecurePreferencesKey.MMS_DEVICE_LOCK_ENABLED, SecurePreferenceType.BOOLEAN),
    MMS_DEVICE_LOCK_PIN(LegacyPreferencesKey.MMS_DEVICE_LOCK_PIN, SecurePreferencesKey.MMS_DEVICE_LOCK_PIN, SecurePreferenceType.STRING),
    AC_ACCESS_KEY(LegacyPreferencesKey.AC_ACCESS_KEY, SecurePreferencesKey.AC_ACCESS_KEY, SecurePreferenceType.STRING),
    FIREBASE_TOKEN(LegacyPreferencesKey.FIREBASE_TOKEN, SecurePreferencesKey.FIREBASE_TOKEN, SecurePreferenceType.STRING),
    /**
     * The two SIM serials are separate entries, one for each slot key.
     */
    SIM_SERIAL(LegacyPreferencesKey.SIM_SERIAL, SecurePreferencesKey.SIM_SERIAL, SecurePreferenceType.STRING),
    SIM_SERIAL_TWO(LegacyPreferencesKey.SIM_SERIAL_TWO, SecurePreferencesKey.SIM_SERIAL_TWO, SecurePreferenceType.STRING),
    DEVICE_NAME(LegacyPreferencesKey.DEVICE_NAME, SecurePreferencesKey.DEVICE_NAME, SecurePreferenceType.STRING),
    APP_LOCK_SCREEN_PIN(LegacyPreferencesKey.APP_LOCK_SCREEN_PIN, SecurePreferencesKey.APP_LOCK_SCREEN_PIN, SecurePreferenceType.STRING),
    /**
     * The selected security question is the only INT entry. Its answer below is moved as a STRING.
     */
    APP_LOCK_SELECTED_SECURITY_QUESTION(LegacyPreferencesKey.APP_LOCK_SELECTED_SECURITY_QUESTION, SecurePreferencesKey.APP_LOCK_SELECTED_SECURITY_QUESTION, SecurePreferenceType.INT),
    APP_LOCK_SECURITY_ANSWER(LegacyPreferencesKey.APP_LOCK_SECURITY_ANSWER, SecurePreferencesKey.APP_LOCK_SECURITY_ANSWER, SecurePreferenceType.STRING)
}
