/*
 * Names the keys under which older builds stored values in SharedPreferences. The key strings must
 * match what is already saved on devices, since a renamed string no longer finds the stored value.
 */
package de.melteza.mobile.encryptedpreferences

/**
 * Enum names and key strings differ in places. For example, TRIAL_ID reads
 * preference_key_device_id, so lookups must use key and not name.
 */
enum class LegacyPreferencesKey constructor(val key: String) {
    REGISTRATION_NUMBER("preference_key_registration_number"),
    USERNAME("USERNAME"),
    PASSWORD("PASSWORD"),
    ACCOUNT_EMAIL("preference_key_account_email"),
    FIRST_NAME("preference_key_account_first_name"),
    LAST_NAME("preference_key_account_last_name"),
    TRIAL_ID("preference_key_device_id"),
    LOGIN_LIMIT("LOGIN_LIMIT"),
    APP_STORE_ALLOWED("preference_key_app_store_allowed"),
    DATA_TRACKING("METRICS_AGREEMENT"),
    DEBUG_AUTHENTICATED("preference_key_debug_authenticated"),
    ACCOUNT_STATE("preference_key_account_state"),
    CALCULATED_GUID("CALCULATED_GUID"),

    MMS_ACCESS_TOKEN("preference_key_mms_access_key"),
    MMS_DEVICE_LOCK_ENABLED("preference_key_device_lock_enabled"),
    MMS_DEVICE_LOCK_PIN("preference_key_device_lock_screen_pin"),
    AC_ACCESS_KEY("actioncenter_access_key"),
    AC_ACCESS_TOKEN("actioncenter_token"),
    FIREBASE_TOKEN("preference_key_firebase_token"),

    SIM_SERIAL("preference_key_sim_serial"),
    SIM_SERIAL_TWO("preference_key_second_sim_serial"),
    DEVICE_NAME("preference_key_device_name"),

    APP_LOCK_SCREEN_PIN("lockscreen_password"),
    APP_LOCK_SELECTED_SECURITY_QUESTION("preference_key_selected_security_question"),
    APP_LOCK_SECURITY_ANSWER("preference_key_security_answer");
}
