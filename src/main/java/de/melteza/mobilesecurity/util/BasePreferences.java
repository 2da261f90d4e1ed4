/*
 * Wraps the app's default SharedPreferences in typed getters and setters for scan, update, login,
 * trial, notification and OEM settings, with each key held in a string constant. Most setters
 * write one key with apply(), which updates the in-memory map at once and writes to disk in the
 * background, so a getter called next already sees the new value. Some setters also pass values
 * on: credentials and the login limit go to RemotePreferences, the signature update time to
 * MiiPreferences, the infection state to a TaskIcon notification, and a new scan interval to
 * ScanAlarmReceiver. Credentials are stored encrypted through Crypto, and static OEM login fields
 * can replace them for the whole process. setCustomizedSetupOptions parses an XML string and
 * passes matching entries to the UI and trial setters.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import de.melteza.mobile.crypto.Crypto;
import de.melteza.logging.Log;
import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.receiver.ScanAlarmReceiver;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no cached values: every getter reads the SharedPreferences map on each call, so values
 * written elsewhere through the same default preferences are seen at once.
 */
public class BasePreferences {
    /**
     * Built from the application context rather than the passed context, so the preferences object
     * does not keep an activity alive.
     */
    private SharedPreferences m_preferences;
    /**
     * Weak, so an instance does not keep the caller's context from being collected; every method
     * that needs it checks get() for null and then skips that part of its work.
     */
    private WeakReference<Context> contextWeakReference;

    private static final String ACTION_CENTER_ENABLED = "ACTION_CENTER_ENABLED";
    public static final String INAPP_PURCHASE_DATA = "INAPP_DATA";
    public static final String DEVICE_RESTARTED = "DEVICE_RESTARTED";
    public static final String ENABLE_PERIODIC_SCAN = "ENABLE_TIMED_SCAN";
    private static final String DEVICE_INFECTED = "DEVICE_INFECTED_STATE";
    public static final String SCAN_ON_INSTALL = "SCAN_ON_INSTALL";
    public static final String BATTERY_LOW = "BATTERY_LOW";
    public static final String PERIODIC_SCAN_FREQ = "PERIODIC_SCAN_FREQ";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String PERIODIC_UPDATE_FREQ = "PERIODIC_UPDATE_FREQ";
    public static final String SCAN_ON_POWER_CONNECTED = "SCAN_POWER_CONNECTED";
    public static final String ENABLE_PERIODIC_UPDATE = "ENABLE_PERIODIC_UPDATE";
    public static final String PERIODIC_UPDATE_WIFI_ONLY = "PERIODIC_UPDATE_WIFI_ONLY";
    public static final String SKIP_ON_LOW_BATTERY = "BATTERY_SKIP";
    public static final String POWER_CONNECTED = "POWER_CONNECTED";
    public static final String SCAN_POSTPONED = "SCAN_POSTPONED";
    private static final String TIME_OF_LAST_MANUAL_SCAN = "TIME_OF_LAST_MANUAL_SCAN";
    private static final String SEND_ERROR_REPORTS = "SEND_ERROR_REPORTS";
    public static final String SHOW_TRAY_ICON = "SHOW_TRAY_ICON";
    public static final String TRAY_ICON_TYPE = "TRAY_ICON_TYPE";
    private static final String SEND_USER_DATA = "SEND_USER_DATA";
    private static final String TIME_OF_LAST_PERIODIC_UPDATE = "TIME_OF_LAST_PERIODIC_UPDATE";
    private static final String TIME_OF_LAST_PERIODIC_SCAN = "TIME_OF_LAST_PERIODIC_SCAN";
    // Do not change values! This could change behaviour of existing installations:
    public static final int SCANTYPE_APPS = 1;
    public static final int SCANTYPE_SYSTEM = 2;
    public static final String PERIODIC_SCAN_TYPE = "PERIODIC_SCAN_TYPE";
    private static final String EULA_ACCEPTED = "EULA_ACCEPTED";
    public static final String LOGIN_LIMIT = "LOGIN_LIMIT";
    private static final String TIME_OF_LAST_LOGIN_LIMIT_UPDATE = "TIME_OF_LAST_LOGIN_LIMIT_UPDATE";
    private static final String TRIAL_APP_NAME = "TRIAL_APP_NAME";
    public static final String TRIAL_FREE_TRIAL_REGISTRATION_DATE = "TRIAL_REGDATE";
    public static final String TRIAL_GENERATION = "TRIAL_GENERATION";
    public static final String TRIAL_REGNO = "TRIAL_REGNO";
    public static final String TRIAL_STATE = "TRIAL_STATE";
    private static final String ALLOW_REMOTE_LOCK = "ALLOW_REMOTE_LOCK";
    private static final String ALLOW_REMOTE_WIPE = "ALLOW_REMOTE_WIPE";
    private static final String ALLOW_REMOTE_LOCATE = "ALLOW_REMOTE_LOCATE";
    private static final String ALLOW_REMOTE_PASSWORD_RESET = "ALLOW_REMOTE_PASSWORD_RESET";
    private static final String UIOPTION_NO_UPDATE_OFFER = "UI_NO_UPDATE_OFFER";
    private static final String UIOPTION_NO_NEWS = "UI_NO_NEWS";
    private static final String UIOPTION_BUS = "UI_BUS";
    private static final String LAST_SCAN_WAS_SYSTEM_SCAN = "LAST_SCAN_WAS_SYSTEM_SCAN";
    private static final String SYSTEM_SCAN_ESTIMATE_FILES = "SYSTEM_SCAN_ESTIMATE_FILES";
    private static final String NEWS_COUNTER = "NEWS_COUNTER";
    private static final String NEWS_UNREAD = "NEWS_UNREAD";
    private static final String TIME_OF_LAST_NEWS_COUNTER_CHECK = "NEWS_COUNTER_CHECK";
    public static final String UPDATE_SERVER_REGION = "UPDATE_SERVER_REGION";
    private static final String LAST_PROCESSED_SOFTWARE_UPDATE_VERSION = "PROCESSED_SOFTWARE_UPDATE";
    private static final String FREE_VERSION_REGISTERED = "FREE_VERSION_REGISTERED";
    private static final String SIGNATURE_UPDATE_IN_PROGRESS = "SIGUPDT_IN_PROGRESS";
    private static final String LAST_SIGNATURE_UPDATE = "LAST_SIGNATURE_UPDATE";
    public static final String LICENSED_GOOGLE_ACCOUNT = "GACCOUNT";
    private static final String GOOGLE_ADDITIONAL_INFO = "GOOGLE_ADDITIONAL_INFO";
    private static final String ALLOW_TELEMETRY = "ALLOW_TELEMETRY";
    private static final String GOOGLE_BILLING_SUPPORTED = "GBILLING";
    public static final String OEMOPTION_PARTNER = "OEMOPTION_PARTNER";
    private static final String OEMOPTION_DISPLAY_NAME = "OEMOPTION_DISPLAYNAME";
    private static final String LAST_VERSION_CODE = "LAST_VERSION_CODE";
    private static final String LOCALE_CHANGED = "LOCAL_CHANGED";
    private static final String APPLICATION_FONT = "APPLICATION_FONT";
    private static final String LAST_SCAN_NOTIFICATION_SHOWN = "LAST_SCAN_NOTIFICATION_SHOWN";
    private static final String LAST_SIGS_NOTIFICATION_SHOWN = "LAST_SIGS_NOTIFICATION_SHOWN";
    private static final String LAST_NEWS_NOTIFICATION_SHOWN = "LAST_NEWS_NOTIFICATION_SHOWN";
    private static final String LAST_INFECTED_NOTIFICATION_SHOWN = "LAST_INFECTED_NOTIFICATION_SHOWN";
    private static final String DEBUG_PACKAGE_NAME = "DEBUG_PACKAGE_NAME";
    private static final String FOUND_FILE_INFECTION = "FOUND_FILE_INFECTION";
    private static final String FOUND_APP_INFECTION = "FOUND_APP_INFECTION";
    private static final String IS_GNU_STL_DELETED = "IS_GNU_STL_DELETED";
    private static final String OEM_PARTNER_ORANGE = "orange";
    private static final String OEM_PARTNER_HUTCHINSON = "hutchinson";
    // when set, the OEM login below replaces the stored username/password
    public static volatile boolean useOemUpdateLogin;
    public static volatile String oemUpdateUserName = "";
    /**
     * Private and reachable only through getDecryptedPassword, unlike the public user name beside
     * it.
     */
    private static volatile String oemUpdatePassword = "";
    private static final String GLOBAL_IDENTIFIER = "GLOBAL_IDENTIFIER";

    /**
     * Keeps only a weak reference to the given context, but reads the preferences through its
     * application context, so preference access keeps working after the context is collected.
     */
    public BasePreferences(Context context) {
        contextWeakReference = new WeakReference<>(context);
        m_preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Logs each stored entry as key:value, but only String, Boolean and Integer values; Long
     * entries such as the time stamps, Float entries and string sets are skipped without a trace.
     */
    public void printAllToInfo() {
        for (Map.Entry<String, ?> entry : m_preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                Log.debug(entry.getKey() + ":" + value, getClass().getName());
            } else if (value instanceof Boolean) {
                Log.debug(entry.getKey() + ":" + value, getClass().getName());
            } else if (value instanceof Integer) {
                Log.debug(entry.getKey() + ":" + value, getClass().getName());
            }
        }
    }

    public void setDeviceRestarted(boolean restarted) {
        m_preferences.edit().putBoolean(DEVICE_RESTARTED, restarted).apply();
    }

    /**
     * Returns a fixed Base64 literal decoded into a String with the platform default charset; no
     * stored preference is read.
     */
    public String getAvFreeDefaultUser() {
        return new String(Base64.decode("R0RhdGE1OTQw", Base64.DEFAULT));
    }

    public String getAvFreeDefaultPwd() {
        return new String(Base64.decode("WjhKOVkx", Base64.DEFAULT));
    }

    public boolean skipOnBatteryLow() {
        return m_preferences.getBoolean(SKIP_ON_LOW_BATTERY, false);
    }

    public boolean isBatteryLow() {
        return m_preferences.getBoolean(BATTERY_LOW, false);
    }

    public boolean scanOnPowerConnected() {
        return m_preferences.getBoolean(SCAN_ON_POWER_CONNECTED, false);
    }

    public boolean isPowerConnected() {
        return m_preferences.getBoolean(POWER_CONNECTED, false);
    }

    public boolean wasScanPostponed() {
        return m_preferences.getBoolean(SCAN_POSTPONED, false);
    }

    public boolean isSendErrorReports() {
        return m_preferences.getBoolean(SEND_ERROR_REPORTS, true);
    }

    public boolean isSendUsageData() {
        return m_preferences.getBoolean(SEND_USER_DATA, true);
    }

    /**
     * A stored SHOW_TRAY_ICON of false is turned into TRAY_ICON_TYPE "never" and the flag is reset
     * to true, so the conversion runs only once and later calls read just the string key, which
     * defaults to "always".
     */
    public String getTrayIconType() {
        if (!m_preferences.getBoolean(SHOW_TRAY_ICON, true)) {
            m_preferences.edit().putBoolean(SHOW_TRAY_ICON, true).apply();
            m_preferences.edit().putString(TRAY_ICON_TYPE, "never").apply();
        }
        return m_preferences.getString(TRAY_ICON_TYPE, "always");
    }

    /**
     * Goes through getTrayIconType, so this getter can also write preferences when the old boolean
     * key is still false.
     */
    public boolean isShowTrayIcon() {
        return !getTrayIconType().equals("never");
    }

    public boolean isScanAppOnInstall() {
        return m_preferences.getBoolean(SCAN_ON_INSTALL, true);
    }

    public void setScanAppOnInstall(boolean enabled) {
        m_preferences.edit().putBoolean(SCAN_ON_INSTALL, enabled).apply();
    }

    /**
     * Either positive infection count overrides the stored state and forces 1; only when both
     * counts are 0 or below is the stored DEVICE_INFECTED value returned, 0 if it was never set.
     * For example, a file count of 2 with a stored state of 0 returns 1.
     */
    public int getDeviceInfected() {
        if (infectedByFileInfections()) return 1;
        if (infectedByAppInfections()) return 1;
        return m_preferences.getInt(DEVICE_INFECTED, 0);
    }

    /**
     * Returns the OEM user name when the OEM login is on, without reading preferences. Otherwise
     * an empty stored value is returned as is, and a value that Crypto cannot decode and decrypt
     * (null result) also gives "", so callers cannot tell a missing name from an unreadable one.
     */
    public String getDecryptedUsername() {
        if (useOemUpdateLogin) {
            return oemUpdateUserName;
        }

        String encUsername = m_preferences.getString(USERNAME, "");
        String newValue = "";
        if (encUsername.equals("")) newValue = encUsername;
        else {
            final String decodeAndDecrypt = Crypto.decodeAndDecrypt(encUsername);
            if (decodeAndDecrypt == null) return "";
            else newValue = decodeAndDecrypt;
        }
        return newValue;
    }

    public void setInfectedByFileInfections(Integer i) {
        m_preferences.edit().putInt(FOUND_FILE_INFECTION, i).apply();
    }

    public boolean infectedByFileInfections() {
        return infectedByFileInfectionsCount() > 0;
    }

    public Integer infectedByFileInfectionsCount() {
        return m_preferences.getInt(FOUND_FILE_INFECTION, 0);
    }

    /**
     * Read-modify-write with no lower bound: a count of 0 becomes -1, which
     * infectedByFileInfections still treats as not infected. Two threads calling this at the same
     * time can both read the same value and lose one decrement.
     */
    public void decreaseFileInfectionCount() {
        m_preferences.edit().putInt(FOUND_FILE_INFECTION, m_preferences.getInt(FOUND_FILE_INFECTION, 0) - 1).apply();
    }

    /**
     * Same read-modify-write as the file count: no lower bound, and calls at the same time can
     * lose a decrement.
     */
    public void decreaseAppInfectionCount() {
        m_preferences.edit().putInt(FOUND_APP_INFECTION, m_preferences.getInt(FOUND_APP_INFECTION, 0) - 1).apply();
    }

    public void setInfectedByAppInfections(Integer i) {
        m_preferences.edit().putInt(FOUND_APP_INFECTION, i).apply();
    }

    public boolean infectedByAppInfections() {
        return infectedByAppInfectionsCount() > 0;
    }

    public Integer infectedByAppInfectionsCount() {
        return m_preferences.getInt(FOUND_APP_INFECTION, 0);
    }

    /**
     * Same flow as getDecryptedUsername: the OEM password first, then "" for an empty stored value
     * or a failed decryption, otherwise the decrypted text.
     */
    public String getDecryptedPassword() {
        if (useOemUpdateLogin) {
            return oemUpdatePassword;
        }

        String encPassword = m_preferences.getString(PASSWORD, "");
        String newValue = "";
        if (encPassword.equals("")) newValue = encPassword;
        else {
            final String decodeAndDecrypt = Crypto.decodeAndDecrypt(encPassword);
            if (decodeAndDecrypt == null) return "";
            else newValue = decodeAndDecrypt;
        }
        return newValue;
    }

    public boolean isPeriodicScan() {
        return m_preferences.getBoolean(ENABLE_PERIODIC_SCAN, true);
    }

    /**
     * Kept as a string of a day count; the default "7" means a weekly scan when nothing has been
     * set.
     */
    public String getPeriodicScanInterval() {
        return m_preferences.getString(PERIODIC_SCAN_FREQ, "7");
    }

    /**
     * Parses the stored string as whole days. A value that does not parse, such as "abc", is
     * logged and gives 1, not the string default of 7.
     */
    public int getPeriodicScanIntervalDays() {
        int days = 1;
        try {
            days = Integer.parseInt(getPeriodicScanInterval());
        } catch (NumberFormatException e) {
            Log.error(e.toString(), this.getClass().getName());
        }
        return days;
    }

    public boolean isPeriodicUpdate() {
        return m_preferences.getBoolean(ENABLE_PERIODIC_UPDATE, true);
    }

    public boolean isPeriodicUpdateWifiOnly() {
        return m_preferences.getBoolean(PERIODIC_UPDATE_WIFI_ONLY, true);
    }

    /**
     * Stored as a string of days, with a default of "1".
     */
    public String getPeriodicUpdateInterval() {
        return m_preferences.getString(PERIODIC_UPDATE_FREQ, "1");
    }

    /**
     * Same parsing as the scan interval: a value that does not parse is logged and gives 1 day.
     */
    public int getPeriodicUpdateIntervalDays() {
        int days = 1;
        try {
            days = Integer.parseInt(getPeriodicUpdateInterval());
        } catch (NumberFormatException e) {
            Log.error(e.toString(), this.getClass().getName());
        }
        return days;
    }

    public long getTimeOfLastPeriodicScan() {
        return m_preferences.getLong(TIME_OF_LAST_PERIODIC_SCAN, 0);
    }

    /**
     * The scan type is stored as a decimal string (see setPeriodicScanType), defaulting to "1",
     * which is SCANTYPE_APPS. Integer.valueOf throws NumberFormatException if a non-numeric string
     * was stored, and this method does not catch it.
     */
    public int getPeriodicScanType() {
        return Integer.valueOf(m_preferences.getString(PERIODIC_SCAN_TYPE, "1"));
    }

    /**
     * True only for type 2; any other stored number, including values other than 1, counts as not
     * a system scan.
     */
    public boolean getPeriodicScanIsSystemScan() {
        return getPeriodicScanType() == SCANTYPE_SYSTEM;
    }

    public boolean isEulaAccepted() {
        return m_preferences.getBoolean(EULA_ACCEPTED, false);
    }

    public long getTimeOfLastPeriodicUpdate() {
        return m_preferences.getLong(TIME_OF_LAST_PERIODIC_UPDATE, 0);
    }

    /**
     * Returns false when the context has been collected. Otherwise it needs both a non-empty
     * licensed Google account and MobileSecurityPreferences reporting that the install is not
     * Google freemium.
     */
    public boolean isInstalledFromMarket() {
        if (contextWeakReference == null) return false;
        Context context = contextWeakReference.get();
        if (context == null) return false;
        return !TextUtils.isEmpty(getLicensedGoogleAccount()) && !new MobileSecurityPreferences(context).isGoogleFreemium();
    }

    /**
     * Copies the four stored trial values into the given Trial, with 0 or "" for any key never
     * written; it does not check that the values are consistent with each other.
     */
    public void getTrialData(Trial trial) {
        trial.setTrialState(m_preferences.getInt(TRIAL_STATE, 0));
        trial.setGeneration(m_preferences.getInt(TRIAL_GENERATION, 0), false);
        trial.setRegNoEnc(m_preferences.getString(TRIAL_REGNO, ""));
        trial.setFreeTrialRegistrationDate(m_preferences.getLong(TRIAL_FREE_TRIAL_REGISTRATION_DATE, 0));
    }

    /**
     * True as soon as any one of the four trial keys differs from its default (0, 0, "" or 0),
     * which is exactly what getTrialData would load as an empty trial.
     */
    public boolean oldTrialExisted() {
        return (m_preferences.getInt(TRIAL_STATE, 0) != 0) || (m_preferences.getInt(TRIAL_GENERATION, 0) != 0) || (!m_preferences.getString(TRIAL_REGNO, "").equals("")) || (m_preferences.getLong(TRIAL_FREE_TRIAL_REGISTRATION_DATE, 0) != 0);
    }

    /**
     * Expects the yyyyMMdd string written by setLoginLimit: characters 0 to 3 are the year, 4 to 5
     * the month (1-based, so 1 is subtracted for Calendar's 0-based months) and 6 to 7 the day.
     * Any string that is not exactly 8 characters after trimming, including the empty default,
     * gives null, and so does any parse error. GregorianCalendar is lenient by default, so an
     * out-of-range month or day rolls into the next month or year instead of failing.
     */
    public Date getLoginLimit() {
        Date ret = null;
        String s = m_preferences.getString(LOGIN_LIMIT, "").trim();
        try {
            if (s.length() == 8) {
                int year = Integer.parseInt(s.substring(0, 4));
                int month = Integer.parseInt(s.substring(4, 6));
                int day = Integer.parseInt(s.substring(6, 8));
                Calendar cal = new GregorianCalendar(year, month - 1, day);
                ret = cal.getTime();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public long getTimeOfLastLoginLimitUpdate() {
        return m_preferences.getLong(TIME_OF_LAST_LOGIN_LIMIT_UPDATE, 0);
    }

    public boolean getAllowRemoteLock() {
        return m_preferences.getBoolean(ALLOW_REMOTE_LOCK, false);
    }

    public boolean getAllowRemoteWipe() {
        return m_preferences.getBoolean(ALLOW_REMOTE_WIPE, false);
    }

    public boolean getAllowRemoteLocate() {
        return m_preferences.getBoolean(ALLOW_REMOTE_LOCATE, false);
    }

    public boolean getAllowRemotePasswordReset() {
        return m_preferences.getBoolean(ALLOW_REMOTE_PASSWORD_RESET, false);
    }

    public boolean getUiOptionNoUpdateOffer() {
        return m_preferences.getBoolean(UIOPTION_NO_UPDATE_OFFER, false);
    }

    public boolean getUiOptionNoNews() {
        return m_preferences.getBoolean(UIOPTION_NO_NEWS, false);
    }

    public boolean getUiOptionBus() {
        return m_preferences.getBoolean(UIOPTION_BUS, false);
    }

    public boolean getLastScanWasSystemScan() {
        return m_preferences.getBoolean(LAST_SCAN_WAS_SYSTEM_SCAN, false);
    }

    public long getSystemScanEstimateFiles() {
        return m_preferences.getLong(SYSTEM_SCAN_ESTIMATE_FILES, 0);
    }

    public int getNewsCounter() {
        return m_preferences.getInt(NEWS_COUNTER, 0);
    }

    public int getNewsUnread() {
        return m_preferences.getInt(NEWS_UNREAD, 0);
    }

    public long getTimeOfLastNewsCounterCheck() {
        return m_preferences.getLong(TIME_OF_LAST_NEWS_COUNTER_CHECK, 0);
    }

    public String getPurchaseData() {
        return m_preferences.getString(INAPP_PURCHASE_DATA, "");
    }

    public String getUpdateServerRegion() {
        return m_preferences.getString(UPDATE_SERVER_REGION, "");
    }

    public String getLastProcessedSoftwareUpdateVersion() {
        return m_preferences.getString(LAST_PROCESSED_SOFTWARE_UPDATE_VERSION, "");
    }

    public boolean isFreeVersionRegistered() {
        return m_preferences.getBoolean(FREE_VERSION_REGISTERED, false);
    }

    public boolean isSignatureUpdateInProgress() {
        return m_preferences.getBoolean(SIGNATURE_UPDATE_IN_PROGRESS, false);
    }

    public long getLastSignatureUpdate() {
        return m_preferences.getLong(LAST_SIGNATURE_UPDATE, 0);
    }

    public String getLicensedGoogleAccount() {
        return m_preferences.getString(LICENSED_GOOGLE_ACCOUNT, "");
    }

    public String getGoogleAdditionalInfo() {
        return m_preferences.getString(GOOGLE_ADDITIONAL_INFO, "");
    }

    public String getAllowTelemetry() {
        return m_preferences.getString(ALLOW_TELEMETRY, "");
    }

    public boolean isGoogleBillingSupported() {
        return m_preferences.getBoolean(GOOGLE_BILLING_SUPPORTED, true);
    }

    public String getOemPartner() {
        return m_preferences.getString(OEMOPTION_PARTNER, "");
    }

    public String getOemDisplayName() {
        return m_preferences.getString(OEMOPTION_DISPLAY_NAME, "");
    }

    public boolean isOrangeOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_ORANGE);
    }

    public boolean isHutchinsonOemVersion() {
        return getOemPartner().equals(OEM_PARTNER_HUTCHINSON);
    }

    public int getLastVersionCode() {
        return m_preferences.getInt(LAST_VERSION_CODE, 0);
    }

    public boolean wasLocaleChanged() {
        return m_preferences.getBoolean(LOCALE_CHANGED, false);
    }

    public void setSkipOnBatteryLow(boolean skipOnBatteryLow) {
        m_preferences.edit().putBoolean(SKIP_ON_LOW_BATTERY, skipOnBatteryLow).apply();
    }

    public void setBatteryLow(boolean batteryLow) {
        m_preferences.edit().putBoolean(BATTERY_LOW, batteryLow).apply();
    }

    public void setScanOnPowerConnected(boolean scanOnPowerConnected) {
        m_preferences.edit().putBoolean(SCAN_ON_POWER_CONNECTED, scanOnPowerConnected).apply();
    }

    public void setPowerConnected(boolean powerConnected) {
        m_preferences.edit().putBoolean(POWER_CONNECTED, powerConnected).apply();
    }

    public void setScanPostponed(boolean scanPostponed) {
        m_preferences.edit().putBoolean(SCAN_POSTPONED, scanPostponed).apply();
    }

    public void setTimeOfLastPeriodicUpdate(long time) {
        m_preferences.edit().putLong(TIME_OF_LAST_PERIODIC_UPDATE, time).apply();
    }

    public void setTimeOfLastManualScan(long time) {
        m_preferences.edit().putLong(TIME_OF_LAST_MANUAL_SCAN, time).apply();
    }

    public long getTimeOfLastManualScan() {
        return m_preferences.getLong(TIME_OF_LAST_MANUAL_SCAN, 0);
    }

    public void setEulaAccepted(boolean accepted) {
        m_preferences.edit().putBoolean(EULA_ACCEPTED, accepted).apply();
    }

    /**
     * Stores the new state first, then rebuilds the notification: any existing malware or PUP
     * notification is removed before the right one is added, so at most one of the two remains.
     */
    public void setDeviceInfected(Context context, int infected) {
        m_preferences.edit().putInt(DEVICE_INFECTED, infected).apply();

        // show the notification item
        TaskIcon icon = new TaskIcon(context);

        // Remembered before the removal so that case 0 can tell whether there was anything on
        // screen to clear.
        boolean hasCustomNotification = icon.hasCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_INFECTED_MALWARE) || icon.hasCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_INFECTED_PUP);
        if (hasCustomNotification) {
            icon.removeCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_INFECTED_MALWARE);
            icon.removeCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_INFECTED_PUP);
        }

        // 0 refreshes the icon with an empty ticker only if an infected notification was just
        // removed; 1 adds the malware notification; every other value, such as 2 or a negative
        // number, falls to default and adds the PUP notification.
        switch (infected) {
            case 0:
                if (hasCustomNotification) icon.show("");
                break;
            case 1:
                icon.addCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_INFECTED_MALWARE, R.string.notification_infected, R.drawable.icon_attention, R.drawable.icon_attention, R.string.notification_infected_ticker);
                icon.show(context.getString(R.string.notification_infected_ticker));
                break;
            default:
                icon.addCustomNotification(TaskIcon.CUSTOM_NOTIFICATION_INFECTED_PUP, R.string.notification_infected_pup, R.drawable.icon_attention, R.drawable.icon_attention, R.string.notification_infected_pup_ticker);
                icon.show(context.getString(R.string.notification_infected_pup_ticker));
                break;
        }
    }

    public void setTimeOfLastPeriodicScan(long time) {
        m_preferences.edit().putLong(TIME_OF_LAST_PERIODIC_SCAN, time).apply();
    }

    public void setPeriodicUpdateInterval(String interval) {
        m_preferences.edit().putString(PERIODIC_UPDATE_FREQ, interval).apply();
    }

    public void setPeriodicUpdate(boolean periodicUpdate) {
        m_preferences.edit().putBoolean(ENABLE_PERIODIC_UPDATE, periodicUpdate).apply();
    }

    public void setPeriodicUpdateWifiOnly(boolean wifiOnly) {
        m_preferences.edit().putBoolean(PERIODIC_UPDATE_WIFI_ONLY, wifiOnly).apply();
    }

    public void setPeriodicScanInterval(String interval) {
        setPeriodicScanInterval(interval, null);
    }

    /**
     * Writes the interval, then, only when a context is given, calls enable() on a new
     * ScanAlarmReceiver so the scan alarm is set up again after the change; the one-argument
     * overload skips this step.
     */
    public void setPeriodicScanInterval(String interval, Context context) {
        m_preferences.edit().putString(PERIODIC_SCAN_FREQ, interval).apply();
        if (context != null) new ScanAlarmReceiver(context).enable();
    }

    /**
     * Both boolean setters map onto the same stored type, so setPeriodicScanIsSystemScan(false)
     * and setPeriodicScanIsAppScan(true) store the same value.
     */
    public void setPeriodicScanIsSystemScan(boolean bPeriodicScanIsSystemScan) {
        setPeriodicScanType(bPeriodicScanIsSystemScan ? SCANTYPE_SYSTEM : SCANTYPE_APPS);
    }

    public void setPeriodicScanIsAppScan(boolean bPeriodicScanIsAppScan) {
        setPeriodicScanType(bPeriodicScanIsAppScan ? SCANTYPE_APPS : SCANTYPE_SYSTEM);
    }

    /**
     * Stored as a string, for example 2 becomes "2", so getPeriodicScanType must parse it back.
     */
    public void setPeriodicScanType(int iScanType) {
        m_preferences.edit().putString(PERIODIC_SCAN_TYPE, Integer.toString(iScanType)).apply();
    }

    public void setPeriodicScan(boolean enabled) {
        m_preferences.edit().putBoolean(ENABLE_PERIODIC_SCAN, enabled).apply();
    }

    /**
     * Both values are encrypted and encoded before anything is written. Only the encoded user name
     * is passed to RemotePreferences, and only while the context is still alive; the local
     * username and password keys are written in every case, in two separate apply() calls.
     */
    public void setAndEncryptUsernameAndPassword(String username, String password) {
        String encodedUsername = Crypto.encryptAndEncode(username);
        String encodedPassword = Crypto.encryptAndEncode(password);

        if (contextWeakReference != null && contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            new RemotePreferences(context).setUsername(context, encodedUsername);
        }

        m_preferences.edit().putString(USERNAME, encodedUsername).apply();
        m_preferences.edit().putString(PASSWORD, encodedPassword).apply();
    }

    /**
     * Writes empty strings rather than removing the keys; the decrypting getters return "" for
     * them without calling Crypto.
     */
    public void setEmptyUsernameAndPassword() {
        m_preferences.edit().putString(USERNAME, "").apply();
        m_preferences.edit().putString(PASSWORD, "").apply();
    }

    public void setSendUsageData(boolean sendUsageData) {
        m_preferences.edit().putBoolean(SEND_USER_DATA, sendUsageData).apply();
    }

    /**
     * Null clears the limit as "", otherwise the date is formatted as yyyyMMdd so getLoginLimit
     * can parse it back. RemotePreferences is updated with the original Date in both cases, so
     * context must not be null.
     */
    public void setLoginLimit(final Context context, Date date) {
        if (date == null) m_preferences.edit().putString(LOGIN_LIMIT, "").apply();
        else {
            String sDate = new SimpleDateFormat("yyyyMMdd").format(date);
            m_preferences.edit().putString(LOGIN_LIMIT, sDate).apply();
        }
        new RemotePreferences(context).setLoginLimit(context, date);
    }

    public void setTimeOfLastLoginLimitUpdate(long time) {
        m_preferences.edit().putLong(TIME_OF_LAST_LOGIN_LIMIT_UPDATE, time).apply();
    }

    public void setAllowRemoteLock(boolean allowRemoteLock) {
        m_preferences.edit().putBoolean(ALLOW_REMOTE_LOCK, allowRemoteLock).apply();
    }

    public void setAllowRemoteWipe(boolean allowRemoteWipe) {
        m_preferences.edit().putBoolean(ALLOW_REMOTE_WIPE, allowRemoteWipe).apply();
    }

    public void setAllowRemoteLocate(boolean allowRemoteLocate) {
        m_preferences.edit().putBoolean(ALLOW_REMOTE_LOCATE, allowRemoteLocate).apply();
    }

    public void setAllowRemotePasswordReset(boolean allowRemotePasswordReset) {
        m_preferences.edit().putBoolean(ALLOW_REMOTE_PASSWORD_RESET, allowRemotePasswordReset).apply();
    }

    public void setUiOptionNoUpdateOffer(boolean noUpdateOffer) {
        m_preferences.edit().putBoolean(UIOPTION_NO_UPDATE_OFFER, noUpdateOffer).apply();
    }

    public void setUiOptionNoNews(boolean noNews) {
        m_preferences.edit().putBoolean(UIOPTION_NO_NEWS, noNews).apply();
    }

    public void setUiOptionBus(boolean bus) {
        m_preferences.edit().putBoolean(UIOPTION_BUS, bus).apply();
    }

    public void setLastScanWasSystemScan(boolean systemscan) {
        m_preferences.edit().putBoolean(LAST_SCAN_WAS_SYSTEM_SCAN, systemscan).apply();
    }

    public void setSystemScanEstimateFiles(long estimate) {
        m_preferences.edit().putLong(SYSTEM_SCAN_ESTIMATE_FILES, estimate).apply();
    }

    public void setNewsCounter(int newscounter) {
        m_preferences.edit().putInt(NEWS_COUNTER, newscounter).apply();
    }

    public void setNewsUnread(int newsunread) {
        m_preferences.edit().putInt(NEWS_UNREAD, newsunread).apply();
    }

    public void setTimeOfLastNewsCounterCheck(long time) {
        m_preferences.edit().putLong(TIME_OF_LAST_NEWS_COUNTER_CHECK, time).apply();
    }

    public void setPurchaseData(String purchaseData) {
        m_preferences.edit().putString(INAPP_PURCHASE_DATA, purchaseData).apply();
    }

    public void setUpdateServerRegion(String updateServerRegion) {
        m_preferences.edit().putString(UPDATE_SERVER_REGION, updateServerRegion).apply();
    }

    public void setLastProcessedSoftwareUpdateVersion(String lastProcessedSoftwareUpdateVersion) {
        m_preferences.edit().putString(LAST_PROCESSED_SOFTWARE_UPDATE_VERSION, lastProcessedSoftwareUpdateVersion).apply();
    }

    public void setFreeVersionRegistered(boolean registered) {
        m_preferences.edit().putBoolean(FREE_VERSION_REGISTERED, registered).apply();
    }

    public void setSignatureUpdateInProgress(boolean inProgress) {
        m_preferences.edit().putBoolean(SIGNATURE_UPDATE_IN_PROGRESS, inProgress).apply();
    }

    /**
     * The time is also mirrored into MiiPreferences, but only while the context is still alive;
     * the local key is written in every case.
     */
    public void setLastSignatureUpdate(long time) {
        m_preferences.edit().putLong(LAST_SIGNATURE_UPDATE, time).apply();
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            MiiPreferences.getInstance(contextWeakReference.get()).setLastSigfileUpdateTime(time);
        }
    }

    public void setLicensedGoogleAccount(String accountName) {
        m_preferences.edit().putString(LICENSED_GOOGLE_ACCOUNT, accountName).apply();
    }

    public void setGoogleAdditionalInfo(String additionalInfo) {
        m_preferences.edit().putString(GOOGLE_ADDITIONAL_INFO, additionalInfo).apply();
    }

    public void setAllowTelemetry(String value) {
        m_preferences.edit().putString(ALLOW_TELEMETRY, value).apply();
    }

    public void setGoogleBillingSupported(boolean googleBillingSupported) {
        m_preferences.edit().putBoolean(GOOGLE_BILLING_SUPPORTED, googleBillingSupported).apply();
    }

    /**
     * Private: only setCustomizedSetupOptions calls it, and it always passes false.
     */
    private void setUseTrialAppname(boolean appName) {
        m_preferences.edit().putBoolean(TRIAL_APP_NAME, appName).apply();
    }

    public void setLastVersionCode(int versionCode) {
        m_preferences.edit().putInt(LAST_VERSION_CODE, versionCode).apply();
    }

    public void setLocaleChanged(boolean changed) {
        m_preferences.edit().putBoolean(LOCALE_CHANGED, changed).apply();
    }

    public void setApplicationFont(String font) {
        m_preferences.edit().putString(APPLICATION_FONT, font).apply();
    }

    public String getApplicationFont() {
        return m_preferences.getString(APPLICATION_FONT, "");
    }

    public long getLastScanNotificationShown() {
        return m_preferences.getLong(LAST_SCAN_NOTIFICATION_SHOWN, 0);
    }

    public void setLastScanNotificationShown(long time) {
        m_preferences.edit().putLong(LAST_SCAN_NOTIFICATION_SHOWN, time).apply();
    }

    public long getLastSigsNotificationShown() {
        return m_preferences.getLong(LAST_SIGS_NOTIFICATION_SHOWN, 0);
    }

    public void setLastSigsNotificationShown(long time) {
        m_preferences.edit().putLong(LAST_SIGS_NOTIFICATION_SHOWN, time).apply();
    }

    public long getLastNewsNotificationShown() {
        return m_preferences.getLong(LAST_NEWS_NOTIFICATION_SHOWN, 0);
    }

    public void setLastNewsNotificationShown(long time) {
        m_preferences.edit().putLong(LAST_NEWS_NOTIFICATION_SHOWN, time).apply();
    }

    public long getLastInfectedNotificationShown() {
        return m_preferences.getLong(LAST_INFECTED_NOTIFICATION_SHOWN, 0);
    }

    public void setLastInfectedNotificationShown(long time) {
        m_preferences.edit().putLong(LAST_INFECTED_NOTIFICATION_SHOWN, time).apply();
    }

    public String getDebugPackageName() {
        return m_preferences.getString(DEBUG_PACKAGE_NAME, "");
    }

    public void setDebugPackageName(String packageName) {
        m_preferences.edit().putString(DEBUG_PACKAGE_NAME, packageName).apply();
    }

    /*
     * Reads options like <uioption name="noUpdateOffer"> and
     * <trialoption name="usetrialappname"> from the customized setup XML.
     */
    public void setCustomizedSetupOptions(String xmlSetupOptions, boolean isCustomized) {
        if (isCustomized) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlSetupOptions));
                int eventType = xpp.getEventType();
                String sTag = "";
                String sPName = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        sTag = xpp.getName();
                        // Only attribute index 0 is checked, so a name attribute placed after
                        // another attribute is ignored and the tag gets an empty name.
                        if (xpp.getAttributeCount() > 0 && MyUtil.isEqualIgnoreCase(xpp.getAttributeName(0), "name")) {
                            sPName = xpp.getAttributeValue(0);
                        } else {
                            sPName = "";
                        }
                    }

                    if (eventType == XmlPullParser.TEXT && MyUtil.isEqualIgnoreCase(sTag, "uioption")) {
                        if (MyUtil.isEqualIgnoreCase(sPName, "noUpdateOffer")) {
                            setUiOptionNoUpdateOffer(MyUtil.isEqualIgnoreCase(xpp.getText(), "true"));
                        }
                        if (MyUtil.isEqualIgnoreCase(sPName, "noNews")) {
                            setUiOptionNoNews(MyUtil.isEqualIgnoreCase(xpp.getText(), "true"));
                        }
                        if (MyUtil.isEqualIgnoreCase(sPName, "business")) {
                            setUiOptionBus(MyUtil.isEqualIgnoreCase(xpp.getText(), "true"));
                        }
                    }

                    // For the usetrialappname trial option, any non-empty text, whatever it says,
                    // stores false; empty text leaves the key unchanged.
                    if (eventType == XmlPullParser.TEXT && MyUtil.isEqualIgnoreCase(sTag, "trialoption") && MyUtil.isEqualIgnoreCase(sPName, "usetrialappname")) {
                        if (!TextUtils.isEmpty(xpp.getText())) {
                            setUseTrialAppname(false);
                        }
                    }

                    // Advances before the END_TAG check, so the tag and name are cleared as soon
                    // as an element closes; whitespace or text after a closing tag is then not
                    // matched to that element.
                    eventType = xpp.next();
                    if (eventType == XmlPullParser.END_TAG) {
                        sTag = "";
                        sPName = "";
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Protected, so only this class, its subclasses and the same package can change the flag; it
     * defaults to true when never written.
     */
    protected void setActionCenterEnabled(boolean enabled) {
        m_preferences.edit().putBoolean(ACTION_CENTER_ENABLED, enabled).apply();
    }

    public boolean isActionCenterEnabled() {
        return m_preferences.getBoolean(ACTION_CENTER_ENABLED, true);
    }

    /**
     * Sets the static OEM fields, so every instance in the process returns these credentials from
     * the decrypting getters instead of the stored, encrypted ones.
     */
    public void useOemUpdateLogin(String username, String password) {
        useOemUpdateLogin = true;
        oemUpdateUserName = username;
        oemUpdatePassword = password;
    }

    /**
     * Returns whichever of the manual and periodic scan time stamps is later; it is 0 only if
     * neither kind of scan was ever recorded.
     */
    public long getTimeOfScan() {
        return Math.max(getTimeOfLastManualScan(), getTimeOfLastPeriodicScan());
    }
}
