/*
 * Stores and reads the app's settings in the default SharedPreferences, one key per setting, for
 * scanning, anti-theft, app lock, phishing protection, call filter, Kidsguard, MMS sync, VPN and
 * partner builds. Nearly every method is a typed getter with a default for a missing key, or a
 * setter that applies the write in the background; a few use commit to return a success result.
 * Some getters combine a stored flag with usage-statistics availability or the API level. Some
 * setters also mirror the value into RemotePreferences or update the disabled-engine list in
 * EnginePreferences. Partner setup arrives as XML in setCustomizedSetupOptions, which stores
 * partner, trial, scan, UI and preset options and then reruns initOemOptions, the step that
 * derives an update login from the IMSI.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import de.melteza.androidscan.EnginePreferences;
import de.melteza.androidscan.Util;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Reactions;
import de.melteza.scan.enums.EngineType;
import de.melteza.um.connection.RandomServer;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Overrides several BasePreferences accessors, namely the remote-command flags, partner name and
 * display name, some partner checks and setup XML parsing, so that they use the default preference
 * file held in mPreferences. The base constructor runs first with the same context.
 */
public class MobileSecurityPreferences extends BasePreferences {
    /**
     * Default shared preference file of the context, which every accessor below reads or writes.
     * apply updates the in-memory values at once and writes to disk in the background, so a later
     * getter on any instance sees the new value before the disk write finishes.
     */
    private SharedPreferences mPreferences;
    private final Context context;

    /**
     * Version name of the installed package, read once in the constructor; it stays null when the
     * package lookup throws.
     */
    private String m_versionName;

    /**
     * Holds the set of disabled scan engines; setup options and setLantaViaEnabled add or remove
     * engine types here so that the engine choice follows the stored flags.
     */
    private final EnginePreferences enginePref;

    private static final String SHOULD_SCAN = "SHOULD_SCAN";
    /**
     * ETag keys hold one opaque string per configuration section; the matching getters return an
     * empty string until a tag has been saved, and the setters store whatever string the caller
     * passes.
     */
    public static final String EULA_ETAG = "EULA_ETAG";
    public static final String PROFILE_ETAG = "PROFILE_ETAG";
    public static final String SCAN_ETAG = "SCAN_ETAG";
    public static final String APPLOCK_ETAG = "APPLOCK_ETAG";
    public static final String ANTITHEFT_ETAG = "ANTITHEFT_ETAG";
    public static final String ANTIPHISHING_ETAG = "ANTIPHISHING_ETAG";
    public static final String CALLFILTER_ETAG = "CALLFILTER_ETAG";
    public static final String PRIVACY_ETAG = "PRIVACY_ETAG";

    /**
     * Section configuration names; the getters fall back to Default when unset, except the
     * profile, which falls back to Private.
     */
    public static final String PROFILE = "PROFILE";
    public static final String SCAN_CONFIG = "SCAN_CONFIG";
    public static final String APPLOCK_CONFIG = "APPLOCK_CONFIG";
    public static final String ANTITHEFT_CONFIG = "ANTITHEFT_CONFIG";
    public static final String ANTIPHISHING_CONFIG = "ANTIPHISHING_CONFIG";
    public static final String CALLFILTER_CONFIG = "CALLFILTER_CONFIG";
    public static final String PRIVACY_CONFIG = "PRIVACY_CONFIG";

    /**
     * Per-section permission values are stored as plain ints with a default of 0; this class does
     * not interpret them.
     */
    public static final String PROFILE_PERMISSIONS = "PROFILE_PERMISSIONS";
    public static final String SCAN_PERMISSIONS = "SCAN_PERMISSIONS";
    public static final String APPLOCK_PERMISSIONS = "APPLOCK_PERMISSIONS";
    public static final String ANTITHEFT_PERMISSIONS = "ANTITHEFT_PERMISSIONS";
    public static final String ANTIPHISHING_PERMISSIONS = "ANTIPHISHING_PERMISSIONS";
    public static final String CALLFILTER_PERMISSIONS = "CALLFILTER_PERMISSIONS";
    public static final String PRIVACY_PERMISSIONS = "PRIVACY_PERMISSIONS";

    private static final String PROFILE_TYPE = "PROFILE_TYPE";

    /**
     * MMS keys; the incoming and outgoing id keys read as -1 until an id has been stored.
     */
    public static final String MMS_ENABLED = "MMS_ENABLED";
    public static final String MMS_PACKAGE_ID = "MMS_PACKAGE_ID";
    public static final String HAS_MMS_OUTGOING_ID = "HAS_MMS_OUTGOING_ID";
    public static final String HAS_MMS_INCOMING_ID = "HAS_MMS_INCOMING_ID";

    private static final String ALLOWED_TO_UPDATE = "ALLOWED_TO_UPDATE";

    private static final String NOTIFY_SIM_CHANGE = "NOTIFY_SIM_CHANGE";
    public static final String LOCK_ON_SIM_CHANGE = "LOCK_ON_SIM_CHANGE";
    private static final String LOCATE_SIM_CHANGE = "LOCATE_SIM_CHANGE";
    private static final String DETECT_SIM_CHANGE = "DETECT_SIM_CHANGE";
    public static final String EMAIL_FOR_LOCATION = "EMAIL_FOR_LOCATION";
    private static final String STORED_IMSI = "STORED_IMSI";
    public static final String ALLOW_REMOTE_MUTE = "ALLOW_REMOTE_MUTE";
    public static final String ALLOW_REMOTE_RING = "ALLOW_REMOTE_RING";
    public static final String ALLOW_REMOTE_LOCK = "ALLOW_REMOTE_LOCK";
    public static final String ALLOW_REMOTE_WIPE = "ALLOW_REMOTE_WIPE";
    public static final String ALLOW_REMOTE_LOCATE = "ALLOW_REMOTE_LOCATE";
    public static final String ALLOW_DEVICE_PASSWORD_SET = "ALLOW_DEVICE_PASSWORD_SET";
    public static final String ANTITHEFT_PASSWORD = "ANTITHEFT_PASSWORD";
    public static final String REMOTE_PASSWORD_RESET_SENDER = "REMOTE_PASSWORD_RESET_SENDER";
    public static final String ALLOW_REMOTE_PASSWORD_RESET = "ALLOW_REMOTE_PASSWORD_RESET";
    private static final String SMS_RECEIVER_CHECKED = "SMS_RECEIVER_CHECKED";
    private static final String SIM_CHANGE_SMS_RECEIVER = "SIM_CHANGE_SMS_RECEIVER";

    public static final String WEBSHIELD_ONLY_WLAN = "WEBSHIELD_ONLY_WLAN";
    public static final String WEBSHIELD_PHISHING_TIMEOUT = "WEBSHIELD_PHISHING_TIMEOUT";

    // Call filter
    private static final String BLOCK_INCOMING_CALLS = "BLOCK_INCOMING_CALLS";
    private static final String BLOCK_OUTGOING_CALLS = "BLOCK_OUTGOING_CALLS";
    private static final String ALLOW_UNKNOWN_NUMBERS = "ALLOW_UNKNOWN_NUMBERS";

    // Anti-Phishing
    public static final String SPOOF_DETECTION_ACTIVATED = "SPOOF_DETECTION_ACTIVATED";
    private static final String BSSID_ANALYSIS = "BSSID_ANALYSIS";
    private static final String CONTINUOUS_MODE = "CONTINUOUS_MODE";
    private static final String AUTO_DISCONNECT = "AUTO_DISCONNECT";
    private static final String TRUSTED_NETWORKS = "TRUSTED_NETWORKS";

    public static final String SPOOF_REPORT_SENDER = "SPOOF_REPORT_SENDER";

    private static final String CONTINUOUS_ARP_MAP = "CONTINUOUS_ARP_MAP";
    private static final String QUERIED_NETWORKS = "QUERIED_NETWORKS";

    private static final String FINGERPRINTS = "FINGERPRINTS";
    private static final String DOMAINS = "DOMAINS";

    private static final String WEBSHIELD_ACTIVATED = "WEBSHIELD_ACTIVATED";
    public static final String ENFORCE_ACCESSIBILITY_SERVICE = "ENFORCE_ACCESSIBILITY_SERVICE";
    private static final String WEBSHIELD_WAITING_FOR_ACCESSIBILITY = "WEBSHIELD_WAITING_FOR_ACCESSIBILITY";
    private static final String WEBSHIELD_FIRST_CHROME_START = "WEBSHIELD_FIRST_CHROME_START";
    public static final String WEBSHIELD_SHOW_CHROME_INFO = "WEBSHIELD_SHOW_CHROME_INFO";

    private static final String REGISTER_ACCOUNT_PREMIUM = "REGISTER_ACCOUNT_PREMIUM";

    private static final String OFFLINE_FALLBACK = "OFFLINE_FALLBACK";
    private static final String LANTAVIA_KILL_SWITCH = "LANTAVIA_KILL_SWITCH";
    private static final String ANTITHEFT_MD5 = "ANTITHEFT_MD5";

    // Additional config setting
    private static final String MMS_HOST_NOT_FOUND_WARNING = "MMS_HOST_NOT_FOUND_WARNING";

    // Locate
    private static final String MOCK_LOCATIONS_ALLOWED = "MOCK_LOCATIONS_ALLOWED";

    // Scanner
    private static final String SCAN_STARTED = "SCAN_STARTED";
    private static final String SHOWS_PUPS_SCAN = "SHOWS_PUPS_SCAN";

    // AppLock
    public static final String APP_PROTECTION_EMAIL = "APP_PROTECTION_EMAIL";
    public static final String APP_PROTECTION_QUESTION = "APP_PROTECTION_QUESTION";
    public static final String APP_PROTECTION_CUSTOM_QUESTION = "APP_PROTECTION_CUSTOM_QUESTION";
    public static final String APP_PROTECTION_ANSWER = "APP_PROTECTION_ANSWER";
    public static final String APP_PROTECTION_PASSWORD = "APP_PROTECTION_PASSWORD";
    public static final String APP_PROTECTION_ACTIVATED = "APP_PROTECTION_ACTIVATED";
    public static final String HEADSET_PROTECTION = "HEADSET_PROTECTION";
    public static final String APP_PROTECTION_DENY_BY_DEFAULT = "APP_PROTECTION_DENY_BY_DEFAULT";
    public static final String APP_PROTECTION_PROTECT_BY_DEFAULT = "APP_PROTECTION_PROTECT_BY_DEFAULT";
    public static final String MMS_NAME = "MMS_NAME";
    public static final String MMS_LOG_DETAILS = "MMS_LOG_DETAILS";
    private static final String MMS_SYNC_TIME = "MMS_SYNC_TIME";
    private static final String MMS_SYNC_TYPE = "MMS_SYNC_TYPE";

    public static final String MMS_EULA_SHOWN = "MMS_EULA_SHOWN";

    // FirstStart
    public static final String FIRST_START_DATETIME = "FRIST_START_DATETIME";

    // MMS Settings
    private static final String MMS_COMMON_SETTINGS_ETAG = "MMS_COMMON_SETTINGS_ETAG";
    private static final String MMS_COMMON_SETTINGS_HASH = "MMS_COMMON_SETTINGS_HASH";

    // Orange
    private static final String ORANGE_SHOW_SPLASH = "ORANGE_SHOW_SPLASH";

    // Compass
    private static final String COMPASS_WLAN_UPDATE_RESET = "COMPASS_WLAN_UPDATE_RESET";

    public static final String LATEST_NEWS_ID = "LATEST_NEWS_ID";

    private static final String MMS_APP_LIST_DIRTY = "MMS_APP_LIST_DIRTY";

    // Kidsguard
    private static final String KIDSGUARD_CONFIGURING = "KIDSGUARD_CONFIGURING";
    private static final String KIDSGUARD_TODDLER_ACTIVE = "KIDSGUARD_TODDLER_ACTIVE";
    private static final String KIDSGUARD_TEENAGER_ACTIVE = "KIDSGUARD_TEENAGER_ACTIVE";
    private static final String KIDSGUARD_PORTRAIT_COLUMNS = "KIDSGUARD_PORTRAIT_COLUMNS";
    private static final String KIDSGUARD_PORTRAIT_ROWS = "KIDSGUARD_PORTRAIT_ROWS";
    private static final String KIDSGUARD_LANDSCAPE_COLUMNS = "KIDSGUARD_LANDSCAPE_COLUMNS";
    private static final String KIDSGUARD_LANDSCAPE_ROWS = "KIDSGUARD_LANDSCAPE_ROWS";
    private static final String KIDSGUARD_APP_LAYOUT_SIZE = "KIDSGUARD_APP_LAYOUT_SIZE";
    private static final String KIDSGUARD_APP_ICON_SIZE = "KIDSGUARD_APP_ICON_SIZE";
    private static final String KIDSGUARD_HOME_BACKGROUND = "KIDSGUARD_HOME_BACKGROUND";
    private static final String KIDSGUARD_APP_BACKGROUND = "KIDSGUARD_APP_BACKGROUND";
    private static final String KIDSGUARD_LABEL_TEXTSIZE = "KIDSGUARD_LABEL_TEXTSIZE";
    private static final String KIDSGUARD_LABEL_COLOR = "KIDSGUARD_LABEL_COLOR";
    private static final String KIDSGUARD_RESET_OVERALL_USAGE_TIME = "KIDSGUARD_RESET_OVERALL_USAGE_TIME";
    private static final String KIDSGUARD_TIMESLICE_SAVE_DATE = "KIDSGUARD_TIMESLICE_SAVE_DATE";
    private static final String KIDSGUARD_TIMESLICE_CLEAR_DATE = "KIDSGUARD_TIMESLICE_CLEAR_DATE";
    private static final String KIDSGUARD_AIRPLANE_MODE = "KIDSGUARD_AIRPLANE_MODE";
    private static final String KIDSGUARD_WIFI_OFF = "KIDSGUARD_WIFI_OFF";
    private static final String KIDSGUARD_BLOCK_INCOMING_CALLS = "KIDSGUARD_BLOCK_INCOMING_CALLS";
    private static final String KIDSGUARD_FIX_VOLUME_KEYS_CALLS = "KIDSGUARD_FIX_VOLUME_KEYS_CALLS";
    private static final String KIDSGUARD_ALLOW_EMERGENCY_CALLS = "KIDSGUARD_ALLOW_EMERGENCY_CALLS";
    private static final String KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME_LIMIT = "KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME_LIMIT";
    private static final String KIDSGUARD_OVERALL_USAGE_TIME = "KIDSGUARD_OVERALL_USAGE_TIME";
    private static final String KIDSGUARD_USAGE_TIME_EXCEEDED_SHOWN = "KIDSGUARD_USAGE_TIME_EXCEEDED_SHOWN";
    private static final String KIDSGUARD_OVERALL_USAGE_TIME_LIMITED = "KIDSGUARD_OVERALL_USAGE_TIME_LIMITED";
    private static final String KIDSGUARD_BROWSER_MODE = "KIDSGUARD_BROWSER_MODE";
    private static final String KIDSGUARD_BROWSER_FRAGFINN_ENABLED = "KIDSGUARD_BROWSER_FRAGFINN_ENABLED";
    private static final String KIDSGUARD_VOLUME_RING = "KIDSGUARD_VOLUME_RING";
    private static final String KIDSGUARD_VOLUME_MEDIA = "KIDSGUARD_VOLUME_MEDIA";
    private static final String KIDSGUARD_VOLUME_NOTIFICATION = "KIDSGUARD_VOLUME_NOTIFICATION";
    private static final String KIDSGUARD_VOLUME_SYSTEM = "KIDSGUARD_VOLUME_SYSTEM";
    private static final String KIDSGUARD_RINGER_MODE = "KIDSGUARD_RINGER_MODE";

    public static final String BROWSER_ENABLED = "BROWSER_ENABLED";

    private static final String PRODUCT_ID = "PRODUCT_ID";

    // Orange License
    private static final String ORANGE_LICENSE_STATE = "ORANGE_LICENSE_STATE";

    public static final String CLEAR_ARP_EXCEPTION = "CLEAR_ARP_EXCEPTION";
    /**
     * Partner identifiers are compared with String.equals against the stored partner, so a match
     * must be exact and case-sensitive; a stored value that differs only in case selects no
     * partner.
     */
    private static final String OEM_BD_OFF = "bdOff";
    private static final String OEM_PARTNER_COMPASS = "compass";
    private static final String OEM_PARTNER_COMPASS_TEST = "litcity-test";
    private static final String OEM_PARTNER_TIETEAM = "tieteam";
    public static final String URL_COMPASS_START = "http://compass.example/start";
    public static final String URL_COMPASS_CANCEL = "http://compass.example/cancel";
    public static final String URL_COMPASS_TEST = "http://compass.example/cancel_stg";

    // E-Mail Password Reset
    public static final String PARENTS_APP_PROTECTION_EMAIL = "PARENTS_APP_PROTECTION_EMAIL";
    public static final String PARENTS_APP_PROTECTION_QUESTION = "PARENTS_APP_PROTECTION_QUESTION";
    public static final String PARENTS_APP_PROTECTION_CUSTOM_QUESTION = "PARENTS_APP_PROTECTION_CUSTOM_QUESTION";
    public static final String PARENTS_APP_PROTECTION_ANSWER = "PARENTS_APP_PROTECTION_ANSWER";
    public static final String PARENTS_APP_PROTECTION_PASSWORD = "PARENTS_APP_PROTECTION_PASSWORD";

    // SMS Password Reset
    public static final String SMS_COMMAND_PASSWORD = "SMS_COMMAND_PASSWORD";

    // OEM options
    private static final String OEMOPTION_PARTNER = "OEMOPTION_PARTNER";
    private static final String OEMOPTION_DISPLAY_NAME = "OEMOPTION_DISPLAYNAME";
    private static final String OEM_PARTNER_MICROTECH = "microtech";
    private static final String OEM_PARTNER_MICROSTATION = "microstation";
    private static final String OEM_PARTNER_GLOBALWISE = "gobalWise";

    // Hutchinson
    private static final String OEM_PARTNER_HUTCHINSON = "hutchinson";

    // Service State
    private static final String SERVICE_STATE = "SERVICE_STATE";

    // Signal Flare
    public static final String SIGNAL_FLARE_ENABLED = "SIGNAL_FLARE_ENABLED";
    private static final String SIGNAL_FLARE_FIRED = "SIGNAL_FLARE_FIRED";

    // RegisteredEmail
    public static final String REGISTERED_EMAIL = "REGISTERED_EMAIL";

    // ActionCenter & AppLock Parents/Kids
    private static final String PHONE_TYPE = "PHONE_TYPE";

    // Panic Button
    private static final String PANIC_BUTTON_SENDER = "PANIC_BUTTON_SENDER";

    // Volume Buttons for Zoom Hint
    private static final String ZOOM_HINT_SHOWN = "ZOOM_HINT_SHOWN";

    // locked Locations changed
    private static final String USAGECONTROL_LC_HAVE_CHANGED = "USAGECONTROL_LC_HAVE_CHANGED";

    // Multi device
    public static final String IS_MULTIDEVICE_LICENCE = "IS_MULTIDEVICE_LICENCE";
    public static final String MULTI_DEVICE_URL = "MULTI_DEVICE_URL";

    // Phone is locked
    private static final String USAGECONTROL_PHONE_IS_LOCKED = "USAGECONTROL_PHONE_IS_LOCKED";
    private static final String AC_PHONE_IS_LOCKED = "AC_PHONE_IS_LOCKED";

    // Lockstring
    private static final String LOCKSTRING = "LOCKSTRING";

    // Installed Apps
    private static final String PREF_SCANNED_INSTALLED_APPS = "PREF_SCANNED_INSTALLED_APPS";

    // Ipex Subscription
    public static final String IPX_SUBSCRIPTION_ACTIVE = "IPX_SUBSCRIPTION_ACTIVE";

    // Restarting
    private static final String WAIT_FOR_REBOOT = "WAIT_FOR_REBOOT";

    // PrivacyPolicies
    private static final String ARGUMENT_PREFERENCES_PRIVACY_POLICIES_IS_SHOWN = "ARGUMENT_PREFERENCES_PRIVACY_POLICIES_IS_SHOWN";

    // UsageStatisticsUnavailable
    private static final String ARGUMENT_PREFERENCES_USAGE_STATISTICS_UNAVAILABLE_SHOWN = "ARGUMENT_PREFERENCES_USAGE_STATISTICS_UNAVAILABLE_SHOWN";

    // Usage time value meaning no limit
    private static final long UNLIMITED_USAGE_TIME = 0;

    // Browser Startup
    private static final String BROWSER_STARTUP_PAGE = "BROWSER_STARTUP_PAGE";
    private static final String BROWSER_SPECIFIC_PAGE = "BROWSER_SPECIFIC_PAGE";
    private static final String DREI_LAST_PRESET_UPDATE = "DREI_LAST_PRESET_UPDATE";

    public static final String SECSRV_LAST_CHECKED_DOMAIN = "SECSRV_LAST_CHECKED_DOMAIN";
    private static final String LAST_ENCRYPTION_LOG = "LAST_ENCRYPTION_LOG";
    private static final String ENCRYPTION_SUCCESS = "ENCRYPTION_SUCCESS";
    private static final String LAST_DEVICE_ADMIN_REDIRECT = "LAST_DEVICE_ADMIN_REDIRECT";

    // Update Action Id
    private static final String UPDATE_ACTION_ID = "UPDATE_ACTION_ID";

    // Uninstall protection
    private static final String UNINSTALL_PROTECTION_ENABLED = "UNINSTALL_PROTECTION_ENABLED";

    // Http Requests for Phishing
    private static final String PREF_USE_HTTPS_SERVERS_FOR_PHISHING_REQUESTS = "PREF_USE_HTTPS_SERVERS_FOR_PHISHING_REQUESTS";

    private static final String ADJUST_TRACKER = "ADJUST_TRACKER";
    private static final String ANTITHEFT_STARTED = "ANTITHEFT_STARTED";
    private static final String ANTI_PHISHING_STARTED = "ANTI_PHISHING_STARTED";
    private static final String APP_STORE_ALLOWED = "APP_STORE_ALLOWED";
    private static final String AUTH_FINISHED = "AUTH_FINISHED";
    private static final String AUTH_TRIGGERED_BY_INTENT = "AUTH_TRIGGERED_BY_INTENT";
    public static final String BD_ENGINE_ENABLED = "BD_ENGINE_ENABLED";
    private static final String BD_ENGINE_ENABLED_BUILD = "BD_ENGINE_ENABLED_BUILD";
    private static final String CACHE_PHISHING_RESPONSES = "CACHE_PHISHING_RESPONSES";
    private static final String CALL_FILTER_MIGRATE = "CALL_FILTER_MIGRATE";
    private static final String CALL_FILTER_STARTED = "CALL_FILTER_STARTED";
    private static final String DEBUG_BD_CHANGED = "DEBUG_BD_CHANGED";
    public static final String DIALOG_ADVANCED_OPTIONS = "DIALOG_ADVANCED_OPTIONS";
    public static final String DIALOG_TRUSTED_NETWORKS = "DIALOG_TRUSTED_NETWORKS";
    private static final String DOWNLOAD_BUILD_FLAVOR = "download";
    public static final String FIRST_START = "FIRST_START";
    private static final String GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID";
    private static final String GCM_SENDER_ID = "GCM_SENDER_ID";
    private static final String GOOGLE_BUILD_FLAVOR = "google";
    private static final String GOOGLE_ECO = "google-eco";
    private static final String GOOGLE_FREEMIUM = "google-freemium";
    private static final String GOOGLE_MAPS_API = "GOOGLE_MAPS_API";
    private static final String HEADSET_STATE = "HEADSET_STATE";
    private static final String INITIALIZE_KIDSGUARD = "INITIALIZE_KIDSGUARD";
    private static final String INITIAL_OEM_PARTNER = "INITIAL_OEM_PARTNER";
    private static final String KIDSGUARD_INITIALIZED = "KIDSGUARD_INITIALIZED";
    private static final String KIDSGUARD_TEENAGER_UI = "KIDSGUARD_TEENAGER_UI";
    private static final String LAST_LOGIN_LIMIT_CHECK = "LAST_LOGIN_LIMIT_CHECK";
    private static final String LAUNCHER_INCOMPATIBILITY = "LAUNCHER_INCOMPATIBILITY";
    private static final String LITCITY_USAGE_STATISTICS_UPDATE_INFO = "LITCITY_USAGE_STATISTICS_UPDATE_INFO";
    private static final String LOGIN_VERIFIED_BUT_EXPIRED = "LOGIN_VERIFIED_BUT_EXPIRED";
    private static final String MMS_ACCESS_KEY = "MMS_ACCESS_KEY";
    public static final String MMS_LAST_CONNECT_SUCCEEDED = "MMS_LAST_CONNECT_SUCCEEDED";
    public static final String MMS_PASSWORD = "MMS_PASSWORD";
    private static final String MMS_SECRET_ACCESS_KEY = "MMS_SECRET_ACCESS_KEY";
    public static final String MMS_SERVER = "MMS_SERVER";
    private static final String OEM_PARTNER_ORANGE = "orange";
    private static final String OEM_PARTNER_SAP = "sap";
    private static final String OEM_PARTNER_UNITYMEDIA = "unitymedia";
    private static final String PREF_VERSION_CODE = "PREF_VERSION_CODE";
    private static final String PRIVACY_ENABLED_BUILD = "PRIVACY_ENABLED_BUILD";
    private static final String PRIVACY_STARTED = "PRIVACY_STARTED";
    public static final String SCAN_ENGINE_ENABLED = "SCAN_ENGINE_ENABLED";
    public static final String SPOOF_SEND_REPORT = "SPOOF_SEND_REPORT";
    private static final String SUPPORT_PREFS_UNLOCKED = "SUPPORT_PREFS_UNLOCKED";
    private static final String SYNC_INTERVALL = "SYNC_INTERVALL";
    private static final String SYNC_INTERVALL_WLAN = "SYNC_INTERVALL_WLAN";
    private static final String TIMES_EXPIRATION_NOTIFICATION_SHOWN = "TIMES_EXPIRATION_NOTIFICATION_SHOWN";
    private static final String USE_UM_TEST_SERVER = "USE_UM_TEST_SERVER";
    public static final String VPN_EMAIL = "VPN_EMAIL";
    public static final String VPN_PASSWORD = "VPN_PASSWORD";
    public static final String WIZARD_AUTH_SUCCESSFUL = "WIZARD_AUTH_SUCCESSFUL";
    private static final String WIZARD_SHOWN = "WIZARD_SHOWN";

    /**
     * Static, so every instance in the process shares it: once one instance has derived the
     * partner login, later constructors skip initOemOptions. It stays false while phone-state
     * permission is missing, so each new instance tries again until the permission is granted.
     */
    private static volatile boolean oemInitialized=false;

    /**
     * Second handle on the constructor's context. initOemOptions and the setup-XML handling use
     * it, and both check it for null before use.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Builds on BasePreferences, opens the default preference file and the engine preferences,
     * runs the one-time partner login derivation, and finally reads the version name.
     */
    public MobileSecurityPreferences(final Context context) {
        super(context);
        this.context = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        enginePref = new EnginePreferences(context);
        contextWeakReference = new WeakReference<>(context);
        // The partner login below reads the IMSI, so it runs only with READ_PHONE_STATE granted;
        // the flag is set only after initOemOptions has returned.
        if (!oemInitialized && PermissionsHelperActivity.isPermissionsGranted(context, android.Manifest.permission.READ_PHONE_STATE)) {
            initOemOptions();
            oemInitialized = true;
        }
        // A failed package lookup is only printed; getVersionName then returns null instead of the
        // constructor failing.
        try {
            m_versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (RuntimeException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setShouldScan(boolean state) {
        mPreferences.edit().putBoolean(SHOULD_SCAN, state).apply();
    }

    /**
     * The default is true for every partner except the two values accepted by the partner check
     * used here, so those builds start without scanning until setShouldScan stores a value.
     */
    public boolean shouldScan() {
        return mPreferences.getBoolean(SHOULD_SCAN, !isCompassOemVersion());
    }

    public String getVersionName(){
        return m_versionName;
    }

    /**
     * Derives an update login for one partner value only and hands it to useOemUpdateLogin. For
     * every other partner, or once the context has been collected, it does nothing. In debug mode
     * a fixed login is used. Otherwise the username is the IMSI with a prefix and the password is
     * cut from an MD5 hex string of it.
     */
    private void initOemOptions() {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            final Context context = contextWeakReference.get();
            if (isOrangeOemVersion()) {
                final String imsi = MyUtil.getNormalizedIMSI(context);
                String username = "", password = "";
                if (Util.isDebugMode(context)) {
                    // fixed debug login with #o prefix
                    username = "#oDEBUG_USERNAME_PLACEHOLDER";
                    password = "DEBUG_PASSWORD_PLACEHOLDER";
                } else if (imsi.length() > 0) {
                    // The password starts as the raw IMSI and keeps that value if the hashing
                    // below throws, because the catch only logs.
                    username = "#o" + imsi;
                    password = imsi;
                    try {
                        final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                        // Every 0 digit is replaced by the letter O before hashing, so the digest
                        // covers the changed text, not the IMSI itself; getBytes uses the platform
                        // default charset.
                        messageDigest.update(imsi.replace("0", "O").getBytes());
                        final byte[] messageDigestBytes = messageDigest.digest();
                        final StringBuffer hexStringBuffer = new StringBuffer();
                        for (int i = 0; i < messageDigestBytes.length; i++) {
                            // Integer.toHexString drops leading zeros, so each of the 16 digest
                            // bytes adds one or two characters: 0x0A gives a, while 0xAB gives ab.
                            // The string is therefore 16 to 32 characters long, not a fixed 32.
                            hexStringBuffer.append(Integer.toHexString(0xFF & messageDigestBytes[i]));
                        }
                        // Keeps the 14 characters at indices 3 to 16. A string shorter than 17
                        // characters makes substring throw; the catch logs it and the password
                        // stays the IMSI.
                        password = hexStringBuffer.toString().substring(3, 17);
                    } catch (Exception ex) {
                        Log.error("MD5 conversion failed: " + ex.getMessage(), this.getClass().getName());
                    }
                }
                // A fresh BasePreferences on the same context receives the login, so none of this
                // object's fields hold it.
                final BasePreferences prefs = new BasePreferences(context);
                prefs.useOemUpdateLogin(username, password);
            }
        }
    }

    @Override
    public void printAllToInfo() {
        // Logs every stored entry whose value is a String, Boolean or Integer at debug level as
        // key:value; Long, Float and string-set entries are skipped.
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                Log.debug(entry.getKey() + ":" + entry.getValue(), this.getClass().getName());
            } else if (entry.getValue() instanceof Boolean) {
                Log.debug(entry.getKey() + ":" + entry.getValue(), this.getClass().getName());
            } else if (entry.getValue() instanceof Integer) {
                Log.debug(entry.getKey() + ":" + entry.getValue(), this.getClass().getName());
            }
        }
    }

    /**
     * Stores the whole set under one key, replacing any earlier set.
     */
    public void setScannedInstalledApps(Set<String> packageNames) {
        mPreferences.edit().putStringSet(PREF_SCANNED_INSTALLED_APPS, packageNames).apply();
    }

    /**
     * Returns null, not an empty set, when nothing has been stored yet, so callers must check for
     * null before iterating.
     */
    public Set<String> getScannedInstalledApps() {
        return mPreferences.getStringSet(PREF_SCANNED_INSTALLED_APPS, null);
    }

    public boolean getUseHttpsServersForPhishingRequests() {
        // While no value is stored, MyUtil recomputes the default on every call, so the result can
        // change between calls; once the setter has stored a value, that value wins.
        return mPreferences.getBoolean(PREF_USE_HTTPS_SERVERS_FOR_PHISHING_REQUESTS, MyUtil.httpsPhishingCheckServersUsable(context));
    }

    public void setUseHttpsServersForPhishingRequests(boolean state) {
        mPreferences.edit().putBoolean(PREF_USE_HTTPS_SERVERS_FOR_PHISHING_REQUESTS, state).apply();
    }

    /*
     * Kidsguard Usage Time Limitation
     */

    public long getTimeSliceClearDate() {
        // Both time-slice dates default to 0 when never stored.
        return mPreferences.getLong(KIDSGUARD_TIMESLICE_CLEAR_DATE, 0);
    }

    public void setTimeSliceClearDate(final long date) {
        mPreferences.edit().putLong(KIDSGUARD_TIMESLICE_CLEAR_DATE, date).apply();
    }

    public long getTimeSliceSaveDate() {
        return mPreferences.getLong(KIDSGUARD_TIMESLICE_SAVE_DATE, 0L);
    }

    public void setTimeSliceSaveDate(final long date) {
        mPreferences.edit().putLong(KIDSGUARD_TIMESLICE_SAVE_DATE, date).apply();
    }

    public void setCallFilterNeedsToMigrate(final boolean needsMigration) {
        mPreferences.edit().putBoolean(CALL_FILTER_MIGRATE, needsMigration).apply();
    }

    public boolean getCallFilterNeedsToMigrate() {
        return mPreferences.getBoolean(CALL_FILTER_MIGRATE, false);
    }

    public int getKidsguardVolumeRing() {
        return mPreferences.getInt(KIDSGUARD_VOLUME_RING, 0);
    }

    public void setKidsguardVolumeRing(final int appLockVolumeRing) {
        mPreferences.edit().putInt(KIDSGUARD_VOLUME_RING, appLockVolumeRing).apply();
    }

    public int getKidsguardVolumeMedia() {
        return mPreferences.getInt(KIDSGUARD_VOLUME_MEDIA, 0);
    }

    public void setKidsguardVolumeMedia(final int appLockVolumeMedia) {
        mPreferences.edit().putInt(KIDSGUARD_VOLUME_MEDIA, appLockVolumeMedia).apply();
    }

    public int getKidsguardRingerMode() {
        // Defaults to AudioManager.RINGER_MODE_NORMAL, while the saved volume levels around it
        // default to 0.
        return mPreferences.getInt(KIDSGUARD_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
    }

    public void setKidsguardRingerMode(final int appLockRingerMode) {
        mPreferences.edit().putInt(KIDSGUARD_RINGER_MODE, appLockRingerMode).apply();
    }

    public int getKidsguardVolumeNotification() {
        return mPreferences.getInt(KIDSGUARD_VOLUME_NOTIFICATION, 0);
    }

    public void setKidsguardVolumeNotification(final int appLockVolumeNotification) {
        mPreferences.edit().putInt(KIDSGUARD_VOLUME_NOTIFICATION, appLockVolumeNotification).apply();
    }

    public int getKidsguardVolumeSystem() {
        return mPreferences.getInt(KIDSGUARD_VOLUME_SYSTEM, 0);
    }

    public void setKidsguardVolumeSystem(final int appLockVolumeSystem) {
        mPreferences.edit().putInt(KIDSGUARD_VOLUME_SYSTEM, appLockVolumeSystem).apply();
    }

    public boolean initializeKidsguard() {
        // Returns the stored request flag, false by default; whether setup has already run is
        // tracked separately by isKidsguardInitialized.
        return mPreferences.getBoolean(INITIALIZE_KIDSGUARD, false);
    }

    public void setInitializeKidsguard(final boolean newState) {
        mPreferences.edit().putBoolean(INITIALIZE_KIDSGUARD, newState).apply();
    }

    public boolean isMMSNotFoundWarningShown() {
        return mPreferences.getBoolean(MMS_HOST_NOT_FOUND_WARNING, false);
    }

    public void setMMSNotFoundWarningShown(final boolean shown) {
        mPreferences.edit().putBoolean(MMS_HOST_NOT_FOUND_WARNING, shown).apply();
    }

    public void setMockLocationsAllowed(final boolean state) {
        mPreferences.edit().putBoolean(MOCK_LOCATIONS_ALLOWED, state).apply();
    }

    public boolean isMockLocationAllowed() {
        return mPreferences.getBoolean(MOCK_LOCATIONS_ALLOWED, false);
    }

    public void setServiceState(final int state){
        mPreferences.edit().putInt(SERVICE_STATE, state).apply();
    }

    public int getServiceState(){
        return mPreferences.getInt(SERVICE_STATE, 0);
    }

    public boolean isLantaViaKillSwitch() {
        return mPreferences.getBoolean(LANTAVIA_KILL_SWITCH, false);
    }

    public boolean isOfflineAsFallbackDisabled() {
        // Reads the same OFFLINE_FALLBACK key that setOfflineAsFallback writes, so storing true
        // through that setter makes this getter return true.
        return mPreferences.getBoolean(OFFLINE_FALLBACK, false);
    }

    public void setLantaViaKillSwitch(boolean lantaViaKillSwitch) {
        mPreferences.edit().putBoolean(LANTAVIA_KILL_SWITCH, lantaViaKillSwitch).apply();
    }

    public void setOfflineAsFallback(boolean offlineAsFallback) {
        mPreferences.edit().putBoolean(OFFLINE_FALLBACK, offlineAsFallback).apply();
    }

    public String getAntitheftMd5() {
        return mPreferences.getString(ANTITHEFT_MD5, "");
    }

    public void setAntitheftMd5(String md5) {
        mPreferences.edit().putString(ANTITHEFT_MD5, md5).apply();
    }

    public void resetAllLastLockedHistory() {
        // Clears the unlock timestamps under the keys lc0 to lc29, each with its own synchronous
        // commit; ids of 30 or more, and the lcid entry written by setLastLockedLC, stay in place.
        for (int k = 0; k < 30; k++)
            removeLastUnlockedLC("" + k);

        // Marks the locked locations as changed afterwards, so lockedLocationsHaveChanged returns
        // true after a reset.
        setLockedLocationsChanged(true);
    }

    /**
     * Returns true only after setCallFilterStarted(true) has been stored. The anti-phishing,
     * privacy and anti-theft start flags below follow the same pattern, each with its own key.
     */
    public boolean isFirstCallfilterStart() {
        return mPreferences.getBoolean(CALL_FILTER_STARTED, false);
    }

    public void setCallFilterStarted(boolean callFilterStarted) {
        mPreferences.edit().putBoolean(CALL_FILTER_STARTED, callFilterStarted).apply();
    }

    public boolean isFirstAntiPhishingStart() {
        return mPreferences.getBoolean(ANTI_PHISHING_STARTED, false);
    }

    public void setFirstAntiPhishingStart(boolean callFilterStarted) {
        mPreferences.edit().putBoolean(ANTI_PHISHING_STARTED, callFilterStarted).apply();
    }

    public boolean isFirstPrivacyStart() {
        return mPreferences.getBoolean(PRIVACY_STARTED, false);
    }

    public void setPrivacyStarted(boolean callFilterStarted) {
        mPreferences.edit().putBoolean(PRIVACY_STARTED, callFilterStarted).apply();
    }

    public boolean isFirstAntitheftStart() {
        return mPreferences.getBoolean(ANTITHEFT_STARTED, false);
    }

    public void setAntitheftStarted(boolean antitheftStarted) {
        mPreferences.edit().putBoolean(ANTITHEFT_STARTED, antitheftStarted).apply();
    }

    public boolean showOrangeSplash() {
        // Defaults to true, so the splash counts as wanted until its setter stores false.
        return mPreferences.getBoolean(ORANGE_SHOW_SPLASH, true);
    }

    public boolean wasCompassWlanUpdateReset() {
        return mPreferences.getBoolean(COMPASS_WLAN_UPDATE_RESET, false);
    }

    public boolean checkedForSMSReceivers() {
        return mPreferences.getBoolean(SMS_RECEIVER_CHECKED, false);
    }

    public String getSimChangeSmsReceiver() {
        return mPreferences.getString(SIM_CHANGE_SMS_RECEIVER, "");
    }

    public boolean locateOnSimChange() {
        return mPreferences.getBoolean(LOCATE_SIM_CHANGE, false);
    }

    public boolean notifyOnSimChange() {
        return mPreferences.getBoolean(NOTIFY_SIM_CHANGE, false);
    }

    public boolean lockOnSimChange() {
        // When UsageStatisticsHelper reports the statistics as not available while
        // isUsageStatisticsAvailableOrAndroidBelowL is true, the stored flag is returned.
        // Otherwise the stored flag counts only while usage statistics are enabled, and the result
        // is false when they are not. The stored value itself never changes, so it takes effect
        // again once access is enabled.
        if (!UsageStatisticsHelper.isAvailable(context) && UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(context)) {
            return mPreferences.getBoolean(LOCK_ON_SIM_CHANGE, false);
        }
        if (UsageStatisticsHelper.isEnabled(context)) {
            return mPreferences.getBoolean(LOCK_ON_SIM_CHANGE, false);
        } else {
            return false;
        }
    }

    public boolean detectSimChange() {
        return mPreferences.getBoolean(DETECT_SIM_CHANGE, false);
    }

    public String getStoredIMSI() {
        return mPreferences.getString(STORED_IMSI, "");
    }

    // ANTITHEFT COMMANDS:
    public boolean getAllowRemoteMute() {
        return mPreferences.getBoolean(ALLOW_REMOTE_MUTE, false);
    }

    public boolean getAllowRemoteRing() {
        return mPreferences.getBoolean(ALLOW_REMOTE_RING, false);
    }

    @Override
    public boolean getAllowRemoteLock() {
        // Same usage-statistics gate as lockOnSimChange: with statistics access disabled, remote
        // lock reports false even when the stored flag is true.
        if (!UsageStatisticsHelper.isAvailable(context) && UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(context)) {
            return mPreferences.getBoolean(ALLOW_REMOTE_LOCK, false);
        }
        if (UsageStatisticsHelper.isEnabled(context)) {
            return mPreferences.getBoolean(ALLOW_REMOTE_LOCK, false);
        } else {
            return false;
        }
    }

    @Override
    public boolean getAllowRemoteWipe() {
        return mPreferences.getBoolean(ALLOW_REMOTE_WIPE, false);
    }

    @Override
    public boolean getAllowRemoteLocate() {
        return mPreferences.getBoolean(ALLOW_REMOTE_LOCATE, false);
    }

    public boolean getAllowDevicePasswordSet() {
        return mPreferences.getBoolean(ALLOW_DEVICE_PASSWORD_SET, false);
    }

    @Override
    public boolean getAllowRemotePasswordReset() {
        return mPreferences.getBoolean(ALLOW_REMOTE_PASSWORD_RESET, false);
    }

    public boolean isAntiTheftEnabled() {
        // True when any of these eight flags is on. Remote lock and lock-on-SIM-change pass
        // through the usage-statistics gate, so they count only while that gate allows them.
        // Notify-on-SIM-change, SIM-change detection and remote password reset do not make
        // anti-theft count as enabled.
        return (getAllowDevicePasswordSet() || getAllowRemoteLocate() || getAllowRemoteLock() || getAllowRemoteMute() || getAllowRemoteRing() || getAllowRemoteWipe() || locateOnSimChange() || lockOnSimChange());
    }

    public String getEmailForLocation() {
        return mPreferences.getString(EMAIL_FOR_LOCATION, "");
    }

    public String getRemotePasswordResetSender() {
        return mPreferences.getString(REMOTE_PASSWORD_RESET_SENDER, "");
    }

    public String getBlockIncomingCalls() {
        return mPreferences.getString(BLOCK_INCOMING_CALLS, "");
    }

    public String getBlockOutgoingCalls() {
        return mPreferences.getString(BLOCK_OUTGOING_CALLS, "");
    }

    public boolean getAllowUnknownNumbers() {
        // Unlike the other call-filter values, unknown numbers are allowed by default.
        return mPreferences.getBoolean(ALLOW_UNKNOWN_NUMBERS, true);
    }

    public String getProfile() {
        // The profile name defaults to Private. The numeric profile type has its own key and falls
        // back to Profile.Types.PRIVATE, and the two are stored independently, so setting one
        // leaves the other unchanged.
        return mPreferences.getString(PROFILE, "Private");
    }

    public int getProfileType() {
        return mPreferences.getInt(PROFILE_TYPE, Profile.Types.PRIVATE);
    }

    /**
     * The phone type has its own key with Reactions.PhoneTypes.PRIVATE as default, separate from
     * the profile type.
     */
    public int getPhoneType() { return mPreferences.getInt(PHONE_TYPE, Reactions.PhoneTypes.PRIVATE); }

    public String getScanConfig() {
        return mPreferences.getString(SCAN_CONFIG, "Default");
    }

    public String getApplockConfig() {
        return mPreferences.getString(APPLOCK_CONFIG, "Default");
    }

    public String getAntitheftConfig() {
        return mPreferences.getString(ANTITHEFT_CONFIG, "Default");
    }

    public String getAntiphishingConfig() {
        return mPreferences.getString(ANTIPHISHING_CONFIG, "Default");
    }

    public String getCallfilterConfig() {
        return mPreferences.getString(CALLFILTER_CONFIG, "Default");
    }

    public String getPrivacyConfig() {
        return mPreferences.getString(PRIVACY_CONFIG, "Default");
    }

    public int getProfilePermissions() {
        return mPreferences.getInt(PROFILE_PERMISSIONS, 0);
    }

    public int getScanPermissions() {
        return mPreferences.getInt(SCAN_PERMISSIONS, 0);
    }

    public int getApplockPermissions() {
        return mPreferences.getInt(APPLOCK_PERMISSIONS, 0);
    }

    public int getAntitheftPermissions() {
        return mPreferences.getInt(ANTITHEFT_PERMISSIONS, 0);
    }

    public int getAntiphishingPermissions() {
        return mPreferences.getInt(ANTIPHISHING_PERMISSIONS, 0);
    }

    /**
     * Returns the stored outgoing id as an int, not a boolean, or -1 when none has been stored;
     * the incoming variant below works the same way.
     */
    public int isMMSOutgoingSet() {
        return mPreferences.getInt(HAS_MMS_OUTGOING_ID, -1);
    }

    public int isMMSIncomingSet() {
        return mPreferences.getInt(HAS_MMS_INCOMING_ID, -1);
    }

    public void setMMSOutgoingId(int id) {
        mPreferences.edit().putInt(HAS_MMS_OUTGOING_ID, id).apply();
    }

    public void setMMSIncomingId(int id) {
        mPreferences.edit().putInt(HAS_MMS_INCOMING_ID, id).apply();
    }

    public int getCallfilterPermissions() {
        return mPreferences.getInt(CALLFILTER_PERMISSIONS, 0);
    }

    public int getPrivacyPermissions() {
        return mPreferences.getInt(PRIVACY_PERMISSIONS, 0);
    }

    public String getEulaETag() {
        return mPreferences.getString(EULA_ETAG, "");
    }

    public String getProfileETag() {
        return mPreferences.getString(PROFILE_ETAG, "");
    }

    public String getScanETag() {
        return mPreferences.getString(SCAN_ETAG, "");
    }

    public String getApplockETag() {
        return mPreferences.getString(APPLOCK_ETAG, "");
    }

    public String getAntitheftETag() {
        return mPreferences.getString(ANTITHEFT_ETAG, "");
    }

    public String getAntiphishingETag() {
        return mPreferences.getString(ANTIPHISHING_ETAG, "");
    }

    public String getCallfilterETag() {
        return mPreferences.getString(CALLFILTER_ETAG, "");
    }

    public String getPrivacyETag() {
        return "";
    }

    public String getAppProtectionEmail() {
        return mPreferences.getString(APP_PROTECTION_EMAIL, "");
    }

    public String getAppProtectionQuestion() {
        // The question defaults to the string 1, not an empty string, so this getter returns empty
        // only when a caller stored an empty value.
        return mPreferences.getString(APP_PROTECTION_QUESTION, "1");
    }

    public String getAppProtectionCustomQuestion() {
        return mPreferences.getString(APP_PROTECTION_CUSTOM_QUESTION, "");
    }

    public String getAppProtectionAnswer() {
        return mPreferences.getString(APP_PROTECTION_ANSWER, "");
    }

    public boolean isPasswordValid(final String enteredPassword) {
        // Accepts the entry if it equals either stored password, and an empty stored password
        // never matches. Both stored values come through the getters below, so each is cut to five
        // characters before the comparison.
        final String antiTheftPassword = getAntitheftPassword();
        final String applockPassword = getApplockPassword();
        // Example: a stored anti-theft password 123456 is read as 12345, so entering 12345 returns
        // true and entering 123456 returns false. The app-lock password is checked the same way
        // when the first test fails.
        return (!"".equals(antiTheftPassword) && antiTheftPassword.equals(enteredPassword)) || (!"".equals(applockPassword) && applockPassword.equals(enteredPassword));
    }

    public boolean isPasswordEmpty() {
        // True only when both passwords are empty; neither getter can return null, since both
        // default to an empty string.
        return TextUtils.isEmpty(getAntitheftPassword()) && TextUtils.isEmpty(getApplockPassword());
    }

    public String getAntitheftPassword() {
        String password = mPreferences.getString(ANTITHEFT_PASSWORD, "");
        // Only the first five characters count: a stored abcdefg comes back as abcde, and values
        // of five characters or fewer come back unchanged. setAntitheftPassword stores the full
        // string.
        if (password.length() > 5)
            password = password.substring(0, 5);
        return password;
    }

    public String getApplockPassword() {
        String password = mPreferences.getString(APP_PROTECTION_PASSWORD, "");
        // Same five-character cut as the anti-theft password, applied to the app-lock key.
        if (password.length() > 5)
            password  = password.substring(0, 5);

        return password;
    }

    public boolean isAppProtectionActivated() {
        // Same usage-statistics gate as lockOnSimChange; with statistics access disabled, this
        // reports false even when the stored flag is true.
        if (!UsageStatisticsHelper.isAvailable(context) && UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(context)) {
            return mPreferences.getBoolean(APP_PROTECTION_ACTIVATED, false);
        }
        if (UsageStatisticsHelper.isEnabled(context)) {
            return mPreferences.getBoolean(APP_PROTECTION_ACTIVATED, false);
        } else {
            return false;
        }
    }

    public boolean isAppDeniedByDefault() {
        return mPreferences.getBoolean(APP_PROTECTION_DENY_BY_DEFAULT, false);
    }

    public boolean isAppProtectedByDefault() {
        return mPreferences.getBoolean(APP_PROTECTION_PROTECT_BY_DEFAULT, false);
    }

    @Override
    public String getOemPartner() {
        // Stored partner name, empty until setOemPartner or the setup XML writes one; every
        // partner check below compares against this value.
        return mPreferences.getString(OEMOPTION_PARTNER, "");
    }

    @Override
    public String getOemDisplayName() {
        return mPreferences.getString(OEMOPTION_DISPLAY_NAME, "");
    }

    public void setInitialOemPartner(final String initialOemPartner) {
        // Write-once: the value is stored only while the current initial partner is empty.
        // Example: after setInitialOemPartner(a), a later setInitialOemPartner(b) leaves a in
        // place, while setOemPartner can still change the current partner.
        if ("".equals(getInitialOemPartner())) {
            mPreferences.edit().putString(INITIAL_OEM_PARTNER, initialOemPartner).apply();
        }
    }

    public String getInitialOemPartner() {
        return mPreferences.getString(INITIAL_OEM_PARTNER, "");
    }

    @Override
    public boolean isOrangeOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_ORANGE);
    }

    public boolean isInitialUnitymediaOemVersion() {
        return getInitialOemPartner().equals(OEM_PARTNER_UNITYMEDIA);
    }

    public boolean isCompassOemVersion() {
        // Accepts either of two partner constants, the regular one and the test one; the next
        // method matches only the test one.
        return getOemPartner().equals(OEM_PARTNER_COMPASS) || getOemPartner().equals(OEM_PARTNER_COMPASS_TEST);
    }

    public boolean isCompassOemTest() {
        return getOemPartner().equals(OEM_PARTNER_COMPASS_TEST);
    }

    public boolean isSapOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_SAP);
    }

    @Override
    public boolean isHutchinsonOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_HUTCHINSON);
    }

    public int getOrangeLicenseState() {
        return mPreferences.getInt(ORANGE_LICENSE_STATE, 0);
    }

    public boolean isGoogleFreemium() {
        // Also true for the eco partner, so both values pass this check.
        return getOemPartner().equals(GOOGLE_FREEMIUM) || isEcoVersion();
    }

    public boolean isMicroTechOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_MICROTECH);
    }

    public boolean isMicrostationOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_MICROSTATION);
    }

    public boolean isGlobalWiseVersion() {
        return getOemPartner().equals(OEM_PARTNER_GLOBALWISE);
    }

    public boolean isTieTeamVersion() {
        return getOemPartner().equals(OEM_PARTNER_TIETEAM);
    }

    public boolean isEcoVersion() {
        return getOemPartner().equals(GOOGLE_ECO);
    }

    public boolean isBDOffVersion() {
        return getOemPartner().equals(OEM_BD_OFF);
    }

    public boolean isSpoofDetectionActivated() {
        return mPreferences.getBoolean(SPOOF_DETECTION_ACTIVATED, false);
    }

    public boolean isBssidAnalysis() {
        return mPreferences.getBoolean(BSSID_ANALYSIS, false);
    }

    public boolean isContinuousMode() {
        return mPreferences.getBoolean(CONTINUOUS_MODE, false);
    }

    public boolean doAutoDisconnect() {
        return mPreferences.getBoolean(AUTO_DISCONNECT, false);
    }

    public String getTrustedNetworks() {
        return mPreferences.getString(TRUSTED_NETWORKS, "");
    }

    /**
     * Getter and setter both use the SPOOF_REPORT_SENDER key, even though the method names speak
     * of ARP.
     */
    public String getArpReportSender() {
        return mPreferences.getString(SPOOF_REPORT_SENDER, "");
    }

    public String getQueriedNetworks() {
        return mPreferences.getString(QUERIED_NETWORKS, "");
    }

    public String getArpMap() {
        return mPreferences.getString(CONTINUOUS_ARP_MAP, "");
    }

    public void saveVerifiedFingerprints(String[] fingerprints) {
        final SharedPreferences.Editor editor = mPreferences.edit();

        // Stores a count under FINGERPRINTS_size and one key per element, FINGERPRINTS_0,
        // FINGERPRINTS_1 and so on, in one editor so that all are applied together. Saving a
        // shorter array overwrites the count; older keys beyond the new count stay in the file but
        // are no longer read.
        editor.putInt(FINGERPRINTS + "_size", fingerprints.length);

        for (int i = 0; i < fingerprints.length; i++) {
            editor.putString(FINGERPRINTS + "_" + i, fingerprints[i]);
        }

        editor.apply();
    }

    public String[] getTrustedFingerprints() {
        // Reads back exactly as many elements as the stored count, and returns an empty array when
        // nothing was saved; a missing element key reads as an empty string. Example: a saved
        // count of 2 reads FINGERPRINTS_0 and FINGERPRINTS_1.
        int size = mPreferences.getInt(FINGERPRINTS + "_size", 0);
        String[] result = new String[size];

        for (int i = 0; i < size; i++) {
            result[i] = mPreferences.getString(FINGERPRINTS + "_" + i, "");
        }

        return result;
    }

    public void saveVerifiedDomains(String[] domains) {
        final SharedPreferences.Editor editor = mPreferences.edit();

        // Same count-plus-indexed-keys layout as the fingerprints, under the DOMAINS prefix.
        editor.putInt(DOMAINS + "_size", domains.length);

        for (int i = 0; i < domains.length; i++) {
            editor.putString(DOMAINS + "_" + i, domains[i]);
        }

        editor.apply();
    }

    public String[] getTrustedDomanis() {
        int size = mPreferences.getInt(DOMAINS + "_size", 0);
        String[] result = new String[size];

        for (int i = 0; i < size; i++) {
            result[i] = mPreferences.getString(DOMAINS + "_" + i, "");
        }

        return result;
    }

    public boolean isWebshieldActivated() {
        return mPreferences.getBoolean(WEBSHIELD_ACTIVATED, false);
    }

    public boolean isWaitingForUserToEnOrDisableAccessibilityService() {
        // The stored flag counts only on API 21 and newer; on older releases this always returns
        // false, whatever was stored.
        return mPreferences.getBoolean(WEBSHIELD_WAITING_FOR_ACCESSIBILITY, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public boolean isFirstChromeStart() {
        // The first-start flag and the info flag below both default to true, but they count only
        // on API 23 and newer.
        return mPreferences.getBoolean(WEBSHIELD_FIRST_CHROME_START, true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean showChromeInfo() {
        return mPreferences.getBoolean(WEBSHIELD_SHOW_CHROME_INFO, true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean getWaitForAccessibilityService() {
        // Uses the ENFORCE_ACCESSIBILITY_SERVICE key, separate from the waiting flag above, and no
        // API-level check applies.
        return mPreferences.getBoolean(ENFORCE_ACCESSIBILITY_SERVICE, false);
    }

    public void setWaitForAccessibilityService(boolean state) {
        mPreferences.edit().putBoolean(ENFORCE_ACCESSIBILITY_SERVICE, state).apply();
    }

    public boolean isWebshieldOnlyWlan() {
        return mPreferences.getBoolean(WEBSHIELD_ONLY_WLAN, false);
    }

    public int getPhishingTimeout() {
        // The timeout is kept as a string, default 20, because the setter writes it with
        // Integer.toString; a stored non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(mPreferences.getString(WEBSHIELD_PHISHING_TIMEOUT, "20"));
    }

    public boolean isPremiumRegistered() {
        return mPreferences.getBoolean(REGISTER_ACCOUNT_PREMIUM, false);
    }

    public void setShowOrangeSplash(boolean showSplash) {
        mPreferences.edit().putBoolean(ORANGE_SHOW_SPLASH, showSplash).apply();
    }

    public void resetCompassWlanUpdate(boolean wlanUpdateReset) {
        mPreferences.edit().putBoolean(COMPASS_WLAN_UPDATE_RESET, wlanUpdateReset).apply();
    }

    public void setCheckedForSMSReceivers(boolean hasChecked) {
        mPreferences.edit().putBoolean(SMS_RECEIVER_CHECKED, hasChecked).apply();
    }

    public void setSimChangeSmsReceiver(final String number) {
        mPreferences.edit().putString(SIM_CHANGE_SMS_RECEIVER, number).apply();
    }

    public void setLocateOnSimChange(boolean locateSim) {
        mPreferences.edit().putBoolean(LOCATE_SIM_CHANGE, locateSim).apply();
    }

    public void setNotifyOnSimChange(boolean notifySim) {
        mPreferences.edit().putBoolean(NOTIFY_SIM_CHANGE, notifySim).apply();
    }

    public void setLockOnSimChange(boolean lockSim) {
        mPreferences.edit().putBoolean(LOCK_ON_SIM_CHANGE, lockSim).apply();
    }

    public void setSimChangeDetection(boolean detectSim) {
        // Detection is stored apart from the locate, lock and notify actions;
        // disableAllAntiTheftCommands turns it off together with locate and lock.
        mPreferences.edit().putBoolean(DETECT_SIM_CHANGE, detectSim).apply();
    }

    public void storeIMSI(String imsi) {
        mPreferences.edit().putString(STORED_IMSI, imsi).apply();
    }

    public void setAllowRemoteMute(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_REMOTE_MUTE, allow).apply();
    }

    public void setAllowRemoteRing(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_REMOTE_RING, allow).apply();
    }

    @Override
    public void setAllowRemoteLock(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_REMOTE_LOCK, allow).apply();
    }

    @Override
    public void setAllowRemoteWipe(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_REMOTE_WIPE, allow).apply();
    }

    @Override
    public void setAllowRemoteLocate(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_REMOTE_LOCATE, allow).apply();
    }

    public void setAllowDevicePasswordSet(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_DEVICE_PASSWORD_SET, allow).apply();
    }

    @Override
    public void setAllowRemotePasswordReset(boolean allow) {
        mPreferences.edit().putBoolean(ALLOW_REMOTE_PASSWORD_RESET, allow).apply();
    }

    public void disableAllAntiTheftCommands(Context context) {
        // Clears the anti-theft password, which also reaches RemotePreferences through
        // setAntitheftPassword, and switches off the SIM-change actions and the remote commands.
        // Notify-on-SIM-change, remote password reset and the location email keep their values.
        setAntitheftPassword("");
        setLocateOnSimChange(false);
        setLockOnSimChange(false);
        setSimChangeDetection(false);
        setAllowDevicePasswordSet(false);
        setAllowRemoteLocate(false);
        setAllowRemoteLock(false);
        setAllowRemoteMute(false);
        setAllowRemoteRing(false);
        setAllowRemoteWipe(false);
    }

    public void setEmailForLocation(String email) {
        mPreferences.edit().putString(EMAIL_FOR_LOCATION, email).apply();
    }

    public void setRemotePasswordResetSender(String email) {
        mPreferences.edit().putString(REMOTE_PASSWORD_RESET_SENDER, email).apply();
    }

    public void setBlockIncomingCalls(String array) {
        mPreferences.edit().putString(BLOCK_INCOMING_CALLS, array).apply();
    }

    public void setBlockOutgoingCalls(String array) {
        mPreferences.edit().putString(BLOCK_OUTGOING_CALLS, array).apply();
    }

    public void setAllowUnknownNumbers(boolean array) {
        mPreferences.edit().putBoolean(ALLOW_UNKNOWN_NUMBERS, array).apply();
    }

    public void setProfile(String profile) {
        mPreferences.edit().putString(PROFILE, profile).apply();
    }

    public void setProfileType(int type) {
        mPreferences.edit().putInt(PROFILE_TYPE, type).apply();
    }

    public void setPhoneType(int type) {
        mPreferences.edit().putInt(PHONE_TYPE, type).apply();
    }

    public void setScanConfig(String config) {
        mPreferences.edit().putString(SCAN_CONFIG, config).apply();
    }

    public void setApplockConfig(String config) {
        mPreferences.edit().putString(APPLOCK_CONFIG, config).apply();
    }

    public void setAntitheftConfig(String config) {
        mPreferences.edit().putString(ANTITHEFT_CONFIG, config).apply();
    }

    public void setAntiphishingConfig(String config) {
        mPreferences.edit().putString(ANTIPHISHING_CONFIG, config).apply();
    }

    public void setCallfilterConfig(String config) {
        mPreferences.edit().putString(CALLFILTER_CONFIG, config).apply();
    }

    public void setPrivacyConfig(String config) {
        mPreferences.edit().putString(PRIVACY_CONFIG, config).apply();
    }

    public void setProfilePermissions(int permissions) {
        mPreferences.edit().putInt(PROFILE_PERMISSIONS, permissions).apply();
    }

    public void setScanPermissions(int permissions) {
        mPreferences.edit().putInt(SCAN_PERMISSIONS, permissions).apply();
    }

    public void setApplockPermissions(int permissions) {
        mPreferences.edit().putInt(APPLOCK_PERMISSIONS, permissions).apply();
    }

    public void setAntitheftPermissions(int permissions) {
        mPreferences.edit().putInt(ANTITHEFT_PERMISSIONS, permissions).apply();
    }

    public void setAntiphishingPermissions(int permissions) {
        mPreferences.edit().putInt(ANTIPHISHING_PERMISSIONS, permissions).apply();
    }

    public void setCallfilterPermissions(int permissions) {
        mPreferences.edit().putInt(CALLFILTER_PERMISSIONS, permissions).apply();
    }

    public void setPrivacyPermissions(int permissions) {
        mPreferences.edit().putInt(PRIVACY_PERMISSIONS, permissions).apply();
    }

    public void setEulaETag(String eTag) {
        mPreferences.edit().putString(EULA_ETAG, eTag).apply();
    }

    public void setProfileETag(String eTag) {
        mPreferences.edit().putString(PROFILE_ETAG, eTag).apply();
    }

    public void setScanETag(String eTag) {
        mPreferences.edit().putString(SCAN_ETAG, eTag).apply();
    }

    public void setApplockETag(String eTag) {
        mPreferences.edit().putString(APPLOCK_ETAG, eTag).apply();
    }

    public void setAntitheftETag(String eTag) {
        mPreferences.edit().putString(ANTITHEFT_ETAG, eTag).apply();
    }

    public void setAntiphishingETag(String eTag) {
        mPreferences.edit().putString(ANTIPHISHING_ETAG, eTag).apply();
    }

    public void setCallfilterETag(String eTag) {
        mPreferences.edit().putString(CALLFILTER_ETAG, eTag).apply();
    }

    public void setPrivacyETag(String eTag) {
        mPreferences.edit().putString(PRIVACY_ETAG, eTag).apply();
    }

    public void setAppProtectionEmail(String email) {
        mPreferences.edit().putString(APP_PROTECTION_EMAIL, email).apply();
    }

    public void setAppProtectionQuestion(String question) {
        mPreferences.edit().putString(APP_PROTECTION_QUESTION, question).apply();
    }

    public void setAppProtectionCustomQuestion(String customQuestion) {
        mPreferences.edit().putString(APP_PROTECTION_CUSTOM_QUESTION, customQuestion).apply();
    }

    public void setAppProtectionAnswer(String answer) {
        mPreferences.edit().putString(APP_PROTECTION_ANSWER, answer).apply();
    }

    public void setAntitheftPassword(String password) {
        mPreferences.edit().putString(ANTITHEFT_PASSWORD, password).apply();
        // The password is also written through RemotePreferences, so both stores get the same full
        // string; the local getter still cuts it to five characters on read.
        new RemotePreferences(context).setAntitheftPassword(context, password);
    }

    public void setApplockPassword(String password) {
        mPreferences.edit().putString(APP_PROTECTION_PASSWORD, password).apply();
        // Mirrored to RemotePreferences in the same way as the anti-theft password.
        new RemotePreferences(context).setApplockPassword(context, password);
    }

    public void setAppProtectionActivated(boolean activated) {
        mPreferences.edit().putBoolean(APP_PROTECTION_ACTIVATED, activated).apply();
    }

    public void setAppDeniedByDefault(boolean activated) {
        mPreferences.edit().putBoolean(APP_PROTECTION_DENY_BY_DEFAULT, activated).apply();
    }

    public void setAppProtectedByDefault(boolean activated) {
        mPreferences.edit().putBoolean(APP_PROTECTION_PROTECT_BY_DEFAULT, activated).apply();
    }

    public void setOemPartner(String oemPartner) {
        // Changes the partner that every partner check reads, but does not rerun initOemOptions;
        // only the constructor and setCustomizedSetupOptions call that.
        mPreferences.edit().putString(OEMOPTION_PARTNER, oemPartner).apply();
    }

    public void setOemDisplayName(String oemDisplayName) {
        mPreferences.edit().putString(OEMOPTION_DISPLAY_NAME, oemDisplayName).apply();
    }

    public void setOrangeLicenseState(int state) {
        mPreferences.edit().putInt(ORANGE_LICENSE_STATE, state).apply();
    }

    public void setSpoofDetectionActivated(Boolean activated) {
        mPreferences.edit().putBoolean(SPOOF_DETECTION_ACTIVATED, activated).apply();
    }

    public void setBssidAnalysis(Boolean analysis) {
        mPreferences.edit().putBoolean(BSSID_ANALYSIS, analysis).apply();
    }

    public void setContinuousMode(Boolean continuousMode) {
        mPreferences.edit().putBoolean(CONTINUOUS_MODE, continuousMode).apply();
    }

    public void setAutoDisconnect(Boolean autoDisconnect) {
        mPreferences.edit().putBoolean(AUTO_DISCONNECT, autoDisconnect).apply();
    }

    public void setTrustedNetworks(String networks) {
        mPreferences.edit().putString(TRUSTED_NETWORKS, networks).apply();
    }

    public void setArpReportSender(String email) {
        mPreferences.edit().putString(SPOOF_REPORT_SENDER, email).apply();
    }

    public void setQueriedNetworks(String networks) {
        mPreferences.edit().putString(QUERIED_NETWORKS, networks).apply();
    }

    public void setArpMap(String map) {
        mPreferences.edit().putString(CONTINUOUS_ARP_MAP, map).apply();
    }

    public void setWebshieldActivated(boolean activated) {
        mPreferences.edit().putBoolean(WEBSHIELD_ACTIVATED, activated).apply();
        // Turning the shield on also resets the first-browser-start flag to true, so the
        // first-start handling runs again after each activation; turning it off leaves that flag
        // alone.
        if (activated) {
            setWebshieldFirstChromeStart(true);
        }
    }

    public void setWaitingForUserToEnOrDisableAccessibilityService(final boolean activated) {
        mPreferences.edit().putBoolean(WEBSHIELD_WAITING_FOR_ACCESSIBILITY, activated).apply();
    }

    public void setWebshieldFirstChromeStart(final boolean isFirstStart) {
        mPreferences.edit().putBoolean(WEBSHIELD_FIRST_CHROME_START, isFirstStart).apply();
    }

    public void setShowChromeInfo(final boolean showChromeInfo) {
        mPreferences.edit().putBoolean(WEBSHIELD_SHOW_CHROME_INFO, showChromeInfo).apply();
    }

    public void setWebshieldOnlyWlan(boolean wlanOnly) {
        mPreferences.edit().putBoolean(WEBSHIELD_ONLY_WLAN, wlanOnly).apply();
    }

    public void setPhishingTimeout(int time) {
        // Stored as a decimal string to match getPhishingTimeout, then passed to RemotePreferences
        // as an int.
        mPreferences.edit().putString(WEBSHIELD_PHISHING_TIMEOUT, Integer.toString(time)).apply();
        new RemotePreferences(context).setPhishingTimeout(context, time);
    }

    public void setPremiumRegistered(boolean registered) {
        mPreferences.edit().putBoolean(REGISTER_ACCOUNT_PREMIUM, registered).apply();
    }

    public boolean isChinaOGVersion() {
        // Matches when either the current or the initial partner equals the literal, so the result
        // stays true even after the current partner changes.
        return "chinaWithoutGoogle".equals(getOemPartner()) || "chinaWithoutGoogle".equals(getInitialOemPartner());
    }

    @Override
    public void setCustomizedSetupOptions(String xml, boolean applyAllOptions) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name without a prefix, which
            // the element-name comparisons below depend on.
            factory.setNamespaceAware(true);
            XmlPullParser pp = factory.newPullParser();

            pp.setInput(new StringReader(xml));

            // The first event is START_DOCUMENT, which matches no branch; the loop moves on with
            // next() until END_DOCUMENT.
            int eventType = pp.getEventType();

            // The preset element's date and the stored last preset-update date use the digit-only
            // yyyy-MM-dd pattern; the fixed locale keeps parsing and formatting independent of the
            // device locale.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("de", "DE"));
            // Current element name and the value of its first attribute. TEXT events are matched
            // against these, and END_TAG clears them, so text after a closing tag matches nothing.
            String elementNameBuff = "";
            String elementAttrBuff = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    elementNameBuff = pp.getName();

                    // A first attribute is kept only if it is called name or date, ignoring case;
                    // any other first attribute clears the buffer, so that element's text selects
                    // no option.
                    if (pp.getAttributeCount() > 0) {
                        if (MyUtil.isEqualIgnoreCase(pp.getAttributeName(0), "name")) {
                            elementAttrBuff = pp.getAttributeValue(0);
                        } else if (MyUtil.isEqualIgnoreCase(pp.getAttributeName(0), "date")) {
                            elementAttrBuff = pp.getAttributeValue(0);
                        } else {
                            elementAttrBuff = "";
                        }
                    } else {
                        elementAttrBuff = "";
                    }

                    // A second attribute named oemdisplayname sets the display name immediately,
                    // on any element and regardless of applyAllOptions.
                    if (pp.getAttributeCount() > 1 && MyUtil.isEqualIgnoreCase(pp.getAttributeName(1), "oemdisplayname")) {
                        setOemDisplayName(pp.getAttributeValue(1));
                    }
                }
                if (eventType == XmlPullParser.TEXT) {
                    if (MyUtil.isEqualIgnoreCase(elementNameBuff, "oemoption")
                            && MyUtil.isEqualIgnoreCase(elementAttrBuff, "partner")) {
                        // The initial partner is offered on every run, but setInitialOemPartner
                        // keeps only the first value ever stored.
                        setInitialOemPartner(pp.getText());
                        // The current partner changes only when applyAllOptions is set or when the
                        // text equals one specific partner constant, which is therefore applied
                        // even in a partial run.
                        if (applyAllOptions || MyUtil.isEqual(pp.getText(), OEM_PARTNER_COMPASS))
                            setOemPartner(pp.getText());
                    }
                    // Trial options apply only when applyAllOptions is true; otherwise a
                    // trialoption element falls through to the else-if chain below and matches
                    // nothing there.
                    if (MyUtil.isEqualIgnoreCase(elementNameBuff, "trialoption") && applyAllOptions) {
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "generation")) {
                            final String generation = pp.getText();
                            if (!TextUtils.isEmpty(generation)) {
                                try {
                                    // The generation text is not trimmed here, so text that is not
                                    // a plain integer fails parseInt; the failure is logged and
                                    // the generation stays unchanged.
                                    final int genInt = Integer.parseInt(generation);
                                    if (contextWeakReference != null && contextWeakReference.get() != null) {
                                        Trial.getI(contextWeakReference.get()).setGeneration(genInt, true);
                                    }
                                } catch (NumberFormatException e) {
                                    Log.error("Parsing generation failed: [" + generation + "]", getClass().getName());
                                }
                            }
                        }

                        // Only true switches feature protection on; false or any other text
                        // changes nothing, so this option never undoes an earlier protection.
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "protectFeatures")) {
                            final String withProtectedFeatures = pp.getText().replace("\n", "").replace("\r", "").trim();
                            if (contextWeakReference != null && contextWeakReference.get() != null && !TextUtils.isEmpty(withProtectedFeatures)) {
                                if (Boolean.parseBoolean(withProtectedFeatures)) {
                                    Trial.getI(contextWeakReference.get()).setProtectFeaturesUntilRegistration();
                                }
                            }
                        }
                    } else if (MyUtil.isEqualIgnoreCase(elementNameBuff, "mapsoption")) {
                        // This else-if chain hangs off the trialoption test above, so map, UI,
                        // scan, preset and web-protection options apply whether or not
                        // applyAllOptions is set.
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "googlemapsapi")) {
                            final String enableGoogleApi = pp.getText().replace("\n", "").replace("\r", "").trim();
                            // Only true is written; false leaves the stored maps flag as it was.
                            if (!TextUtils.isEmpty(enableGoogleApi) && Boolean.parseBoolean(enableGoogleApi)) {
                                setGoogleMapsApiEnabled(Boolean.parseBoolean(enableGoogleApi));
                            }
                        }
                    } else if (MyUtil.isEqualIgnoreCase(elementNameBuff, "uioption")) {
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "teenager")) {
                            final String teenagerUi = pp.getText().replace("\n", "").replace("\r", "").trim();
                            // As with the maps option, only true is stored, so this XML can switch
                            // the teenager UI on but never off.
                            if (!TextUtils.isEmpty(teenagerUi) && Boolean.parseBoolean(teenagerUi)) {
                                setTeenagerUiEnabled(Boolean.parseBoolean(teenagerUi));
                            }
                        } else if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "actionCenter")) {
                            // The action-center and privacy flags are always written: untrimmed
                            // text equal to true, ignoring case, stores true, and anything else
                            // stores false.
                            setActionCenterEnabled(MyUtil.isEqualIgnoreCase(pp.getText(), "true"));
                        } else if(MyUtil.isEqualIgnoreCase(elementAttrBuff, "privacy")){
                            setPrivacyEnabledBuild(MyUtil.isEqualIgnoreCase(pp.getText(), "true"));
                        }
                    } else if (MyUtil.isEqualIgnoreCase(elementNameBuff, "scanoption")) {
                        // Stores the build flag for the BD engine and keeps EngineType.BD in or
                        // out of the disabled-engine set to match. The whole option is skipped
                        // when isBDOffVersion is true, so such a build keeps its current engine
                        // state.
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "bdenabled")) {
                            final String lantaViaOption = pp.getText().replace("\n", "").replace("\r", "").trim();
                            if (!TextUtils.isEmpty(lantaViaOption) && !isBDOffVersion()) {
                                setLantaViaEnabledBuild(Boolean.parseBoolean(lantaViaOption));
                                if (!Boolean.parseBoolean(lantaViaOption)) {
                                    enginePref.addDisabledEngine(EngineType.BD);
                                } else {
                                    enginePref.removeDisabledEngine(EngineType.BD);
                                }
                            }
                        } else if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "scanenabled")) {
                            // Same pattern for this flag: it is stored, and the engine type named
                            // in this branch is removed from the disabled set for true or added
                            // for any other non-empty text.
                            final String scanOption = pp.getText().replace("\n", "").replace("\r", "").trim();
                            if (!TextUtils.isEmpty(scanOption)) {
                                setScanEnabled(Boolean.parseBoolean(scanOption));
                                if (!Boolean.parseBoolean(scanOption)) {
                                    enginePref.addDisabledEngine(EngineType.GDATA);
                                } else {
                                    enginePref.removeDisabledEngine(EngineType.GDATA);
                                }
                            }
                        }

                        // A separate if rather than else-if, so this test runs even after the
                        // branches above; only one attribute value can match, so at most one of
                        // them acts.
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "showpups")) {
                            final String showPups = pp.getText().replace("\n", "").replace("\r", "").trim();
                            if (!TextUtils.isEmpty(showPups)) {
                                setPupsVisible(Boolean.parseBoolean(showPups));
                            }
                        }
                    } else if (MyUtil.isEqualIgnoreCase(elementNameBuff, "dreipackagename")) {
                        // The date attribute, held in elementAttrBuff, is compared with the stored
                        // last preset-update date, and the named package's launcher activities are
                        // added to the protected-app table only when the attribute date is later.
                        final String dreiPackageName = pp.getText().replace("\n", "").replace("\r", "").trim();
                        if (!TextUtils.isEmpty(dreiPackageName)) {
                            // Both dates start as the current time. If the attribute fails to
                            // parse, the exception skips the second parse, lastUpdate was created
                            // no earlier than updateDate, and after() returns false, so nothing is
                            // inserted.
                            Date updateDate = new Date();
                            Date lastUpdate = new Date();
                            try {
                                updateDate = sdf.parse(elementAttrBuff);
                                lastUpdate = sdf.parse(getDreiLastPresetUpdate());
                            } catch (ParseException e) {
                                Log.error(e.toString(), this.getClass().getName());
                            }
                            if (contextWeakReference != null && contextWeakReference.get() != null) {
                                // Example: an attribute one day after the stored date gives true
                                // and the presets are written, while the same day gives false.
                                // With no stored date the default is the epoch start, so any valid
                                // attribute date passes.
                                if (updateDate.after(lastUpdate)) {
                                    final Context updateContext = contextWeakReference.get();
                                    final PackageManager pm = updateContext.getPackageManager();
                                    // A MAIN/LAUNCHER intent limited to the package finds its
                                    // launcher activities; a package that is not installed gives
                                    // an empty list and no rows.
                                    final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    mainIntent.setPackage(dreiPackageName);
                                    final List<ResolveInfo> launchableApps = pm.queryIntentActivities(mainIntent, 0);
                                    if (launchableApps != null) {
                                        for (ResolveInfo info : launchableApps) {
                                            final String packageName = info.activityInfo.packageName;
                                            // Removes the package name from the class name to form
                                            // a short identifier. Example: package a.b with
                                            // activity a.b.Main gives .Main, so the identifier is
                                            // a.b/.Main.
                                            final String activityName = info.activityInfo.name.replace(info.activityInfo.packageName, "");
                                            final String equalString = packageName + "/" + activityName;
                                            // The aggregate SELECT always yields one row: MAX(id)
                                            // is the id of an existing Toddler row with this
                                            // identifier, which INSERT OR REPLACE then overwrites,
                                            // or NULL when there is none. The label and identifier
                                            // are bound as parameters, while the fixed numeric
                                            // columns are part of the SQL text.
                                            final String addQuery = "INSERT OR REPLACE INTO protectedapps (id, configuration, name, identifier, packageurl, permissions, lockmode, installmode, status) " +
                                                    "SELECT MAX(id), 'Toddler', ?, ?, '', " +
                                                    15 +
                                                    ", 1, 1, 0 " +
                                                    "  FROM protectedapps " +
                                                    " WHERE identifier = ? and configuration = 'Toddler'";
                                            // Opens the database under a tag and closes it with
                                            // the same tag after each activity, so every insert
                                            // gets its own open and close.
                                            DatabaseHelper.getDatabase(updateContext.getApplicationContext(), "insertDreiPresetPackages").execSQL(addQuery, new Object[]{info.loadLabel(pm).toString(), equalString, equalString});
                                            DatabaseHelper.close("insertDreiPresetPackages");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (MyUtil.isEqualIgnoreCase(elementNameBuff, "webprotection")) {
                        // Stores the HTTPS flag for phishing requests; from then on, that value
                        // overrides the MyUtil default in getUseHttpsServersForPhishingRequests.
                        if (MyUtil.isEqualIgnoreCase(elementAttrBuff, "requestoverssl")) {
                            final String requestOverSSL = pp.getText().replace("\n", "").replace("\r", "").trim();
                            if (!TextUtils.isEmpty(requestOverSSL)) {
                                setUseHttpsServersForPhishingRequests(Boolean.parseBoolean(requestOverSSL));
                            }
                        }
                    }
                }
                if (eventType == XmlPullParser.END_TAG) {
                    // Cleared on every closing tag, including nested ones, so a parent's text that
                    // follows a closed child element matches nothing.
                    elementNameBuff = "";
                    elementAttrBuff = "";
                }
                eventType = pp.next();
            }

            // After a complete parse, the preset-update date becomes the current date, whether or
            // not a preset element was present, so later runs act only on a later attribute date;
            // a parse that threw skips this.
            setDreiLastPresetUpdate(sdf.format(new Date()));
        } catch (Exception ex) {
            // Any parser, I/O or runtime error ends the walk here; the initOemOptions call after
            // it still runs, so the partner login follows whatever partner is now stored.
            Log.error("setCustomizedSetupOptions " + ex.getMessage(), this.getClass().getName());
        }

        // Init all necessary Preferences
        initOemOptions();
    }

    public boolean isPrivacyEnabledBuild() {
        // Privacy defaults to enabled for a build until the setup XML stores a value.
        return mPreferences.getBoolean(PRIVACY_ENABLED_BUILD, true);
    }

    private void setPrivacyEnabledBuild(final boolean value) {
        // Written with commit, so the value is on disk before setCustomizedSetupOptions continues;
        // the other setup flags use apply.
        mPreferences.edit().putBoolean(PRIVACY_ENABLED_BUILD, value).commit();
    }

    public void setLantaViaEnabledBuild(final boolean value) {
        // Written by the bdenabled setup option; isLantaViaEnabled and setLantaViaEnabled both
        // require it to be true.
        mPreferences.edit().putBoolean(BD_ENGINE_ENABLED_BUILD, value).apply();
    }

    /**
     * Defaults to false, so the BD engine stays off for a build until the setup XML enables it.
     */
    public boolean isLantaViaEnabledBuild() {
        return mPreferences.getBoolean(BD_ENGINE_ENABLED_BUILD, false);
    }

    public void setScanEnabled(final boolean value) {
        mPreferences.edit().putBoolean(SCAN_ENGINE_ENABLED, value).apply();
    }

    public boolean isScanEnabled(){
        // Scanning defaults to enabled when the setup XML never set the option.
        return mPreferences.getBoolean(SCAN_ENGINE_ENABLED, true);
    }

    public void setLantaViaEnabled(final boolean value) {
        // Stores the user's choice first, then decides separately whether EngineType.BD may run.
        // The choice and the build flag must be true, MyUtil.isExpiredOrNotYetRegistered must
        // return false and the debug switch-off must be unset; otherwise the engine goes into the
        // disabled set. Example: value true with the build flag false stores true but still
        // disables the engine.
        mPreferences.edit().putBoolean(BD_ENGINE_ENABLED, value).apply();
        // Engine should only be loaded, if the user hasn't disabled it, the build allows to enable it and the user is registered
        boolean isAllowedToEnable = value & isLantaViaEnabledBuild() && !MyUtil.isExpiredOrNotYetRegistered(contextWeakReference.get()) && !getDebugBDDisabled();
        if (isAllowedToEnable) {
            enginePref.removeDisabledEngine(EngineType.BD);
        } else {
            enginePref.addDisabledEngine(EngineType.BD);
        }
    }

    public boolean isLantaViaEnabled() {
        // Returns false below API 14 and while the kill switch is set; otherwise both the build
        // flag and the user flag must be true. Unlike the setter above, this does not check
        // licence state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }
        if (isLantaViaKillSwitch()) {
            return false;
        }
        return mPreferences.getBoolean(BD_ENGINE_ENABLED_BUILD, false) && mPreferences.getBoolean(BD_ENGINE_ENABLED, false);
    }

    public String getLastCheckedDomain() {
        return mPreferences.getString(SECSRV_LAST_CHECKED_DOMAIN, "");
    }

    public void setLastCheckedDomain(String domain) {
        mPreferences.edit().putString(SECSRV_LAST_CHECKED_DOMAIN, domain).apply();
    }

    public boolean isMMSEnabled() {
        return mPreferences.getBoolean(MMS_ENABLED, false);
    }

    public String getMMSServer() {
        return mPreferences.getString(MMS_SERVER, "");
    }

    public String getMMSPassword() {
        return mPreferences.getString(MMS_PASSWORD, "");
    }

    public void setMMSEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(MMS_ENABLED, enabled).apply();
    }

    public void setMMSServer(String hostPasswordOrKey) {
        mPreferences.edit().putString(MMS_SERVER, hostPasswordOrKey).apply();
    }

    public void setMMSPassword(String hostPasswordOrKey) {
        mPreferences.edit().putString(MMS_PASSWORD, hostPasswordOrKey).apply();
    }

    public int getSyncInterval() {
        // Defaults are 24 for the general interval and 3 for the WLAN interval; this class stores
        // the ints as given and applies no unit or range check.
        return mPreferences.getInt(SYNC_INTERVALL, 24);
    }

    public int getSyncIntervalWlan() {
        return mPreferences.getInt(SYNC_INTERVALL_WLAN, 3);
    }

    public void setSyncInterval(int interval) {
        mPreferences.edit().putInt(SYNC_INTERVALL, interval).apply();
    }

    public void setSyncIntervalWlan(int interval) {
        mPreferences.edit().putInt(SYNC_INTERVALL_WLAN, interval).apply();
    }

    public String getMMSName() {
        return mPreferences.getString(MMS_NAME, "");
    }

    public Boolean getMMSLogDetails() {
        return mPreferences.getBoolean(MMS_LOG_DETAILS, false);
    }

    public void setMMSName(String mmsName) {
        mPreferences.edit().putString(MMS_NAME, mmsName).apply();
    }

    public void setMMSLogDetails(Boolean mmsLogDetails) {
        mPreferences.edit().putBoolean(MMS_LOG_DETAILS, mmsLogDetails).apply();
    }

    public void setLastMMSSyncTime(long time) {
        mPreferences.edit().putLong(MMS_SYNC_TIME, time).apply();
    }


    public long getLastMMSSyncTime() {
        return mPreferences.getLong(MMS_SYNC_TIME, 0);
    }

    public int getLastMMSSyncType() {
        // -1 when no sync type has been stored.
        return mPreferences.getInt(MMS_SYNC_TYPE, -1);
    }

    public void setLastMMSSyncType(int time) {
        mPreferences.edit().putInt(MMS_SYNC_TYPE, time).apply();
    }

    public Boolean isAppListDirty() {
        // Defaults to true, so the app list counts as dirty until a caller stores false.
        return mPreferences.getBoolean(MMS_APP_LIST_DIRTY, true);
    }

    public void setAppListDirty(Boolean dirty) {
        mPreferences.edit().putBoolean(MMS_APP_LIST_DIRTY, dirty).apply();
    }

    public String getMMSCommonSettingsETag() {
        return mPreferences.getString(MMS_COMMON_SETTINGS_ETAG, "");
    }

    public void setMMSCommonSettingsETag(String etag) {
        mPreferences.edit().putString(MMS_COMMON_SETTINGS_ETAG, etag).apply();
    }

    public String getMMSCommonSettingsHash() {
        return mPreferences.getString(MMS_COMMON_SETTINGS_HASH, "");
    }

    public void setMMSCommonSettingsHash(final String commonSettingHash) {
        mPreferences.edit().putString(MMS_COMMON_SETTINGS_HASH, commonSettingHash).apply();
    }

    public void setMMSAccessKey(String key) {
        mPreferences.edit().putString(MMS_ACCESS_KEY, key).apply();
    }

    public String getMMSAccessKey() {
        return mPreferences.getString(MMS_ACCESS_KEY, "");
    }

    public void setMMSSecretAccessKey(String key) {
        mPreferences.edit().putString(MMS_SECRET_ACCESS_KEY, key).apply();
    }

    public String getMMSSecretAccessKey() {
        return mPreferences.getString(MMS_SECRET_ACCESS_KEY, "");
    }

    public void setGcmSenderId(String id) {
        mPreferences.edit().putString(GCM_SENDER_ID, id).apply();
    }

    public String getGcmSenderId() {
        return mPreferences.getString(GCM_SENDER_ID, "");
    }

    public void setGcmRegistrationId(String id) {
        mPreferences.edit().putString(GCM_REGISTRATION_ID, id).apply();
    }

    public String getGcmRegistrationId() {
        return mPreferences.getString(GCM_REGISTRATION_ID, "");
    }

    public void setWizardShown(boolean shown) {
        mPreferences.edit().putBoolean(WIZARD_SHOWN, shown).apply();
    }

    public boolean wasWizardShown() {
        return mPreferences.getBoolean(WIZARD_SHOWN, false);
    }

    public void setGoogleMapsApiEnabled(boolean enable) {
        mPreferences.edit().putBoolean(GOOGLE_MAPS_API, enable).apply();
    }

    public boolean isGoogleMapsApiEnabled() {
        return mPreferences.getBoolean(GOOGLE_MAPS_API, false);
    }

    public void setTeenagerUiEnabled(boolean teenagerUi) {
        mPreferences.edit().putBoolean(KIDSGUARD_TEENAGER_UI, teenagerUi).apply();
    }

    public boolean isTeenagerUiEnabled() {
        return mPreferences.getBoolean(KIDSGUARD_TEENAGER_UI, false);
    }

    public void setSignalFlareFired(boolean fired) {
        mPreferences.edit().putBoolean(SIGNAL_FLARE_FIRED, fired).apply();
    }

    public boolean wasSignalFlareFired() {
        return mPreferences.getBoolean(SIGNAL_FLARE_FIRED, false);
    }

    public void setSignalFlareEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(SIGNAL_FLARE_ENABLED, enabled).apply();
    }

    public boolean isSignalFlareEnabled() {
        return mPreferences.getBoolean(SIGNAL_FLARE_ENABLED, false);
    }

    public void setMMSEulaShown(boolean readyForSubmission) {
        mPreferences.edit().putBoolean(MMS_EULA_SHOWN, readyForSubmission).apply();
    }

    public boolean wasMMSEulaShown() {
        return mPreferences.getBoolean(MMS_EULA_SHOWN, false);
    }

    public void setMMSLastConnectSucceeded(boolean succeeded) {
        mPreferences.edit().putBoolean(MMS_LAST_CONNECT_SUCCEEDED, succeeded).apply();
    }

    public boolean didMMSLastConnectSucceed() {
        return mPreferences.getBoolean(MMS_LAST_CONNECT_SUCCEEDED, false);
    }

    public void setWizardAuthSuccessful(boolean authSuccessful) {
        mPreferences.edit().putBoolean(WIZARD_AUTH_SUCCESSFUL, authSuccessful).apply();
        // Mirrored to RemotePreferences after the local write, in the same way as the passwords
        // and the phishing timeout.
        new RemotePreferences(context).setWizardAuthSuccessful(context, authSuccessful);
    }

    public boolean wasWizardAuthSuccessful() {
        return mPreferences.getBoolean(WIZARD_AUTH_SUCCESSFUL, false);
    }

    public void setRegisteredEmail(final String email) {
        mPreferences.edit().putString(REGISTERED_EMAIL, email).apply();
    }

    public String getRegisteredEmail() {
        return mPreferences.getString(REGISTERED_EMAIL, "");
    }

    public void setFirstStart(final boolean isFirstStart) {
        mPreferences.edit().putBoolean(FIRST_START, isFirstStart).apply();
    }

    public boolean getFirstStart() {
        // Defaults to true, so a fresh install reports a first start until false is stored.
        return mPreferences.getBoolean(FIRST_START, true);
    }

    public void setFirstStartDateTime(final long date) {
        mPreferences.edit().putLong(FIRST_START_DATETIME, date).apply();
    }

    /**
     * Read by setLantaViaEnabled: while this is true, enabling the BD engine through that setter
     * still keeps it disabled.
     */
    public boolean getDebugBDDisabled(){ return mPreferences.getBoolean(DEBUG_BD_CHANGED, false); }

    public void setDebugBDDisabled(boolean disabled){ mPreferences.edit().putBoolean(DEBUG_BD_CHANGED, disabled).apply(); }

    public long getFirstStartDateTime() {
        return mPreferences.getLong(FIRST_START_DATETIME, 0L);
    }

    public boolean getLoginVerifiedButExpired() {
        return mPreferences.getBoolean(LOGIN_VERIFIED_BUT_EXPIRED, false);
    }

    public void setLoginVerifiedButExpired(final boolean isAllowedToUpdate) {
        mPreferences.edit().putBoolean(LOGIN_VERIFIED_BUT_EXPIRED, isAllowedToUpdate).apply();
    }

    public long getLatestNewsId() {
        // -1 means no news id has been stored yet.
        return mPreferences.getLong(LATEST_NEWS_ID, -1L);
    }

    public void setLatestNewsId(final long newsId) {
        mPreferences.edit().putLong(LATEST_NEWS_ID, newsId).apply();
    }

    public boolean isKidsguardConfiguring() {
        return mPreferences.getBoolean(KIDSGUARD_CONFIGURING, false);
    }

    public void setKidsguardConfiguring(final boolean running) {
        mPreferences.edit().putBoolean(KIDSGUARD_CONFIGURING, running).apply();
    }

    public boolean isKidsguardToddlerActive() {
        return mPreferences.getBoolean(KIDSGUARD_TODDLER_ACTIVE, false);
    }

    public boolean isPhoneLockedByRestriction() {
        return mPreferences.getBoolean(USAGECONTROL_PHONE_IS_LOCKED, false);
    }

    /**
     * The phone counts as locked when either the restriction flag or the action-center flag is
     * set; each has its own setter, and clearing one leaves the other.
     */
    public boolean isPhoneLocked() { return isPhoneLockedByRestriction() || isPhoneLockedByAC(); }

    public boolean isPhoneLockedByAC() { return mPreferences.getBoolean(AC_PHONE_IS_LOCKED, false); }

    public boolean wasZoomHintShown() { return mPreferences.getBoolean(ZOOM_HINT_SHOWN, false); }

    public boolean setZoomHintWasShown(boolean value){
        // Uses commit, so the write finishes before the method returns and the result tells
        // whether it reached disk; the locked-location methods below work the same way.
        return mPreferences.edit().putBoolean(ZOOM_HINT_SHOWN, value).commit();
    }

    public boolean lockedLocationsHaveChanged(){
        // Defaults to true, so the locked locations count as changed until false is stored.
        return mPreferences.getBoolean(USAGECONTROL_LC_HAVE_CHANGED, true);
    }

    public boolean setLockedLocationsChanged(boolean value){
        return mPreferences.edit().putBoolean(USAGECONTROL_LC_HAVE_CHANGED, value).commit();
    }

    public boolean setLastUnlockedLC(final String id) {
        // Stores the current time under lc plus the id; for example, id 7 uses key lc7. getLastLC
        // reads it back with 0 for never, and removeLastUnlockedLC deletes it.
        return mPreferences.edit().putLong("lc" + id, System.currentTimeMillis()).commit();
    }

    public boolean setLastLockedLC(final Integer dbId) {
        // The database id goes under the single key lcid as a long; getLastLockedLC returns -1
        // when none was stored, and resetAllLastLockedHistory leaves it alone.
        return mPreferences.edit().putLong("lcid", dbId).commit();
    }

    public long getLastLockedLC() {
        return mPreferences.getLong("lcid", -1);
    }

    public boolean removeLastUnlockedLC(final String id) {
        return mPreferences.edit().remove("lc" + id).commit();
    }

    public long getLastLC(final String id) {
        return mPreferences.getLong("lc" + id, 0L);
    }

    public void setPhoneLockedByRestriction(boolean isLocked) {
        mPreferences.edit().putBoolean(USAGECONTROL_PHONE_IS_LOCKED, isLocked).apply();
    }

    public void setPhoneLockedByAC(boolean isLocked) {
        mPreferences.edit().putBoolean(AC_PHONE_IS_LOCKED, isLocked).apply();
    }

    public void setKidsguardToddlerActive(final boolean active) {
        mPreferences.edit().putBoolean(KIDSGUARD_TODDLER_ACTIVE, active).apply();
    }

    public boolean isKidsguardTeenagerActive() {
        return mPreferences.getBoolean(KIDSGUARD_TEENAGER_ACTIVE, false);
    }

    public void setKidsguardTeenagerActive(final boolean active) {
        mPreferences.edit().putBoolean(KIDSGUARD_TEENAGER_ACTIVE, active).apply();
    }

    public boolean isKidsguardInitialized() {
        return mPreferences.getBoolean(KIDSGUARD_INITIALIZED, false);
    }

    public void setKidsguardInitialized(final boolean initialized) {
        mPreferences.edit().putBoolean(KIDSGUARD_INITIALIZED, initialized).apply();
    }

    public String getKidsguardPortraitColumns() {
        // Grid sizes are kept as strings, with defaults of 4 columns by 5 rows in portrait and 6
        // by 3 in landscape.
        return mPreferences.getString(KIDSGUARD_PORTRAIT_COLUMNS, "4");
    }

    public void setKidsguardPortraitColumns(final String columns) {
        mPreferences.edit().putString(KIDSGUARD_PORTRAIT_COLUMNS, columns).apply();
    }

    public String getKidsguardPortraitRows() {
        return mPreferences.getString(KIDSGUARD_PORTRAIT_ROWS, "5");
    }

    public void setKidsguardPortraitRow(final String rows) {
        mPreferences.edit().putString(KIDSGUARD_PORTRAIT_ROWS, rows).apply();
    }

    public String getKidsguardLandscapeColumns() {
        return mPreferences.getString(KIDSGUARD_LANDSCAPE_COLUMNS, "6");
    }

    public void setKidsguardLandscapeColumns(final String columns) {
        mPreferences.edit().putString(KIDSGUARD_LANDSCAPE_COLUMNS, columns).apply();
    }

    public String getPanicButtonSender() {
        return mPreferences.getString(PANIC_BUTTON_SENDER, "");
    }

    public void setPanicButtonSender(final String emailAdress) {
        mPreferences.edit().putString(PANIC_BUTTON_SENDER, emailAdress).apply();
    }

    public String getKidsguardLandscapeRows() {
        return mPreferences.getString(KIDSGUARD_LANDSCAPE_ROWS, "3");
    }

    public void setKidsguardLandscapeRow(final String rows) {
        mPreferences.edit().putString(KIDSGUARD_LANDSCAPE_ROWS, rows).apply();
    }

    public float getKidsguardAppLayoutSize() {
        // Stored as floats, with defaults 0.85 for the app layout, 0.45 for the icon and 0.5 for
        // the label text; setKidsguardImageSize writes the icon-size key.
        return mPreferences.getFloat(KIDSGUARD_APP_LAYOUT_SIZE, 0.85f);
    }

    public void setKidsguardAppLayoutSize(final float size) {
        mPreferences.edit().putFloat(KIDSGUARD_APP_LAYOUT_SIZE, size).apply();
    }

    public float getKidsguardAppIconSize() {
        return mPreferences.getFloat(KIDSGUARD_APP_ICON_SIZE, 0.45f);
    }

    public void setKidsguardImageSize(final float size) {
        mPreferences.edit().putFloat(KIDSGUARD_APP_ICON_SIZE, size).apply();
    }

    public int getKidsguardHomeBackground() {
        return mPreferences.getInt(KIDSGUARD_HOME_BACKGROUND, 0);
    }

    public void setKidsguardHomeBackground(final int background) {
        mPreferences.edit().putInt(KIDSGUARD_HOME_BACKGROUND, background).apply();
    }

    public String getKidsguardAppBackground() {
        return mPreferences.getString(KIDSGUARD_APP_BACKGROUND, "1");
    }

    public void setKidsguardAppBackground(final String background) {
        mPreferences.edit().putString(KIDSGUARD_APP_BACKGROUND, background).apply();
    }

    public float getKidsguardAppLabelTextsize() {
        return mPreferences.getFloat(KIDSGUARD_LABEL_TEXTSIZE, 0.5f);
    }

    public void setKidsguardAppLabelTextsize(final float size) {
        mPreferences.edit().putFloat(KIDSGUARD_LABEL_TEXTSIZE, size).apply();
    }

    public String getKidsguardAppLabelColor() {
        return mPreferences.getString(KIDSGUARD_LABEL_COLOR, "#FFFFFFFF");
    }

    public void setKidsguardAppLabelColor(final String hexColor) {
        mPreferences.edit().putString(KIDSGUARD_LABEL_COLOR, hexColor).apply();
    }

    public void saveLockString(final String lockString) {
        mPreferences.edit().putString(LOCKSTRING, lockString).apply();
    }

    public String getLockString() {
        return mPreferences.getString(LOCKSTRING, "");
    }

    /**
     * Kidsguard flag of the airplane mode
     */
    public Boolean isKidsguardAirplaneMode() {
        return mPreferences.getBoolean(KIDSGUARD_AIRPLANE_MODE, false);
    }

    public void setKidsguardAirplaneMode(final Boolean airplaneMode) {
        mPreferences.edit().putBoolean(KIDSGUARD_AIRPLANE_MODE, airplaneMode).apply();
    }

    /**
     * Kidsguard flag of the WiFi
     */
    public Boolean isKidsguardWiFiOff() {
        return mPreferences.getBoolean(KIDSGUARD_WIFI_OFF, false);
    }

    public void setKidsguardWiFiOff(final Boolean off) {
        mPreferences.edit().putBoolean(KIDSGUARD_WIFI_OFF, off).apply();
    }

    /**
     * Kidsguard flag of blocking incoming calls
     */
    public Boolean isKidsguardBlockIncomingCalls() {
        return mPreferences.getBoolean(KIDSGUARD_BLOCK_INCOMING_CALLS, false);
    }

    public void setKidsguardBlockIncomingCalls(final Boolean block) {
        mPreferences.edit().putBoolean(KIDSGUARD_BLOCK_INCOMING_CALLS, block).apply();
    }

    /**
     * Kidsguard flag of the volume keys
     */
    public Boolean isKidsguardFixVolumeKeys() {
        return mPreferences.getBoolean(KIDSGUARD_FIX_VOLUME_KEYS_CALLS, false);
    }

    public void setKidsguardFixVolumeKeys(final Boolean setFixed) {
        mPreferences.edit().putBoolean(KIDSGUARD_FIX_VOLUME_KEYS_CALLS, setFixed).apply();
    }

    public boolean isKidsguardAllowEmergencyCalls() {
        return mPreferences.getBoolean(KIDSGUARD_ALLOW_EMERGENCY_CALLS, false);
    }

    public void setKidsguardAllowEmergencyCalls(final boolean allow) {
        mPreferences.edit().putBoolean(KIDSGUARD_ALLOW_EMERGENCY_CALLS, allow).apply();
    }

    public void setIpxSubscriptionActive(boolean isSubscriptionActive) {
        mPreferences.edit().putBoolean(IPX_SUBSCRIPTION_ACTIVE, isSubscriptionActive).apply();
    }

    public boolean isIpxSubscriptionActive() {
        return mPreferences.getBoolean(IPX_SUBSCRIPTION_ACTIVE, false);
    }

    public void setPrivacyPoliciesIsShown(boolean privacyPoliciesShown) {
        mPreferences.edit().putBoolean(ARGUMENT_PREFERENCES_PRIVACY_POLICIES_IS_SHOWN, privacyPoliciesShown).apply();
    }

    public boolean isPrivacyPoliciesShown() {
        return mPreferences.getBoolean(ARGUMENT_PREFERENCES_PRIVACY_POLICIES_IS_SHOWN, false);
    }

    public void setUsageStatisticsUnavailableIsShown(boolean usageStatisticsUnavailableShown) {
        mPreferences.edit().putBoolean(ARGUMENT_PREFERENCES_USAGE_STATISTICS_UNAVAILABLE_SHOWN, usageStatisticsUnavailableShown).apply();
    }

    public boolean isUsageStatisticsUnavailableShown() {
        return mPreferences.getBoolean(ARGUMENT_PREFERENCES_USAGE_STATISTICS_UNAVAILABLE_SHOWN, false);
    }

    public int getProductId() {
        return mPreferences.getInt(PRODUCT_ID, -1);
    }

    public void setProductId(final int productId) {
        mPreferences.edit().putInt(PRODUCT_ID, productId).apply();
    }

    public String getKidsguardOverallAllowedUsageTimeLimit() {
        return mPreferences.getString(KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME_LIMIT, "");
    }

    public void setKidsguardOverallAllowedUsageTimeLimit(final String limit) {
        mPreferences.edit().putString(KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME_LIMIT, limit).apply();
    }

    public long getKidsguardOverallUsageTime() {
        // Accumulated usage time starts at UNLIMITED_USAGE_TIME, which is 0.
        return mPreferences.getLong(KIDSGUARD_OVERALL_USAGE_TIME, UNLIMITED_USAGE_TIME);
    }

    public void setKidsguardOverallUsageTime(final long usageTime) {
        mPreferences.edit().putLong(KIDSGUARD_OVERALL_USAGE_TIME, usageTime).apply();
    }

    public boolean isKidsguardOverallUsageTimeLimited() {
        return mPreferences.getBoolean(KIDSGUARD_OVERALL_USAGE_TIME_LIMITED, false);
    }

    public void setKidsguardOverallUsageTimeLimited(final boolean limited) {
        mPreferences.edit().putBoolean(KIDSGUARD_OVERALL_USAGE_TIME_LIMITED, limited).apply();
    }

    public boolean wasKidsguardUsageTimeExceededShown() {
        return mPreferences.getBoolean(KIDSGUARD_USAGE_TIME_EXCEEDED_SHOWN, false);
    }

    public void setKidsguardUsageTimeExceededShown(final boolean shown) {
        mPreferences.edit().putBoolean(KIDSGUARD_USAGE_TIME_EXCEEDED_SHOWN, shown).apply();
    }

    public void resetOverallUsageTime() {
        // Clears the exceeded-notice flag first, then sets the accumulated time back to 0; the
        // allowed limit and the limited flag keep their values.
        setKidsguardUsageTimeExceededShown(false);
        setKidsguardOverallUsageTime(UNLIMITED_USAGE_TIME);
    }

    public boolean getWaitForReboot() {
        return mPreferences.getBoolean(WAIT_FOR_REBOOT, false);
    }

    public void setWaitForReboot(final boolean isAllowed) {
        mPreferences.edit().putBoolean(WAIT_FOR_REBOOT, isAllowed).apply();
    }

    public boolean isBrowserEnabled() {
        return mPreferences.getBoolean(BROWSER_ENABLED, true);
    }

    public void setBrowserEnabled(final boolean activated) {
        mPreferences.edit().putBoolean(BROWSER_ENABLED, activated).apply();
    }

    public void setKidsguardBrowserFragFinnEnabled(final boolean activated) {
        mPreferences.edit().putBoolean(KIDSGUARD_BROWSER_FRAGFINN_ENABLED, activated).apply();
    }

    public boolean isKidsguardBrowserFragFinnEnabled() {
        return mPreferences.getBoolean(KIDSGUARD_BROWSER_FRAGFINN_ENABLED, true);
    }

    public void setKidsguardBrowserMode(final int mode) {
        mPreferences.edit().putInt(KIDSGUARD_BROWSER_MODE, mode).apply();
    }

    public int getKidsguardBrowserMode() {
        return mPreferences.getInt(KIDSGUARD_BROWSER_MODE, 0);
    }

    public void setDreiLastPresetUpdate(final String yyyyMMdd) {
        mPreferences.edit().putString(DREI_LAST_PRESET_UPDATE, yyyyMMdd).apply();
    }

    public String getDreiLastPresetUpdate() {
        // The epoch-start default in yyyy-MM-dd form lets the first setup run treat any valid
        // preset date as newer.
        return mPreferences.getString(DREI_LAST_PRESET_UPDATE, "1970-01-01");
    }

    public void setLastEncryptionLog(final long lastLogMillies) {
        mPreferences.edit().putLong(LAST_ENCRYPTION_LOG, lastLogMillies).apply();
    }

    public long getLastEncryptionLog() {
        return mPreferences.getLong(LAST_ENCRYPTION_LOG, 0L);
    }

    public void setEncryptionSuccess(final boolean success) {
        mPreferences.edit().putBoolean(ENCRYPTION_SUCCESS, success).apply();
    }

    public boolean getEncryptionSuccess() {
        return mPreferences.getBoolean(ENCRYPTION_SUCCESS, false);
    }

    public void setLastDeviceAdminRedirect(final long lastRedirectMillies) {
        mPreferences.edit().putLong(LAST_DEVICE_ADMIN_REDIRECT, lastRedirectMillies).apply();
    }

    public long getLastDeviceAdminRedirect() {
        return mPreferences.getLong(LAST_DEVICE_ADMIN_REDIRECT, 0L);
    }

    public void setUninstallProtectionEnabled(final boolean enabled) {
        mPreferences.edit().putBoolean(UNINSTALL_PROTECTION_ENABLED, enabled).apply();
    }

    public boolean isUninstallProtectionEnabled() {
        return mPreferences.getBoolean(UNINSTALL_PROTECTION_ENABLED, false);
    }

    public void setBrowserStartupPage(final int startupPage) {
        mPreferences.edit().putInt(BROWSER_STARTUP_PAGE, startupPage).apply();
    }

    public int getBrowserStartupPage() {
        return mPreferences.getInt(BROWSER_STARTUP_PAGE, 3);
    }

    public void setBrowserSpecificPage(final String specificPage) {
        mPreferences.edit().putString(BROWSER_SPECIFIC_PAGE, specificPage).apply();
    }

    public String getBrowserSpecificPage() {
        return mPreferences.getString(BROWSER_SPECIFIC_PAGE, "");
    }

    public void setUpdateActionId(final String updateActionId) {
        mPreferences.edit().putString(UPDATE_ACTION_ID, updateActionId).apply();
    }

    public String getUpdateActionId() {
        return mPreferences.getString(UPDATE_ACTION_ID, "");
    }

    public void setHeadsetProtectionEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(HEADSET_PROTECTION, enabled).apply();
    }

    public boolean isHeadsetProtectionEnabled() {
        // Same usage-statistics gate as lockOnSimChange.
        if (!UsageStatisticsHelper.isAvailable(context) && UsageStatisticsHelper.isUsageStatisticsAvailableOrAndroidBelowL(context)) {
            return mPreferences.getBoolean(HEADSET_PROTECTION, false);
        }
        if (UsageStatisticsHelper.isEnabled(context)) {
            return mPreferences.getBoolean(HEADSET_PROTECTION, false);
        } else {
            return false;
        }
    }

    public void setLoginAllowedToUpdateLicence(final boolean isAllowedToUpdate) {
        mPreferences.edit().putBoolean(ALLOWED_TO_UPDATE, isAllowedToUpdate).apply();
    }

    public boolean isLoginAllowedToUpdateLicence() {
        // Defaults to true, so a login may update the licence until false is stored.
        return mPreferences.getBoolean(ALLOWED_TO_UPDATE, true);
    }

    public boolean wasScanStarted() {
        return mPreferences.getBoolean(SCAN_STARTED, false);
    }

    public void setScanStarted(final boolean started) {
        mPreferences.edit().putBoolean(SCAN_STARTED, started).apply();
    }

    public void saveHeadsetStatePlugged(boolean isPlugged) {
        mPreferences.edit().putBoolean(HEADSET_STATE, isPlugged).apply();
    }

    public boolean getHeadsetStateIsPlugged() {
        return mPreferences.getBoolean(HEADSET_STATE, false);
    }

    public Long getLastLoginLimitCheck() {
        return mPreferences.getLong(LAST_LOGIN_LIMIT_CHECK, 0L);
    }

    public void setLastLoginLimitCheck(final Long lastLoginLimitCheck) {
        mPreferences.edit().putLong(LAST_LOGIN_LIMIT_CHECK, lastLoginLimitCheck).apply();
    }

    public boolean hasDeviceBeenRestarted() {
        // Reads the literal key DEVICE_RESTARTED with default false; no method in this class
        // writes it.
        return mPreferences.getBoolean("DEVICE_RESTARTED", false);
    }

    public void setAuthTriggeredFromIntent(final boolean triggered) {
        mPreferences.edit().putBoolean(AUTH_TRIGGERED_BY_INTENT, triggered).apply();
    }

    public boolean wasAuthTriggeredFromIntent() {
        return mPreferences.getBoolean(AUTH_TRIGGERED_BY_INTENT, false);
    }

    public void setUseUmTestServer(final boolean useTestServer) {
        // Sets the server choice in RandomServer immediately and then stores the flag;
        // useUmTestServer reads only the stored flag.
        RandomServer.setUseTestServer(useTestServer);
        mPreferences.edit().putBoolean(USE_UM_TEST_SERVER, useTestServer).apply();
    }

    public boolean useUmTestServer() {
        return mPreferences.getBoolean(USE_UM_TEST_SERVER, false);
    }


    /**
     * Checks if log is enabled in private shared preference file
     *
     * @return log is enabled or not
     */
    public boolean isDebugLogEnabled() {
        // Reads the stored logging flag, falling back to Log.isDebug(), and writes the result
        // back. The first call therefore fixes that default in the file, and later changes to
        // Log.isDebug() have no effect until setDebugLogEnabled stores another value.
        final boolean isDebugEnabled = mPreferences.getBoolean("PrefEnableLoggin", Log.isDebug());
        setDebugLogEnabled(isDebugEnabled);
        return isDebugEnabled;
    }

    /**
     * Method for enabling or disabling log in the private shared preference file
     *
     * @param enabled is log enabled
     */
    public void setDebugLogEnabled(final boolean enabled) {
        mPreferences.edit().putBoolean("PrefEnableLoggin", enabled).apply();
    }

    public boolean isSupportPreferencesUnlocked() {
        return mPreferences.getBoolean(SUPPORT_PREFS_UNLOCKED, false);
    }

    public void setSupportPreferencesUnlocked(final boolean unlocked) {
        mPreferences.edit().putBoolean(SUPPORT_PREFS_UNLOCKED, unlocked).apply();
    }

    public boolean showPups() {
        return mPreferences.getBoolean(SHOWS_PUPS_SCAN, true);
    }

    public void setPupsVisible(final boolean visible) {
        mPreferences.edit().putBoolean(SHOWS_PUPS_SCAN, visible).apply();
    }

    public boolean launcherIncompatibilityAgreed() {
        return mPreferences.getBoolean(LAUNCHER_INCOMPATIBILITY, false);
    }

    public void setLauncherIncompatibilityAgreed(final boolean agreed) {
        mPreferences.edit().putBoolean(LAUNCHER_INCOMPATIBILITY, agreed).apply();
    }

    public void setLitCityAuthProcessStarted(boolean authProcessTrigged) {
        // Stores under the AUTH_FINISHED key, and the getter below reads the same key, so the pair
        // round-trips whatever the key's name suggests.
        mPreferences.edit().putBoolean(AUTH_FINISHED, authProcessTrigged).apply();
    }

    public boolean getLitCityAuthProcessStarted() {
        return mPreferences.getBoolean(AUTH_FINISHED, false);
    }

    public boolean isUsageStatisticsRequiredFeatureEnabled() {
        // Reads the four raw flags without the usage-statistics gate, so it can report true while
        // the gated getters return false. Example: app protection stored true with statistics
        // disabled gives false from isAppProtectionActivated but true here.
        boolean isUsageStatisticRequiredFeatureEnabled = mPreferences.getBoolean(APP_PROTECTION_ACTIVATED, false);
        isUsageStatisticRequiredFeatureEnabled |= mPreferences.getBoolean(ALLOW_REMOTE_LOCK, false);
        isUsageStatisticRequiredFeatureEnabled |= mPreferences.getBoolean(LOCK_ON_SIM_CHANGE, false);
        isUsageStatisticRequiredFeatureEnabled |= mPreferences.getBoolean(HEADSET_PROTECTION, false);

        return isUsageStatisticRequiredFeatureEnabled;
    }

    public void setCachePhishingResponsesEnabled(final boolean enabled) {
        mPreferences.edit().putBoolean(CACHE_PHISHING_RESPONSES, enabled).apply();
    }

    public boolean isCachePhishingResponsesEnabled() {
        return mPreferences.getBoolean(CACHE_PHISHING_RESPONSES, true);
    }

    public void setLitcityUsageStatisticsUpdateInfo(final boolean infoWasShown) {
        mPreferences.edit().putBoolean(LITCITY_USAGE_STATISTICS_UPDATE_INFO, infoWasShown).apply();
    }

    public boolean wasLitCityUsageStaticsUpdateInfoShown() {
        return mPreferences.getBoolean(LITCITY_USAGE_STATISTICS_UPDATE_INFO, false);
    }

    public boolean isAdjustEnabled() {
        // The default is false for one partner or when getUiOptionBus is true, and true otherwise;
        // the key name comes from a string resource rather than a constant.
        boolean defaultValue = isMicrostationOemVersion() || getUiOptionBus() ? false : true;
        return mPreferences.getBoolean(context.getString(R.string.terms_of_use_adjust_agreement_key), defaultValue);
    }

    public String getMMSPackageId() {
        // Defaults to null rather than an empty string, so callers must check for null;
        // getMultiDeviceServerURL does the same.
        return mPreferences.getString(MMS_PACKAGE_ID, null);
    }

    public void setMMSPackageId(final String packageId) {
        mPreferences.edit().putString(MMS_PACKAGE_ID, packageId).apply();
    }

    public void setTimesExpirationNotificationShown(final int shownTimes) {
        mPreferences.edit().putInt(TIMES_EXPIRATION_NOTIFICATION_SHOWN, shownTimes).apply();
    }

    public int getTimesExpirationNotificationShown() {
        return mPreferences.getInt(TIMES_EXPIRATION_NOTIFICATION_SHOWN, 0);
    }

    public String getMultiDeviceServerURL() {
        return mPreferences.getString(MULTI_DEVICE_URL, null);
    }

    public void setMultiDeviceServerURL(final String multiDeviceUri) {
        mPreferences.edit().putString(MULTI_DEVICE_URL, multiDeviceUri).apply();
    }

    public void setAppStoreAllowed(final Boolean isDeviceAllowedToUpdate) {
        mPreferences.edit().putBoolean(APP_STORE_ALLOWED, isDeviceAllowedToUpdate).apply();
    }

    public boolean isAppStoreAllowed() {
        return mPreferences.getBoolean(APP_STORE_ALLOWED, false);
    }

    public boolean isDownloadVersion() {
        return true;
    }

    public boolean isGoogleVersion() {
        return false;
    }


    /* ADJUST
    ------------------------------------------------------------------------------------------------------------------------------------------*/

    public void setPreferencesTracked(boolean tracked) {
        mPreferences.edit().putBoolean(ADJUST_TRACKER, tracked).apply();
    }

    public boolean isPreferencesTracked() {
        return mPreferences.getBoolean(ADJUST_TRACKER, false);
    }

    /* VPN
    ------------------------------------------------------------------------------------------------------------------------------------------*/

    private static final String VPN_SUBSCRIPTION_ACTIVE = "VPN_SUBSCRIPTION_ACTIVE";
    private static final String VPN_DISCONTINUE_NOTIFICATION_COUNT = "VPN_DISCONTINUE_NOTIFICATION_COUNT";

    public boolean isVpnSubscriptionActive() {
        return mPreferences.getBoolean(VPN_SUBSCRIPTION_ACTIVE, false);
    }

    public void setVpnSubscriptionActive(boolean active) {
        mPreferences.edit().putBoolean(VPN_SUBSCRIPTION_ACTIVE, active).apply();
    }

    public int getVpnDiscontinueNotificationCount() {
        return mPreferences.getInt(VPN_DISCONTINUE_NOTIFICATION_COUNT, 0);
    }

    public void setVpnDiscontinueNotificationCount(int count) {
        mPreferences.edit().putInt(VPN_DISCONTINUE_NOTIFICATION_COUNT, count).apply();
    }

    /**
     * VPN_SERVER maps to the stored key VPN_SERVER_LOCATION. VPN_USAGE_A_DAY and VPN_DATE_FOR_ID
     * are prefixes that get a day id appended; for example, day id 42 gives VPN_USAGE_A_DAY_42.
     */
    private static final String VPN_SERVER = "VPN_SERVER_LOCATION";
    private static final String VPN_ACTIVATED = "VPN_ACTIVATED";
    private static final String VPN_ENABLED = "VPN_ENABLED";
    private static final String VPN_SERVICE_INITIALIZED = "VPN_SERVICE_INITIALIZED";
    private static final String VPN_VIEW_CREATED = "VPN_VIEW_CREATED";
    private static final String VPN_PURCHASE_STATUS = "VPN_PURCHASE_STATUS";
    private static final String VPN_TRIAL_END_TIMESTAMP = "VPN_TRIAL_END_TIMESTAMP";
    private static final String VPN_PURCHASE_JSON = "VPN_PURCHASE_JSON";
    private static final String VPN_PURCHASE_SIGNATURE = "VPN_PURCHASE_SIGNATURE";
    private static final String VPN_RENEW_OUTSTANDING = "VPN_RENEW_OUTSTANDING";
    private static final String VPN_USED_DAYS = "VPN_USED_DAYS";
    private static final String VPN_USAGE_A_DAY = "VPN_USAGE_A_DAY_";
    private static final String VPN_DATE_FOR_ID = "VPN_DATE_FOR_ID_";

    public String getVpnEmail() {
        return mPreferences.getString(VPN_EMAIL, "");
    }

    public void setVpnEmail(String email) {
        mPreferences.edit().putString(VPN_EMAIL, email).apply();
    }

    public String getVpnPassword() {
        return mPreferences.getString(VPN_PASSWORD, "");
    }

    public void setVpnPassword(String password) {
        mPreferences.edit().putString(VPN_PASSWORD, password).apply();
    }

    /** Whether the VPN widget shows the VPN as on: enabled and activated by the user. */
    public boolean shouldVPNWidgetDisplayOn() {
        return isVpnEnabled() && isVpnActivated();
    }

    /** The cluster the user picked on the settings screen ("VPN_SERVER_LOCATION"), "" for the automatic selection. */
    public String getVpnServer() {
        return mPreferences.getString(VPN_SERVER, "");
    }

    public void setVpnServer(String server) {
        mPreferences.edit().putString(VPN_SERVER, server).apply();
    }

    public boolean isVpnActivated() {
        return mPreferences.getBoolean(VPN_ACTIVATED, false);
    }

    public void setVpnActivated(boolean activated) {
        mPreferences.edit().putBoolean(VPN_ACTIVATED, activated).apply();
    }

    public boolean isVpnEnabled() {
        return mPreferences.getBoolean(VPN_ENABLED, false);
    }

    public void setVpnEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(VPN_ENABLED, enabled).apply();
    }

    public boolean isVpnServiceInitialized() {
        return mPreferences.getBoolean(VPN_SERVICE_INITIALIZED, false);
    }

    public void setVpnServiceInitialized(boolean initialized) {
        mPreferences.edit().putBoolean(VPN_SERVICE_INITIALIZED, initialized).apply();
    }

    public boolean isVpnViewCreated() {
        return mPreferences.getBoolean(VPN_VIEW_CREATED, false);
    }

    public void setVpnViewCreated(boolean created) {
        mPreferences.edit().putBoolean(VPN_VIEW_CREATED, created).apply();
    }

    /** One of VpnPurchaseState.CODES' values, 1 (unregistered) when none is stored. */
    public int getVpnPurchaseStatus() {
        return mPreferences.getInt(VPN_PURCHASE_STATUS, 1);
    }

    public void setVpnPurchaseStatus(int status) {
        mPreferences.edit().putInt(VPN_PURCHASE_STATUS, status).apply();
    }

    /** Whether the VPN may be used: registered for the trial (2) or subscribed (3). */
    public boolean isVpnPermitted() {
        int status = getVpnPurchaseStatus();
        return status == 2 || status == 3;
    }

    public long getVpnTrialEndTimestamp() {
        // 0 when no trial end has been stored.
        return mPreferences.getLong(VPN_TRIAL_END_TIMESTAMP, 0L);
    }

    public void setVpnTrialEndTimestamp(long timestamp) {
        mPreferences.edit().putLong(VPN_TRIAL_END_TIMESTAMP, timestamp).apply();
    }

    public String getVpnPurchaseJson() {
        return mPreferences.getString(VPN_PURCHASE_JSON, "");
    }

    public String getVpnPurchaseSignature() {
        return mPreferences.getString(VPN_PURCHASE_SIGNATURE, "");
    }

    public boolean isVpnRenewOutstanding() {
        return mPreferences.getBoolean(VPN_RENEW_OUTSTANDING, false);
    }

    /** The store purchase of the VPN subscription (its data and signature), for its renewal. */
    public void setVpnPurchase(String json, String signature) {
        // One editor writes both strings and applies them together, so this method never pairs new
        // purchase data with an old signature.
        mPreferences.edit().putString(VPN_PURCHASE_JSON, json).putString(VPN_PURCHASE_SIGNATURE, signature).apply();
    }

    public void setVpnRenewOutstanding(boolean outstanding) {
        mPreferences.edit().putBoolean(VPN_RENEW_OUTSTANDING, outstanding).apply();
    }

    public float getVpnUsageADay(Long dayId) {
        // Usage defaults to 0 for a day id that was never stored; a null id is appended as the
        // text null.
        return mPreferences.getFloat(VPN_USAGE_A_DAY + dayId, 0f);
    }

    public void setVpnUsageADay(Long dayId, float usage) {
        mPreferences.edit().putFloat(VPN_USAGE_A_DAY + dayId, usage).apply();
    }

    public long getVpnDateForId(Long dayId) {
        // The date for a day id, or 0 when none has been stored.
        return mPreferences.getLong(VPN_DATE_FOR_ID + dayId, 0L);
    }

    public void setVpnDateForId(Long dayId, long date) {
        mPreferences.edit().putLong(VPN_DATE_FOR_ID + dayId, date).apply();
    }

    /** The days with VPN usage, newest first, as saveVpnUsedDays stored them. */
    public Long[] getVpnUsedDays() {
        String stored = mPreferences.getString(VPN_USED_DAYS, "");
        // Splitting an empty string would give one empty part, which Long.valueOf rejects, so an
        // empty or missing value returns an empty array early.
        if (stored.isEmpty()) {
            return new Long[0];
        }
        String[] parts = stored.split(",");
        Long[] days = new Long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each part must be a decimal long; other text makes Long.valueOf throw
            // NumberFormatException, which nothing here catches. Example: a stored value of 20,19
            // gives [20, 19].
            days[i] = Long.valueOf(parts[i]);
        }
        return days;
    }

    public void saveVpnUsedDays(Long[] days) {
        // Joins the ids with commas in the given order, with no trailing comma: [20, 19] becomes
        // 20,19. An empty array stores an empty string, which getVpnUsedDays reads back as an
        // empty array.
        StringBuilder stored = new StringBuilder();
        for (Long day : days) {
            if (stored.length() > 0) {
                stored.append(',');
            }
            stored.append(day);
        }
        // Replaces the whole list in one write; the per-day usage and date entries are not
        // touched.
        mPreferences.edit().putString(VPN_USED_DAYS, stored.toString()).apply();
    }

    /** Forgets the list of days with VPN usage; their usage and dates stay stored. */
    public void clearUsedDays() {
        mPreferences.edit().remove(VPN_USED_DAYS).apply();
    }
}
