package de.melteza.mobile.modularlog.api

/**
 * This enum class collects the current flows of the app. The flows are used by the
 * Logger to categorize logs. Thus the log-tree can be explored more easily during development.
 */
enum class Flow {
    /**
     * Constants are kept alphabetical. Renaming one changes the category shown for existing call
     * sites.
     */
    ADMIN,
    ANTI_THEFT,
    APP_CONTROL,
    AUTH,
    CLOUD_REG,
    CORE,
    ENCRYPTION,
    FLAVOR,
    HASH_CALCULATION,
    HTTP,
    LAUNCH,
    LOCATE,
    LOGGING,
    MDM,
    MII,
    MSEC,
    PERMISSIONS,
    PREFERENCES,
    PURCHASE,
    PUSH,
    SCAN,
    SETTINGS,
    SIGNATURES,
    SIM_CARD,
    STORAGE,
    TEST,
    /**
     * UNKNOWN is used by LogcatAppender for its own error events.
     */
    UNKNOWN,
    UPDATE,
    VPN,
    WEB_PROTECTION
}
