/*
 * Process-wide facade for the scan SDK. initialize builds one shared instance, which opens the
 * katastif database, records the account source, picks a scan engine, registers ScanReceiver,
 * clears old result files and creates the foreground-service notification channel. The engine is a
 * ScannerV2 (legacy) or a ScannerFalx chosen by refreshScanner, and every scan call is forwarded
 * to it. fallbackToV2 marks a temporary switch to legacy, which refreshScanner honours while the
 * configured interval lasts. The on-install, on-mount and storage settings read true only when
 * both a license module check and the stored flag pass, and dispose turns the features off and
 * drops the instance.
 */
package com.lantavia.scanner;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bd.android.connect.BDUtils;
import com.bd.android.shared.LicenseActivator;
import com.bd.android.shared.NotInitializedException;
import com.bd.android.shared.SharedUtils;
import com.bd.android.shared.Nimbus;
import com.bd.android.shared.config.IConfigSource;
import com.bd.android.connect.crash.ICrashReporter;
import com.lantavia.antimalware.BDAVRevertScan;
import com.lantavia.antimalware.falx.FalxInitManager;
import com.lantavia.scanner.katastif.DBKatastifAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTimeUtils;
import org.json.JSONObject;

public class Scanner {

    public static final String SCAN_REMOTE_COMMAND_NAME = "scan";
    public static final int MAX_APPS_PER_BATCH = 300;
    public static final boolean REVERT_TO_V2_ON_ERROR = true;

    /**
     * Length in minutes of the window after a fallback during which the legacy engine is kept;
     * used when no config source is given.
     */
    private static final int DEFAULT_REVERT_INTERVAL = 1; //minutes

    @VisibleForTesting
    private static boolean forceV2 = false;

    //Singleton
    private static Scanner sInstance;
    private Context mContext;

    private LicenseActivator mLicValidator;
    private SettingsManager mSettings;
    private ICrashReporter mReporter;

    /**
     * Current engine; it is replaced only inside refreshScanner.
     */
    private ScannerV2 mScanner;
    private boolean mTemporaryUseScanV2 = false;
    /**
     * Time of the last fallbackToV2 call; it is 0 until then, which puts the current time far
     * outside any revert window.
     */
    private long mTimeLastRevertV2 = 0;

    private IConfigSource mConfigSource; //IConfigSource for getting delta_time_scan_v2 value

    private Scanner(@NonNull Context context, @Nullable JSONObject account_source, @Nullable IConfigSource configSource, @Nullable ICrashReporter reporter) {
        // The application context is kept, so the singleton does not hold an activity or service
        // alive.
        mContext = context.getApplicationContext();
        mConfigSource = configSource;
        mReporter = reporter;

        mLicValidator = LicenseActivator.getInstance();
        mSettings = SettingsManager.getInstance(context);
        mSettings.setAccountSource(account_source);

        refreshScanner();

        ScanReceiver.registerUploadRetry(context);
        Utils.clearResultFiles(context);
        createNotificationChannel();
    }

    /**
     * Throws instead of returning null, so callers that can run before initialization, such as
     * ScanReceiver, check isInitialized first.
     */
    public static Scanner getInstance() {
        if (sInstance == null) {
            throw new NotInitializedException("ScanSDK was called in a receiver while Scanner hasn't been yet initialized. This should be fixed in your code. Either the call to Scanner.initialize() is missing, or it happens too late. It should be called before service is started, generally in your Application onCreate method");
        }
        return sInstance;
    }

    static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * Initializes Lantavia Scanner using default settings
     *
     * @param context any context
     */
    public static void initialize(@NonNull Context context) {
        // Resets the flag that initializeLegacy may have set, so a later default initialize goes
        // back to normal engine selection.
        forceV2 = false;
        initialize(context, null, null, null);
    }

    /**
     * Initializes the scanner forcing the legacy (V2) scanner
     */
    @VisibleForTesting
    static void initializeLegacy(@NonNull Context context) {
        forceV2 = true;
        initialize(context, null, null, null);
    }

    /**
     * Initializes the Lantavia Scanner
     *
     * @param account_source This JSONObject should contain details about the user or its device.
     * @param configSource   getLong("delta_time_scan_v2");
     */
    public static synchronized void initialize(@NonNull Context context, @Nullable JSONObject account_source, @Nullable IConfigSource configSource, @Nullable ICrashReporter reporter) {
        // Only the first call builds the instance; later calls just re-run engine selection with
        // the stored settings and config source, ignoring the new arguments.
        if (sInstance == null) {
            // Initialise the katastif database first
            DBKatastifAdapter.create(context);

            sInstance = new Scanner(context, account_source, configSource, reporter);
            FalxInitManager.initialize(context, reporter);
        } else {
            sInstance.refreshScanner();
        }
    }

    /**
     * The app id the remote commands are reported for: "app_id" of the account source given at
     * initialization, or null.
     */
    static String getAppID() {
        JSONObject accountSource = getInstance().mSettings.getAccountSource();
        // optString with a null fallback returns null when "app_id" is missing.
        return accountSource == null ? null : accountSource.optString("app_id", null);
    }

    public static void setServerName(@NonNull String serverName) {
        Nimbus.setServerName(serverName);
    }

    /**
     * Updates the state of the scanner
     */
    private void refreshScanner() {
        // Forced legacy mode skips the incomplete-scan check and the revert window entirely.
        if (forceV2) {
            BDUtils.logDebugDebug("INS", "V2 scanner forced at initialization");
            BDUtils.logToFirebase(mReporter, "V2 scanner forced at initialization");
            mScanner = new ScannerV2(mContext);
            return;
        }

        int incompleteScans = ScannerHelper.getIncompleteScans(mContext);

        // A positive count means scans were started and never finished, which is logged as the app
        // having been killed; the counter is then reset and reportFallbackAsync is called.
        if (incompleteScans > 0) {
            BDUtils.logDebugDebug("INS", "countIncompleteScans = " + incompleteScans + " app got killed during scan ! ");
            BDUtils.logToFirebase(mReporter, "app got killed during scan");
            BDUtils.logToFirebase(mReporter, "countIncompleteScans=" + incompleteScans);
            BDUtils.logToFirebase(mReporter, BDUtils.getDeviceIDmd5(mContext).toLowerCase(Locale.ENGLISH));
            ScannerHelper.resetIncompleteScans(mContext);
            ScannerHelper.reportFallbackAsync(mContext, mReporter);
        } else {
            BDUtils.logDebugDebug("INS", "countIncompleteScans = " + incompleteScans);
        }

        // The config value is read in minutes; with no config source, the window is
        // DEFAULT_REVERT_INTERVAL, 1 minute or 60000 ms.
        long deltaTScanV2Mills = mConfigSource != null ? TimeUnit.MINUTES.toMillis(mConfigSource.getLong("delta_time_scan_v2"))
                : TimeUnit.MINUTES.toMillis(DEFAULT_REVERT_INTERVAL);

        // Example with the default window: a fallback at time T and a refresh at T plus 30 s give
        // 30000 ms, which is at most 60000, so legacy is kept; a refresh at T plus 2 min gives
        // 120000 and selects Falx again. Math.abs also counts a clock moved backwards within the
        // window as inside it.
        mTemporaryUseScanV2 = Math.abs(DateTimeUtils.currentTimeMillis() - mTimeLastRevertV2) <= deltaTScanV2Mills;

        // No query starts when the stored query timestamp is under a day old; otherwise the query
        // runs on its own thread, and this method does not wait for it.
        queryScannerToUse(mContext.getApplicationContext());

        // 1 = falx scanner, 0 = legacy scanner
        if (mTemporaryUseScanV2 == false) {
            BDUtils.logToFirebase(mReporter, "set FALX scanner");
            ScannerHelper.saveScannerToUse(mContext, 1);
        } else {
            BDUtils.logToFirebase(mReporter, "reverting to legacy scanner");
            ScannerHelper.saveScannerToUse(mContext, 0);
        }

        // The saved choice is read back, and the engine is only rebuilt when its type differs, so
        // an engine that already matches keeps its state.
        if (ScannerHelper.getScannerToUse(mContext) == 0) {
            if (mScanner == null || mScanner instanceof ScannerFalx) {
                BDUtils.logDebugDebug("INS", "forcing scanner to use: legacy");
                BDUtils.reportToFirebase(mReporter, new RuntimeException("forcing scanner to use:legacy"));
                mScanner = new ScannerV2(mContext);
            } else {
                BDUtils.logDebugDebug("INS", "already legacy scanner");
            }
        } else {
            if (mScanner instanceof ScannerFalx) {
                BDUtils.logDebugDebug("INS", "already using falx based scanner");
            } else {
                // A null engine means first setup, which is not reported as a forced switch.
                if (mScanner != null) {
                    BDUtils.logDebugDebug("INS", "forcing scanner to use: falx");
                    BDUtils.reportToFirebase(mReporter, new RuntimeException("forcing scanner to use: falx"));
                }
                mScanner = new ScannerFalx(mContext);
            }
        }
    }

    private void queryScannerToUse(final Context appContext) {
        long mLastQueryScannerToUseTimestamp = mSettings.getLastQueryScannerToUseTimestamp();

        // Example: a stored timestamp 10 hours old gives 36000000 ms, below 86400000, so no query
        // is started.
        if (DateTimeUtils.currentTimeMillis() - mLastQueryScannerToUseTimestamp < TimeUnit.DAYS.toMillis(1)) {
            return;
        }

        BDUtils.logDebugDebug("INS", "scheduling scanner use query");
        BDUtils.logToFirebase(mReporter, "scheduling scanner use query");

        // The thread keeps the synchronous query off the caller's thread, which during initialize
        // holds the class lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDUtils.logDebugDebug("INS", "querying for scanner type");
                BDUtils.logToFirebase(mReporter, "querying for scanner type");
                ScannerHelper.queryScannerToUseSync(appContext, mReporter);
            }
        }).start();
    }

    /**
     * Records a switch to the legacy engine: it sets the flag and time read by refreshScanner,
     * posts a BDAVRevertScan event on the default EventBus, reports the error and saves legacy (0)
     * as the scanner to use. mScanner is not replaced here; the switch takes effect on the next
     * refreshScanner, that is, on a later initialize call.
     */
    void fallbackToV2(Throwable ex, String lastScannedPackage) {
        mTemporaryUseScanV2 = true;
        mTimeLastRevertV2 = DateTimeUtils.currentTimeMillis();
        EventBus.getDefault().post(new BDAVRevertScan(ex, lastScannedPackage));
        BDUtils.logToFirebase(mReporter, "reverting to legacy engine");
        BDUtils.logToFirebase(mReporter, BDUtils.getDeviceIDmd5(mContext).toLowerCase(Locale.ENGLISH));
        BDUtils.logToFirebase(mReporter, "last file:" + lastScannedPackage);

        // An exception without a message is replaced in the report by a generic incomplete-scan
        // error.
        if (ex.getMessage() == null)
            BDUtils.reportToFirebase(mReporter, new RuntimeException("reverting to legacy scanner because of an incomplete scan"));
        else
            BDUtils.reportToFirebase(mReporter, ex);

        SharedUtils.makeToastDebug(mContext, "Fallback to legacy scanner-v2");
        ScannerHelper.saveScannerToUse(mContext, 0);
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from Android O; older versions need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = new ArrayList<>();
            {
                NotificationChannel notif_cat_foreground_services = new NotificationChannel(mContext.getString(com.lantavia.scanner.R.string.FGND_SERVICES_ID),
                        mContext.getString(com.bd.android.shared.R.string.notif_cat_foreground_services), android.app.NotificationManager.IMPORTANCE_LOW);
                // The {app_name_long} placeholder in the description is filled with the app's long
                // name.
                notif_cat_foreground_services.setDescription(mContext.getString(com.bd.android.shared.R.string.notif_cat_foreground_services_desc).replace(
                        "{app_name_long}", mContext.getString(com.bd.android.shared.R.string.app_name_long)));
                channels.add(notif_cat_foreground_services);
            }

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, in which case no channel is created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannels(channels);
            }
        }
    }

    /**
     * This method does a scan on the list of packages specified by the "packages" ArrayList
     *
     * @param packages       ArrayList containing the packages that should be scanned
     * @param responseScan IResponseScan responseScan
     */
    public void ScanPackages(ArrayList<String> packages, IResponseScan responseScan) {
        // Forwarded to whichever engine refreshScanner last chose; the same holds for the other
        // scan methods below.
        mScanner.ScanPackages(packages, responseScan);
    }

    public void ScanStorage(IResponseScan responseScan) {
        mScanner.ScanStorage(responseScan);
    }

    /**
     * This method starts a scan on the package specified by packName
     *
     * @param packName       Application package
     * @param responseScan IResponseScan responseScan
     */
    public void ScanExternalStoragePackage(String packName, IResponseScan responseScan) {
        mScanner.ScanExternalStoragePackage(packName, responseScan);
    }

    /**
     * This method starts a scan on the package specified by packName
     *
     * @param packName       Application package
     * @param responseScan IResponseScan responseScan
     */
    public void ScanInstalledPackage(String packName, IResponseScan responseScan) {
        mScanner.ScanInstalledPackage(packName, responseScan);
    }


    /**
     * This method stops a scan
     *
     * @param responseScan IResponseScan responseScan
     */
    public void StopScan(IResponseScan responseScan) {
        mScanner.StopScan(responseScan);
    }

    /**
     * Starts a full device scan
     *
     * @param responseScan the callback
     */
    public void ScanAll(IResponseScan responseScan) {
        mScanner.ScanAll(responseScan);
    }

    public void ScanAllPackages(IResponseScan responseScan) {
        mScanner.ScanAllPackages(responseScan);
    }

    public void dispose() {
        // Steps: stop receiving connectivity and package broadcasts, switch the five feature
        // settings off, empty the upload database, then clear the singleton, after which
        // getInstance throws until initialize runs again.
        ScanReceiver.unregisterUploadRetry(mContext);

        SetOnInstallScanStatus(false);
        SetOnMountScanStatus(false);
        SetScanAtBootStatus(false);
        setScanStorageStatus(false);
        setUploadStatus(false);
        clearUploadDB();
        sInstance = null;
    }

    private void clearUploadDB() {
        // Empty the upload database
        DBKatastifAdapter.getInstance().deletePackages();
    }

    /**
     * Used for enabling/disabling the installation scan of the applications
     *
     * @param on enable/disable
     */
    public void SetOnInstallScanStatus(boolean on) {
        // mContext is set from getApplicationContext in the constructor; when it is null, the
        // setting is left unchanged.
        if (mContext == null) {
            return;
        }

        mSettings.SetOnInstallScanStatus(on);
    }

    /**
     * Returns the saved status of the on install scan setting
     *
     * @return settings value
     */
    public boolean GetOnInstallScanStatus() {
        // True only when license module 8 is OK and the stored flag is on; a failed license check
        // overrides an enabled setting.
        return mLicValidator.moduleOK(8) && mSettings.GetOnInstallScanStatus();
    }

    public void SetScanAtBootStatus(boolean on) {
        if (mContext == null) {
            return;
        }
        mSettings.SetScanAtBootStatus(on);
    }

    /**
     * Used for enabling/disabling the scan of the mounted external storage devices
     *
     * @param on enable/disable
     */
    public void SetOnMountScanStatus(boolean on) {
        if (mContext == null) {
            return;
        }
        mSettings.SetOnMountScanStatus(on);
    }

    /**
     * Returns the saved status of on mount scan setting
     *
     * @return settings value
     */
    public boolean GetOnMountScanStatus() {
        // Same rule as GetOnInstallScanStatus, with module 4.
        return mLicValidator.moduleOK(4) && mSettings.GetOnMountScanStatus();
    }

    public boolean getScanStorageStatus() {
        // Same rule, with module 16.
        return mLicValidator.moduleOK(16) && mSettings.getScanStorageStatus();
    }

    public void setScanStorageStatus(boolean on) {
        if (mContext == null) {
            return;
        }
        mSettings.setScanStorageStatus(on);
    }

    public void setUploadStatus(boolean on) {
        if (mContext == null) {
            return;
        }
        mSettings.setUploadStatus(on);
    }

    public boolean getUploadStatus() {
        // Reports false when no context is available.
        if (mContext == null) {
            return false;
        }

        BDUtils.logDebugDebug("KATASTIF", "SETTING UPLOAD STATUS: " + mSettings.getUploadStatus());
        return mSettings.getUploadStatus();
    }

    public boolean hasStoragePermission() {
        return Utils.hasStoragePermission(mContext);
    }

    public ICrashReporter getCrashReporter() {
        return mReporter;
    }

    void startUpload() {
        // Called by ScanReceiver on connectivity changes when the network is unmetered and the
        // battery is charged.
        mScanner.startUpload();
    }

    public static Collection<String> getAllMountedPaths() {
        return Utils.getAllMountedPaths();
    }

    public int getScannerType() {
        // Uses the same codes as the saved choice: 1 for Falx, 0 for legacy.
        return mScanner instanceof ScannerFalx ? 1 : 0;
    }

}
