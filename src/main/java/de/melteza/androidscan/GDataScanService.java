/*
 * A bound Android service that queues scan requests and runs them one at a time, building a new
 * ScanEngine for each. scan() appends a request and calls startScan(). Under the service's
 * monitor, startScan takes the next request only while no scan is running. The engine reports
 * progress through updateProgress and completion through scanFinished. scanFinished stores the
 * result, writes Mii reports on a background thread and calls startScan again to drain the queue.
 * Registered callbacks are notified on the main thread over copies of the callback list. Results
 * of back-to-back queued scans accumulate and are delivered together once the queue is empty.
 */
package de.melteza.androidscan;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.scottyab.rootbeer.RootBeer;

import de.melteza.R;
import de.melteza.lantavia.LantaViaScan;
import de.melteza.mii.MiiPreferences;
import de.melteza.mii.Protocol;
import de.melteza.mii.Transmitter;
import de.melteza.mii.storage.InternalMiiStorageAccessor;
import de.melteza.mobile.buildconfig.BuildVersionAccessor;
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor;
import de.melteza.mobile.debug.DebugPackage;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobile.packagemanager.AndroidPackageManager;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.ScanCallback;
import de.melteza.scan.ScanEngine;
import de.melteza.scan.ScanType;
import de.melteza.scan.Whitelist;
import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.progress.UpdateListener;
import de.melteza.um.signatures.SignatureDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GDataScanService extends Service implements IGDataScanService, ScanCallback, UpdateListener {

    /**
     * The synchronized wrapper locks only single calls, so iteration happens inside synchronized
     * (resultCallbacks) or over the copy returned by getResultCallbacks.
     */
    private final List<ScanResultCallback> resultCallbacks = Collections.synchronizedList(new ArrayList());
    /**
     * Collects results across queued scans; it is cleared on the main thread after delivery.
     */
    private final List<FullScanResult> fullScanResults = Collections.synchronizedList(new ArrayList());
    /**
     * Set to true when startScan takes a request, and back to false in scanFinished just before
     * the next startScan.
     */
    private final AtomicBoolean isScanRunning = new AtomicBoolean(false);
    private ScanEngine scanEngine;
    private ScanNotification scanNotification;
    /**
     * Holds a string resource id for the notification title, not a ScanType value.
     */
    private int currentScanType;
    private String lastFileChecked = "a";

    private EnginePreferences enginePreferences;
    private Handler uiThread;
    /**
     * Static, so it is shared across service instances. It is created by setProtocol only when Mii
     * is initialized, and createMiiProtocol skips all work while it is null.
     */
    private static Protocol protocol;

    private BuildVersionAccessor buildVersionAccessor = new DefaultBuildVersionAccessor();
    private AndroidPackageManager androidPackageManager;


    /**
     * Not synchronized itself; adding and taking requests is guarded by the service's monitor.
     */
    private final LinkedList<ScanRequest> queue = new LinkedList();

    private final IBinder localBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder, through which in-process clients reach the
        // service.
        return localBinder;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Main-thread handler; every callback notification is posted through it.
        uiThread = new Handler(Looper.getMainLooper());
        enginePreferences = new EnginePreferences(getApplicationContext());
        androidPackageManager = AndroidPackageManager.create(getContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.debug(Flow.SCAN, getClass(), "Received start id " + startId + ": " + intent);

        // onStartCommand only logs, and the system will not recreate the service after killing it.
        // Work arrives through scan().
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Null when notifications are disabled or no scan has run yet.
        if (scanNotification != null) {
            scanNotification.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void scan(ScanParameter parameter) {
        scan(parameter.getEngineType(),
                parameter.getScanType(),
                parameter.getScanPath(),
                parameter.isOfflineAsFallback());
    }

    public void scan(EngineType engineType, ScanType scanType, String path, boolean isOfflineAsFallbackDisabled) {
            // Queuing first means a request made during a running scan waits until scanFinished
            // calls startScan.
            addToWaitingQueue(new ScanRequest(engineType, scanType, path, isOfflineAsFallbackDisabled));
            startScan();
    }

    /**
     * Synchronized on the service, the same monitor as the queue methods, so checking the flag and
     * taking a request cannot interleave with another startScan.
     */
    private synchronized void startScan() {
        if (!isScanRunning()) {
            ScanRequest currentScanRequest = getNextScanRequest();

            if (currentScanRequest != null) {
                // The flag is set before the engine starts, so a concurrent scan() call only
                // queues its request.
                isScanRunning.set(true);
                final EngineType engineType = currentScanRequest.getEngineType();
                final ScanType scanType = currentScanRequest.getScanType();
                final String scanPath = currentScanRequest.getFileOrDirectory();
                boolean isOfflineAsFallbackDisabled = currentScanRequest.isOfflineAsFallback();

                // Each scan replaces scanEngine with a new instance, so cancelScan always targets
                // the latest one.
                initScanEngine();
                EngineType enabledEngineType = enginePreferences.getEnabledEngine(engineType);

                // The fallback flag is dropped when only engine "0" remains enabled.
                boolean isTargetEngineTypeCompletlyDisabled = enabledEngineType.getValue().equals("0");
                // For example, a caller flag of true with enabled value "0" starts the engine with
                // false. Any other enabled value keeps the caller's flag.
                boolean isFallbackActive = isTargetEngineTypeCompletlyDisabled && isOfflineAsFallbackDisabled;
                if (isFallbackActive) {
                    isOfflineAsFallbackDisabled = false;
                }

                // Callbacks are iterated over a copy, so they may unregister while being notified.
                uiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ScanResultCallback scanResultCallback : getResultCallbacks()) {
                            scanResultCallback.scanStarted();
                        }
                    }
                });

                // This must precede ScanNotification creation, which reads currentScanType.
                setCurrentScanType(scanType);
                if (enginePreferences.isNotificationEnabled()) {
                    // A new notification is created per scan, only when enabled. scanFinished and
                    // onDestroy destroy it.
                    scanNotification = new ScanNotification(this, currentScanType, enginePreferences);
                }
                String scanToPath = scanPath;

                // A package name instead of a path is resolved to the app's APK location.
                if (scanType.isOneFileScan() && scanPath.contains(".") && !scanPath.contains("/")) {
                    // For example, "com.example.app" is resolved to its APK, while "/sdcard/a.apk"
                    // is kept as given. An unknown package yields "", and that empty path is
                    // passed on.
                    scanToPath = getAppSourceDir(scanPath);
                }
                // Maps each installed package name to its APK sourceDir and gives the map to the
                // engine before the scan starts.
                HashMap<String, String> installedApks = new HashMap<>();
                AndroidPackageManager.create(getContext()).getInstalledApplicationsWithMetaData()
                        .forEach(applicationInfo -> installedApks.put(applicationInfo.packageName, applicationInfo.sourceDir));
                scanEngine.setInstalledApks(installedApks);
                // The engine reports back to this service as ScanCallback (scanFinished) and,
                // through the listener registered in initScanEngine, as UpdateListener.
                scanEngine.startScanAsync(this, enabledEngineType, scanType, scanToPath, isOfflineAsFallbackDisabled);
            }
        }
    }

    @Override
    public void scanFinished(@NonNull final FullScanResult result) {
        if (scanEngine != null) {
            // Unregistering stops further progress from reaching the notification destroyed below.
            scanEngine.unregisterUpdateListener(this);
        }

        if(result.getCloudRegistrationParams() != null){
            // The persisted ident is read by Init.initCloud on later initialization.
            enginePreferences.setCloudIdent(result.getCloudRegistrationParams().getCloudIdent());
        }

        if (scanNotification != null) {
            scanNotification.destroy();
        }

        SignatureDb signatureDb = new SignatureDb(getContext().getFilesDir());
        // The offline signature version from the files directory is stamped on the result before
        // it is stored and reported.
        result.setOfflineSignatureVersion(signatureDb.getSignatureVersion());
        RootBeer rootBeer = new RootBeer(getContext());
        // The root check runs here; the report itself is written on a separate thread.
        createMiiProtocol(getContext(), result, rootBeer.isRooted());
        fullScanResults.add(result);
        // Example: scan(A) starts A; scan(B) during A queues B. When A finishes, the queue holds
        // B, so A's result is only stored. When B finishes, the queue is empty, and the callbacks
        // receive [A, B].
        if (queue.isEmpty()) {
            synchronized (fullScanResults) {
                uiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ScanResultCallback scanResultCallback : getResultCallbacks()) {
                            // Each callback gets its own copy; the shared list is cleared only
                            // after all have been called.
                            scanResultCallback.scanFinished(new ArrayList<>(fullScanResults));
                        }
                        fullScanResults.clear();
                    }
                });
            }
        }
        // The flag is cleared before startScan so the next request can start; with an empty queue,
        // startScan does nothing.
        isScanRunning.set(false);
        startScan();
    }

    public void createMiiProtocol(Context context, FullScanResult result, boolean isRooted) {
        final Context applicationContext = context.getApplicationContext();

        // Reports are written off the calling thread. Nothing happens when protocol or result is
        // null.
        new Thread(() -> {
            if (protocol != null && result != null) {
                boolean allowFullProtocol = Transmitter.isTelemetryAllowed();

                Log.debug(Flow.MII, getClass(), "Writing Mii light report.");
                // The light report (third argument true) is always written; the full report is
                // written only when telemetry is allowed.
                protocol.persistReportXMLAsFile(applicationContext, result, true, isRooted);

                if (allowFullProtocol) {
                    Log.debug(Flow.MII, getClass(), "User agreed on Mii, also writing full Mii report.");
                    protocol.persistReportXMLAsFile(applicationContext, result, false, isRooted);
                }

                MiiPreferences miiPreferences = MiiPreferences.getInstance(applicationContext);
                if (miiPreferences != null) {
                    boolean hasInfections = false;

                    if (result.getFoundInfections().size() > 0) {
                        hasInfections = true;
                    }

                    // Records whether this result lists any infections.
                    miiPreferences.setWasInfectedBeforeThisScan(hasInfections);
                }
            }
        }).start();
    }

    @Override
    public void cancelScan() {
        // Nothing to cancel if no scan has been started yet.
        if (scanEngine != null) {
            // Requests still waiting in the queue are not removed.
            scanEngine.cancelScan();
        }
    }

    @Override
    public void registerResultCallback(ScanResultCallback resultCallback) {
        synchronized (resultCallbacks) {
            if (resultCallback != null) {
                // A callback with the same identifier replaces the older one, so at most one
                // callback is kept per identifier. Null registrations are ignored.
                ScanResultCallback callback = findInstanceOfCallback(resultCallbacks, resultCallback.getIdentifier());
                if (callback != null) {
                    Log.debug(Flow.SCAN, getClass(), "Removed older instance of scan result callback: " + resultCallback);
                    resultCallbacks.remove(callback);
                }

                Log.debug(Flow.SCAN, getClass(), "Registering scan result callback: " + resultCallback);
                resultCallbacks.add(resultCallback);
            }
        }
    }

    @Override
    public void unregisterResultCallback(ScanResultCallback resultCallback) {
        // Removal uses equals, so a different instance with the same identifier stays registered.
        resultCallbacks.remove(resultCallback);
    }

    private ScanResultCallback findInstanceOfCallback(List<ScanResultCallback> callbacks, String identifier) {
        if (callbacks != null) {
            for (ScanResultCallback resultCallback : callbacks) {
                if (resultCallback.getIdentifier().equals(identifier)) {
                    return resultCallback;
                }
            }
        }
        return null;
    }

    private synchronized List<ScanResultCallback> getResultCallbacks() {
        synchronized (resultCallbacks) {
            // Copied under the list lock so that callers iterate without holding any lock.
            return new ArrayList<>(resultCallbacks);
        }
    }

    private File[] getSDcardDirectoryPath() {
        return getExternalSdPath(this);
    }

    /**
     * Collects storage roots. Each app-specific external files directory is cut down by
     * getRootPath, existing paths from DataUtils are added, and the set removes duplicates. Null
     * entries, which Android returns for unavailable storage, are skipped.
     */
    public File[] getExternalSdPath(Context context) {
        Set<File> ret = new HashSet<>();
        File[] files = context.getExternalFilesDirs("external");

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            file = getRootPath(file);

            files[i] = file;

            if (file != null) {
                ret.add(file);
            }
        }

        for (String storage : DataUtils.getStorages()) {
            File test = new File(storage);
            if (test.exists()) {
                ret.add(test);
            }
        }
        return ret.toArray(new File[0]);
    }

    private void initScanEngine() {
        // Relies on the registration params, whitelist file and offline signatures that
        // Init.initScan stored in ScanApplication.
        scanEngine = new ScanEngine(ScanApplication.getRegistrationParams(), ScanApplication.getWhlSignature());
        scanEngine.setDataDirectory(Environment.getDataDirectory());
        scanEngine.setSdStorageDirectorys(getSDcardDirectoryPath());
        scanEngine.setExternalStorageDirectory(Environment.getExternalStorageDirectory());
        scanEngine.setNumberOfCPUCores(Runtime.getRuntime().availableProcessors());
        scanEngine.setOfflineScan(ScanApplication.getOfflineSignatures());

        // The LantaVia scanner is attached only after Init.initBD has marked it initialized.
        if (ScanApplication.isBdInitialized()) {
            scanEngine.setLantaViaScan(new LantaViaScan());
        }

        if (ScanApplication.isMiiInitialized()) {
            // The protocol is rebuilt each time an engine is initialized, as long as Mii is
            // initialized.
            setProtocol();
        }

        // Delivers progress to updateProgress; scanFinished unregisters it.
        scanEngine.registerUpdateListener(this);
        MiiPreferences miiPreferences = MiiPreferences.getInstance(getApplicationContext());
        // The whitelist version is stored as "version/format".
        if (miiPreferences != null)
            miiPreferences.setWhlVersion(Whitelist.getSigVersion() + "/" + Whitelist.getSigFormat());
    }

    public File getRootPath(File file) {
        // Climbs until the file sits two levels below the root. For example,
        // /storage/ABCD-1234/Android/data/pkg/files/external becomes /storage/ABCD-1234. Paths
        // with fewer than two ancestors are returned unchanged.
        if (file != null && file.getParentFile() != null && file.getParentFile().getParentFile() != null) {
            while (file.getParentFile().getParentFile().getParentFile() != null) {
                file = file.getParentFile();
            }
        }
        return file;
    }

    @Override
    public boolean isScanRunning() {
        return isScanRunning.get();
    }

    @Override
    public void updateProgress(int progress, String engineName, String logMessage, EngineType engineType) {
        // Starts from the default resource text and takes any non-empty logMessage instead. The
        // server-error key is then replaced by its localized message.
        lastFileChecked = getApplicationContext().getResources().getText(R.string.log_notification_default_value).toString();
        if (logMessage != null && !"".equals(logMessage)) {
            lastFileChecked = logMessage;
        }
        if ("SERVER_ERROR_PROGRESS_MESSAGE_KEY".equals(logMessage)) {
            lastFileChecked = getContext().getString(R.string.server_error_scan_progress_message);
        }

        if (scanNotification != null && enginePreferences.isNotificationEnabled()) {
            scanNotification.update(progress, lastFileChecked);
        }

        // Each registered ScanResultCallback is used as an UpdateListener and receives the
        // processed text.
        uiThread.post(() -> {
            for(UpdateListener updateListener : getResultCallbacks()) {
                updateListener.updateProgress(
                        progress,
                        engineName,
                        lastFileChecked,
                        engineType);
            }
        });
    }

    private String getAppSourceDir(String packageName) {
        String targetPath = "";
        // Returns "" when the package info or its applicationInfo is unavailable.
        android.content.pm.PackageInfo packageInfo = androidPackageManager.getPackageInfo(packageName);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            targetPath = packageInfo.applicationInfo.sourceDir;
        }
        return targetPath;
    }

    private void setProtocol() {
        RegistrationParams params = ScanApplication.getRegistrationParams();
        MiiParams miiParams = ScanApplication.getMiiParams();

        // Fills the static protocol with product and device data. Build and telephony strings are
        // HTML-encoded before being set on the protocol, which persists reports as XML.
        protocol = new Protocol(new InternalMiiStorageAccessor(getContext()));
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Trial state, "_" and the version name without "MSAPGM_"; for example, trial state 2 and
        // "MSAPGM_5.1" give "2_5.1". The result is capped at 20 characters.
        String proVerToSend = miiParams.getTrialState() + "_" + params.getVersionName().replace("MSAPGM_", "");
        if (proVerToSend.length() > 20) proVerToSend = proVerToSend.substring(0, 20);
        String globalIdentifier = params.getTmid();
        // A null tmid and an empty tmid get different marker strings.
        if (globalIdentifier == null) {
            globalIdentifier = "EEEEE_NullGUID_EEEEE";
        } else if ("".equals(globalIdentifier)) {
            globalIdentifier = "EEEEE_EmptyGUID_EEEE";
        }
        // The format is "1:<whitelist version>:<encoded codename>", truncated to 32 characters.
        String osName = "1:" + Whitelist.getSigVersion() + ":" + TextUtils.htmlEncode(Build.VERSION.CODENAME);
        if (osName.length() > 32) osName = osName.substring(0, 32);
        protocol.setProtocolVersion("2");
        protocol.setProductVersion(proVerToSend);
        protocol.setSignaturesVersion(String.valueOf(miiParams.getSignatureVersion()));
        boolean debugBuildFlag = new DebugPackage(androidPackageManager).isInstalled();
        // Set to 1 when DebugPackage reports its package as installed, otherwise 0.
        protocol.setDebugMode(debugBuildFlag ? 1 : 0);
        protocol.setLocale(Locale.getDefault().toString());
        protocol.setFlavor(params.getBuildFlavor());
        protocol.setGlobalIdentifier(globalIdentifier);
        protocol.setOsName(osName);
        protocol.setOsVersion(TextUtils.htmlEncode(Build.VERSION.RELEASE));
        protocol.setOsSdk(buildVersionAccessor.getBuildVersionCode());
        // SIM fields are set only when the telephony service is available.
        if (telephonyManager != null) {
            protocol.setSimOperator(TextUtils.htmlEncode(telephonyManager.getSimOperatorName()));
            protocol.setSimOperatorCountryCode(TextUtils.htmlEncode(telephonyManager.getNetworkCountryIso()));
        }
        protocol.setDeviceProduct(TextUtils.htmlEncode(Build.PRODUCT));
        protocol.setDeviceModel(TextUtils.htmlEncode(Build.MODEL));
        protocol.setDeviceInfo(TextUtils.htmlEncode(Build.DEVICE));
        protocol.setDeviceVendor(TextUtils.htmlEncode(Build.MANUFACTURER));

    }

    private void setCurrentScanType(ScanType scanType) {
        // Only SCAN_ALL uses the system-scan title; every other type uses the app-scan title.
        if (scanType == ScanType.SCAN_ALL) {
            currentScanType = R.string.log_scan_system_scan_title;
        } else {
            currentScanType = R.string.log_scan_app_scan_title;
        }
    }

    public class LocalBinder extends Binder {
        public IGDataScanService getService() {
            return GDataScanService.this;
        }
    }

    /**
     * Shares the service monitor with startScan and getNextScanRequest, since the LinkedList is
     * not thread-safe.
     */
    synchronized void addToWaitingQueue(ScanRequest scanRequest) {
        queue.add(scanRequest);
    }

    synchronized ScanRequest getNextScanRequest() {
        // Returns null on an empty queue, and startScan then does nothing.
        ScanRequest nextRequest = null;
        if (!queue.isEmpty()) {
            try {
                nextRequest = queue.getFirst();
                queue.removeFirst();
            } catch (NoSuchElementException e) {
                Log.error(Flow.SCAN, getClass(), "NoSuchElement Exception in scan queue", e);
            }
        }
        return nextRequest;
    }
}
