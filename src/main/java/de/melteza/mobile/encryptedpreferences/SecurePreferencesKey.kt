package de.melteza.mobile.encryptedpreferences

/**
 * Key names stored in the encrypted preferences. Changing a string orphans any value already saved
 * under the old name.
 */
enum class SecurePreferencesKey(val key: String) {

    // remote access token
    REMOTE_ACCESS_KEY("preference_remote_access_key"),

    /** registration number for login */
    REGISTRATION_NUMBER("preference_key_registration_number"),

    /** the entered username */
    ACCOUNT_NAME("preference_key_account_name"),

    /** the password for the account */
    ACCOUNT_PASSWORD("preference_key_account_password"),

    /** the email of the account */
    ACCOUNT_EMAIL("preference_key_account_email"),

    /** first name of the user */
    FIRST_NAME("preference_key_first_name"),

    /** last name of the user */
    LAST_NAME("preference_key_last_name"),

    /** trial id */
    TRIAL_ID("preference_key_trial_id"),

    /** License expiration date for the device
     *  TODO: do we have to save this for a specific username? */
    LOGIN_LIMIT("preference_key_login_limit"),

    /** determines if the app can be downloaded from the app store */
    APP_STORE_ALLOWED("preference_key_app_store_allowed"),

    /** toggle between data log tracking enabled disabled */
    DATA_TRACKING("preference_key_data_tracking_allowed"),

    /** debug menu enabled after successful authentication */
    DEBUG_AUTHENTICATED("preference_key_debug_authenticated"),

    /** unique device id based on media drm */
    CALCULATED_GUID("preference_key_calculated_guid"),

    /** access token for mms api calls */
    MMS_ACCESS_TOKEN("preference_key_mms_access_key"),

    /** device lock enabled */
    MMS_DEVICE_LOCK_ENABLED("preference_key_device_lock_enabled"),

    /** device lock pin */
    MMS_DEVICE_LOCK_PIN("preference_key_device_lock_screen_pin"),

    /** access token for actioncenter api calls */
    AC_ACCESS_KEY("actioncenter_access_key"),

    /** Firebase token for push notifications */
    FIREBASE_TOKEN("preference_key_firebase_token"),

    /** the sim serial of one sim card; legacy storage, all sim serials now go into SIM_SERIALS */
    SIM_SERIAL("preference_key_sim_serial"),

    /** the sim serial of one sim card; legacy storage, all sim serials now go into SIM_SERIALS */
    SIM_SERIAL_TWO("preference_key_sim_serial_two"),

    /** all sim serials in one csv string */
    SIM_SERIALS("preference_key_sim_serials"),

    /** the device name */
    DEVICE_NAME("preference_key_device_name"),

    /** [AccountState] of the account */
    ACCOUNT_STATE("preference_key_account_state"),

    /** set to true if migration is done */
    IS_MIGRATED("preference_key_is_migrated"),

    /** set to true if migration is running */
    IS_MIGRATING("preference_key_is_migrating"),

    /** device lock screen pin code */
    APP_LOCK_SCREEN_PIN("lockscreen_password"),

    /** index of the selected question */
    APP_LOCK_SELECTED_SECURITY_QUESTION("preference_key_selected_security_question"),

    /** user chosen answer for selected question */
    APP_LOCK_SECURITY_ANSWER("preference_key_security_answer"),
}
