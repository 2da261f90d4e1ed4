/*
 * Runs one malware scan as an async task: it collects installed packages, APK files or directory
 * trees, scans them with the BDAVSDK engine, and reports verdicts through the IFalxScanAccess
 * callback. doInBackground builds mInstalledApps and mSDCardApps, merges them into mResults, loads
 * the engine and runs up to two scanAPKs passes. While those passes run, the engine calls
 * reportResult, requestInfo and scanProgress on this object, and these update the shared mResults
 * entries and scanState. Paths the engine marks as legacy are handed to the callback, and
 * scanLegacy waits for their results. An engine failure hands every entry to revertScanner, and a
 * cloud error collapses the result to one "error" entry.
 */
package com.lantavia.scanner.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bd.android.connect.BDHashing;
import com.bd.android.connect.BDUtils;
import com.bd.android.shared.Nimbus;
import com.bd.android.shared.NimbusBinaryResponse;
import com.lantavia.antimalware.falx.BDAVException;
import com.lantavia.antimalware.falx.BDAVSDK;
import com.lantavia.antimalware.falx.BDAVSDKCallbackInterface;
import com.lantavia.scanner.CustomizableAsyncTask;
import com.lantavia.scanner.ResultInfo;
import com.lantavia.scanner.Scanner;
import com.lantavia.scanner.ScannerHelper;
import com.lantavia.scanner.Utils;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String inputs are package names or paths, depending on mScanType. Progress values are
 * published as [progressType, name, percent, itemIndex], and the result map is keyed by APK path.
 */
@SuppressLint("NewApi")
class FalxScanningThread extends CustomizableAsyncTask<String, Object, HashMap<String, ResultInfo>> implements BDAVSDKCallbackInterface {
    private static final String TAG = "ScannerFalx";
    /**
     * Used as the threat name when a verdict or legacy result comes without a message.
     */
    private static final String MALFORMED_SCAN_RESULT = "malformed scan result";
    /**
     * Read buffer size for the CRC32 pass in fzNeedsReplacing.
     */
    private static final int BUFF_SIZE = 4096;
    /**
     * scanState values: none before the first pass, apps during the installed pass, paths during
     * the file pass, and abort after a failed cloud query.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ANALYZING_APPS = 3;
    private static final int STATE_ANALYZING_PATHS = 4;
    private static final int STATE_ABORT_SCAN = 5;
    /**
     * Milliseconds between enumeration progress updates; expandList and getAPKsFromDirs share
     * lastProgressTimestamp for this throttle.
     */
    private static final long MIN_PROGRESS_INTERVAL = 300;
    /**
     * scanLegacy waits this long, 180 seconds, for each legacy result in turn, not for the whole
     * batch.
     */
    private static final int TIMEOUT_WAITING_FROM_LEGACY_SCAN_SECONDS = 3 * 60;
    /**
     * Map key for a package whose APK path cannot be resolved, and replacement for a null entry in
     * expandList. Every such package shares this one key, so each later one overwrites the earlier
     * entry.
     */
    private static final String FICTITIOUS_PATH_FOR_FILE_NOT_FOUND = "/b813613a/bc9a/4e9a/a59d/5d0fc0e1e919/99d14751/cf75/4b81/9c18/8f52ae1981a2";

    private static final boolean DEBUG = false;
    /**
     * Parser levels look like bit values: FULL (12) equals CALLED_METHODS (4) plus STRINGS (8).
     */
    public final static int PARSER_LEVEL_NONE = 0;
    public final static int PARSER_LEVEL_CLASSES = 1;
    public final static int PARSER_LEVEL_METHODS = 2;
    public final static int PARSER_LEVEL_CALLED_METHODS = 4;
    public final static int PARSER_LEVEL_STRINGS = 8;
    public final static int PARSER_LEVEL_FULL = 12;
    /**
     * This mutable static is shared by all instances and is sent as "parserLevel" in both scan
     * parameter objects.
     */
    public static int DEFAULT_PARSER_LEVEL = PARSER_LEVEL_CALLED_METHODS;

    private BDAVSDK mAVSDK;
    /**
     * Keyed by APK path so the engine's reported path finds the entry; sPackage holds the package
     * name.
     */
    private HashMap<String, ResultInfo> mInstalledApps;
    /**
     * Keyed by file path; sPackage holds the same path.
     */
    private HashMap<String, ResultInfo> mSDCardApps;
    private String mDatabasePath = "/tmp";
    private String mTempPath = "/tmp";

    /**
     * Receives progress, final results, upload records, legacy-scan requests and fallback
     * requests. Only the progress, finish and cancel paths check it for null.
     */
    private BDFalxService.IFalxScanAccess mCallback;
    /**
     * Installed entries come first, then file entries. reportResult, scanProgress and scanLegacy
     * look entries up by path and update them in place.
     */
    private LinkedHashMap<String, ResultInfo> mResults = null;
    /**
     * Snapshot of the mResults keys in order; scanProgress uses a path's position plus one as its
     * item number.
     */
    private List<String> mIndexes = null;
    /**
     * Highest item number reported so far, so the item count sent to the callback never goes
     * backwards.
     */
    private int mCurrentScannedItem = 0;
    private int mRequestId;

    private int scanState;
    /**
     * The default of 3 (all installed apps) is overwritten by the constructor.
     */
    private int mScanType = 3;

    /**
     * Paths whose verdict came back flagged "legacy"; scanLegacy sends them to the callback after
     * both passes.
     */
    private ArrayList<String> mPackagesToRevertV2;
    /**
     * Created in scanLegacy with room for exactly the expected number of results, and filled by
     * onLegacyResponseReceived.
     */
    private BlockingQueue<ResultInfo> mLegacyResultsQueue;
    private long lastProgressTimestamp = 0;

    /**
     * Last path seen by scanProgress; revertToScannerV2 hashes this file to identify where the
     * engine failed.
     */
    private String mLastScannedFile;

    /**
     * Maximum progress callbacks per second. With 5, updates pass at most every 1000 / 5 = 200 ms,
     * and 0 turns the throttle off.
     */
    private int mNumberProgressDisplay;
    private long mTimeStampProgress = 0;

    private Context mContext;

    /**
     * Elapsed-realtime start of doInBackground; listFiles becomes the milliseconds spent
     * collecting targets.
     */
    private long startScan = 0;
    private long listFiles = 0;

    private long firstNimbusRequest = 0;

    private long totalScanTime = 0;
    private long timeSpentQuerying = 0;
    private int totalBytesSent = 0;
    private int totalBytesReceived = 0;

    /**
     * Milliseconds spent in module initialization and mAVSDK.init.
     */
    private long engineLoadTime = 0;
    private long dbLoadTime = 0;
    /**
     * The single result returned under the key "error" when a scan stops early: -310 for the
     * media-access case, or the HTTP status from a failed cloud query.
     */
    private ResultInfo abortedScan;

    int mScanFlags;

    /**
     * Copies the request parameters, creates the engine bound to the shared reporter, and makes
     * sure the database and temp directories exist before initEngine uses them.
     */
    FalxScanningThread(Context context, ScanRequestParams scanRequestParams, BDFalxService.IFalxScanAccess callback) {
        mContext = context;
        mScanFlags = scanRequestParams.scanFlags;

        BDUtils.logDebugDebug(TAG, "request scanning on thread=" + Thread.currentThread()
                .getName());

        mCallback = callback;
        mInstalledApps = new HashMap<>();
        mSDCardApps = new HashMap<>();
        mPackagesToRevertV2 = new ArrayList<>();

        mAVSDK = new BDAVSDK(mContext, BDFalxService.getReporter());

        mScanType = scanRequestParams.scanType;
        mRequestId = scanRequestParams.requestId;

        scanState = STATE_NONE;
        abortedScan = null;
        mLastScannedFile = null;
        // Five progress updates per second at most; see onProgressUpdate.
        mNumberProgressDisplay = 5;

        // The database lives under the app's files dir and the temp area under its cache dir.
        // mkdirs results are ignored, so existing directories are fine.
        mDatabasePath = mContext.getFilesDir()
                .getPath() + "/avdb";
        mTempPath = mContext.getCacheDir() + "/avdb";

        new File(mDatabasePath).mkdirs();
        new File(mTempPath).mkdirs();
    }

    /**
     * Asks the engine to stop its current scan and only logs a BDAVException. It is called from
     * the engine callbacks on cancellation or after a cloud error.
     */
    private void stopAVSDK() {
        try {
            if (mAVSDK != null) {
                mAVSDK.stopScan();
            }
        } catch (BDAVException e) {
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Adds a placeholder entry for a package, keyed by its APK path. The result is -315 if the
     * package is installed and -301 otherwise, until reportResult overwrites it. The install
     * source, install time and update time go into metaInformation as "is", "it" and "ut"; putOpt
     * skips null values.
     */
    private void addInstalledApp(String pkg) {
        ResultInfo app = new ResultInfo();
        app.sPackage = pkg;
        app.result = Utils.isAppInstalled(mContext, pkg) ? -315 : -301;
        app.sThreatName = "not scanned or bad result, so, NO VERDICT";

        String path = Utils.getApkPathFromPackageName(mContext, pkg);
        if (path == null) {
            path = FICTITIOUS_PATH_FOR_FILE_NOT_FOUND;
        }

        app.metaInformation = new JSONObject();
        PackageManager pm = mContext.getPackageManager();
        try {
            app.metaInformation.putOpt("is", ScanServerUtils.getInstallSource(pm, pkg));
            app.metaInformation.putOpt("it", ScanServerUtils.getInstallTime(pm, pkg));
            app.metaInformation.putOpt("ut", ScanServerUtils.getUpdateTime(pm, pkg));
        } catch (JSONException ignored) {
        }

        mInstalledApps.put(path, app);
    }

    /**
     * Placeholder for an APK file. sPackage holds the path itself, so revertToScannerV2 sends
     * paths for these entries.
     */
    private void addApkFromPath(String path) {
        ResultInfo app = new ResultInfo();
        app.sPackage = path;
        app.result = -315;
        app.sThreatName = "not scanned or bad result, so, NO VERDICT";

        mSDCardApps.put(path, app);
    }

    /**
     * Initializes the native modules, then the engine with the database and temp directories.
     * doInBackground catches the UnsatisfiedLinkError or BDAVException this throws and falls back
     * to the legacy scanner.
     */
    private void initEngine() throws UnsatisfiedLinkError, BDAVException {

        // dbLoadTime spans no work between its two reads.
        dbLoadTime = SystemClock.elapsedRealtime();

        dbLoadTime = SystemClock.elapsedRealtime() - dbLoadTime;

        engineLoadTime = SystemClock.elapsedRealtime();

        com.lantavia.antimalware.Module.Factory.initializeModules();

        mAVSDK.init(mDatabasePath, mTempPath);

        engineLoadTime = SystemClock.elapsedRealtime() - engineLoadTime;

    }

    /**
     * values comes from publishProgress as [progressType, name, percent, itemIndex]. values[3] is
     * passed with maxProgress, the total number of entries. When throttled, an update that arrives
     * within 1000 / mNumberProgressDisplay ms of the last one sent is dropped, not queued.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        BDUtils.logDebugDebug(TAG, "onProgressUpdate " + ((String) values[1]) + ", percent=" + (values[2]));

        if (mCallback != null) {
            int reqId = (int) values[3];
            int maxProgress = mInstalledApps.size() + mSDCardApps.size();
            if (mNumberProgressDisplay == 0) {
                mCallback.ResponseScanInProgress(reqId, maxProgress);
                mCallback.ResponseScanInProgress(((int) values[0]), ((String) values[1]), (int) values[2]);
            } else {
                long time = SystemClock.elapsedRealtime();
                if (time - mTimeStampProgress >= (1000 / mNumberProgressDisplay)) {
                    mCallback.ResponseScanInProgress(reqId, maxProgress);
                    mCallback.ResponseScanInProgress(((int) values[0]), ((String) values[1]), (int) values[2]);

                    mTimeStampProgress = time;
                }
            }
        }
    }

    /**
     * Collects targets by mScanType, loads the engine, scans installed apps and then files, and
     * runs the legacy scan for flagged paths. It returns null after any fallback or cancellation,
     * so onPostExecute sends nothing.
     */
    @Override
    protected HashMap<String, ResultInfo> doInBackground(String... params) {
        startScan = SystemClock.elapsedRealtime();

        totalBytesSent = 0;
        totalBytesReceived = 0;
        mResults = new LinkedHashMap<>();

        BDUtils.logDebugDebug(TAG, "searching for apks to scan");
        switch (mScanType) {
            case 1: // single installed package
                addInstalledApp(params[0]);
                break;
            case 2: // single apk path
                addApkFromPath(params[0]);
                break;
            case 3: // all installed applications
                expandList(getAllInstalledApplications());
                break;
            case 4: // mounted storage
                // A media-access value of 3 ends the scan before any enumeration and returns only
                // an error entry with result -310.
                if (Utils.getMediaAccess() == 3) {
                    mResults.clear();
                    abortedScan = new ResultInfo();
                    abortedScan.result = -310;

                    mResults.put("error", abortedScan);

                    return mResults;
                }
                expandList(Scanner.getAllMountedPaths());
                break;
            case 5: // installed applications and mounted storage
                expandList(getAllInstalledApplications());
                expandList(Scanner.getAllMountedPaths());
                break;
            case 6: // given packages or paths
                expandList(Arrays.asList(params));
                break;
            default:
                break;
        }

        // Installed entries go in first. A path present in both maps is then dropped from
        // mSDCardApps, so each path is scanned once, as an installed app. Example: an APK in a
        // scanned folder that also backs an installed package.
        mResults.putAll(mInstalledApps);

        for (String app : mInstalledApps.keySet()) {
            mSDCardApps.remove(app);
        }
        mResults.putAll(mSDCardApps);
        // Fixes item numbering to this insertion order before any progress callback runs.
        mIndexes = new ArrayList<>(mResults.keySet());

        listFiles = SystemClock.elapsedRealtime() - startScan;

        // Cancelling during enumeration skips engine loading, and the null result makes
        // onPostExecute do nothing.
        if (isCancelled()) {
            return null;
        }

        try {
            BDUtils.logDebugDebug(TAG, "trying to init engine");
            // All three failures below behave the same way: every collected entry is passed to
            // revertToScannerV2, and the task returns null.
            initEngine();
        } catch (UnsatisfiedLinkError e) {

            BDUtils.logDebugError(TAG, "caught UnsatisfiedLinkError while initializing, reverting to old scanner ");
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));

            revertToScannerV2(e, mResults);
            return null;

        } catch (BDAVException e) {
            BDUtils.logDebugDebug(TAG, "caught BDAVException(" + e.getCode() + ") while initializing, reverting to old scanner ");
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));

            revertToScannerV2(e, mResults);

            return null;
        } catch (Throwable e) {

            BDUtils.logDebugDebug(TAG, "caught throwable on init. this is bad so revert to legacy ");
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));

            revertToScannerV2(e, mResults);
            return null;
        }

        try {
            BDUtils.logDebugDebug(TAG,
                    "starting scan with flags=" + mScanFlags + " parserLevel=" + DEFAULT_PARSER_LEVEL
                            + " for " + mInstalledApps.size() + " apps and " + mSDCardApps.size()
                            + " apks");

            // appParams and pkgParams differ only in "l". pkgParams (l=0) goes with the
            // installed-app pass, and appParams (l=1) goes with the file pass.
            JSONObject appParams = new JSONObject();
            try {
                appParams.put("scanFlags", mScanFlags);
                appParams.put("parserLevel", DEFAULT_PARSER_LEVEL);
                appParams.put("d", BDUtils.getDeviceIDmd5(mContext));
                appParams.put("l", 1);
            } catch (JSONException e) {
                BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
            }
            JSONObject pkgParams = new JSONObject();
            try {
                pkgParams.put("scanFlags", mScanFlags);
                pkgParams.put("parserLevel", DEFAULT_PARSER_LEVEL);
                pkgParams.put("d", BDUtils.getDeviceIDmd5(mContext));
                pkgParams.put("l", 0);
            } catch (JSONException e) {
                BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
            }

            // persistScanStarted brackets each pass and is paired with a persistScanStopped.
            ScannerHelper.persistScanStarted(mContext, mAVSDK.getBDCoreVersion());

            String[] path;
            String[] metaInfo;
            JSONObject emptyObject = new JSONObject();
            // "{}" is sent for any entry without meta information, so the metaInfo array never
            // holds null.
            String emptyMetaInfo = emptyObject.toString();

            if (mInstalledApps.size() > 0) {
                scanState = STATE_ANALYZING_APPS;

                // path and metaInfo are parallel arrays: metaInfo[i] belongs to path[i].
                path = mInstalledApps.keySet()
                        .toArray(new String[mInstalledApps.size()]);
                metaInfo = new String[path.length];
                for (int i = 0, length = path.length; i < length; i++) {
                    String packageName = path[i];

                    ResultInfo resultInfo = mInstalledApps.get(packageName);

                    metaInfo[i] = null;

                    if (resultInfo != null) {
                        JSONObject jsonObject = resultInfo.metaInformation;
                        if (jsonObject != null) {
                            metaInfo[i] = resultInfo.metaInformation.toString();
                        }
                    }
                    if (metaInfo[i] == null) {
                        metaInfo[i] = emptyMetaInfo;
                    }
                }

                // The engine reports on these paths through reportResult, requestInfo and
                // scanProgress on this object.
                mAVSDK.scanAPKs(path, metaInfo, pkgParams.toString(), this);
            }

            ScannerHelper.persistScanStopped(mContext);

            // requestInfo sets the abort state on a cloud error. The per-item results are then
            // discarded for one error entry, tagged with the package of whichever installed entry
            // HashMap iteration returns first.
            if (scanState == STATE_ABORT_SCAN) {
                mResults.clear();

                if (mInstalledApps.size() > 0) {
                    String packageName = mInstalledApps.values()
                            .iterator()
                            .next().sPackage;
                    abortedScan.sPackage = packageName;
                }

                mResults.put("error", abortedScan);

                return mResults;
            }

            // Cancellation between the two passes skips the file pass.
            if (isCancelled()) {
                return null;
            }

            ScannerHelper.persistScanStarted(mContext, mAVSDK.getBDCoreVersion());

            // File entries have no meta information, so every slot gets the empty object.
            if (mSDCardApps.size() > 0) {
                scanState = STATE_ANALYZING_PATHS;
                path = mSDCardApps.keySet()
                        .toArray(new String[mSDCardApps.size()]);
                metaInfo = new String[path.length];
                for (int i = 0, length = path.length; i < length; i++) {
                    metaInfo[i] = emptyMetaInfo;
                }
                mAVSDK.scanAPKs(path, metaInfo, appParams.toString(), this);
            }

            // Runs only after both passes, because reportResult fills mPackagesToRevertV2 during
            // them.
            if (!mPackagesToRevertV2.isEmpty()) {
                scanLegacy();
            }

            ScannerHelper.persistScanStopped(mContext);

            // An abort during the file pass also replaces all results, but the error entry keeps
            // no package name here.
            if (scanState == STATE_ABORT_SCAN) {
                mResults.clear();
                mResults.put("error", abortedScan);
                return mResults;
            }

        } catch (BDAVException e) {

            BDUtils.logDebugDebug(TAG, "caught BDAVException while scanning, reverting to old scanner");
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));

            revertToScannerV2(e, mResults);
            ScannerHelper.persistScanStopped(mContext);
            return null;

        } catch (UnsatisfiedLinkError e) {
            BDUtils.logDebugDebug(TAG, "caught UnsatisfiedLinkError while scanning, reverting to old scanner");
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));

            revertToScannerV2(e, mResults);
            ScannerHelper.persistScanStopped(mContext);

            return null;
        }

        // The entries are the same ResultInfo objects the callbacks updated in place.
        return mResults;
    }

    /**
     * Asks the callback to scan the flagged paths, then blocks until one poll has been made per
     * path. A poll that times out still counts, so 3 flagged paths wait at most 3 × 180 s = 9
     * minutes. An interrupted poll does not count and is retried.
     */
    private void scanLegacy() {

        // Capacity equals the expected count, so onLegacyResponseReceived cannot block while each
        // path produces one result.
        mLegacyResultsQueue = new ArrayBlockingQueue<>(mPackagesToRevertV2.size());
        mCallback.legacyScan(mPackagesToRevertV2);

        final int toReceive = mPackagesToRevertV2.size();
        BDUtils.logDebugDebug(TAG, "mPackagesToRevertV2 is not empty ! toReceive = " + toReceive);

        int received = 0;
        while (received < toReceive) {
            try {
                ResultInfo resultInfo = mLegacyResultsQueue.poll(TIMEOUT_WAITING_FROM_LEGACY_SCAN_SECONDS, TimeUnit.SECONDS);
                if (resultInfo != null) {

                    // A legacy result is matched by its sPackage against the mResults path keys;
                    // one that matches no key is dropped.
                    ResultInfo initialResult = mResults.get(resultInfo.sPackage);

                    if (initialResult != null) {
                        // copy the legacy verdict onto the pending result entry
                        int result = resultInfo.result;

                        // A legacy code of 0 is written as clean; any other code is copied with
                        // its threat name.
                        if (result == 0) {
                            initialResult.sThreatName = "clean";
                            initialResult.result = 0;

                        } else {
                            String threatName = resultInfo.sThreatName;
                            if (threatName != null) {
                                initialResult.sThreatName = threatName;
                            } else {
                                initialResult.sThreatName = MALFORMED_SCAN_RESULT;
                            }
                            initialResult.result = result;
                        }

                        BDUtils.logDebugDebug(TAG, "Receive from legacy scan v2: " + initialResult.toString());
                    }
                }

                received++;

            } catch (InterruptedException e) {
                BDUtils.logDebugError(TAG, "Thread interrupted while taking result info");
            }
        }

        if (received != toReceive) {
            BDUtils.logToFirebase(BDFalxService.getReporter(), "scan legacy finished after timeout: received = " + received + " toReceive = " + toReceive);
        }

        BDUtils.logDebugDebug(TAG, "Processed all legacy responses");
    }

    /**
     * Hashes the file the engine last reported, if any, and sends the fallback report. It then
     * passes every entry's sPackage (package names for installed apps, paths for files) to
     * revertScanner with the scan type. mLastScannedFile is cleared so a later fallback does not
     * blame the same file.
     */
    private void revertToScannerV2(Throwable e, LinkedHashMap<String, ResultInfo> apksList) {
        BDUtils.logDebugDebug(TAG, "reverting to LEGACY scanner on error. saving decision for future scans.");

        String pathOfTheFile = mLastScannedFile;
        String md5 = null;
        if (pathOfTheFile != null) {
            md5 = BDHashing.file_md5(mLastScannedFile);
            BDUtils.logDebugDebug(TAG, "Revert on file: " + mLastScannedFile + " with md5: " + md5);
            mLastScannedFile = null;
        }
        ScannerHelper.reportFallbackSync(mContext, mAVSDK.getBDCoreVersion(), e, md5, BDFalxService.getReporter());

        ArrayList<String> pathsToRevert = new ArrayList<>(apksList.size());
        for (ResultInfo resultInfo : apksList.values()) {
            pathsToRevert.add(resultInfo.sPackage);
        }
        mCallback.revertScanner(e, md5, pathsToRevert, mScanType);
    }

    /**
     * A null result means cancellation before engine load or a fallback already routed through
     * revertScanner, so nothing is sent. Otherwise every entry is delivered, then the upload
     * starts.
     */
    @Override
    protected void onPostExecute(final HashMap<String, ResultInfo> result) {
        if (result == null) {
            return;
        }
        if (mCallback != null) {
            BDUtils.logToFirebase(BDFalxService.getReporter(), String.format("Scan finished for requestId = %d", mRequestId));
            mCallback.ResponseScanFinished(new ArrayList<>(result.values()));
            mCallback.startUpload();
        }
    }

    /**
     * A cancelled scan reports a single entry with result -308 and no package, and still starts
     * the upload.
     */
    @Override
    protected void onCancelled() {
        BDUtils.logDebugDebug(TAG, "cancelling scan with FALX. callback=" + mCallback);

        if (mCallback != null) {
            ArrayList<ResultInfo> arlist = new ArrayList<>();
            ResultInfo app = new ResultInfo();
            app.result = -308;

            arlist.add(app);
            BDUtils.logToFirebase(BDFalxService.getReporter(), String.format("Scan cancelled for requestId = %d", mRequestId));
            mCallback.ResponseScanFinished(arlist);
            mCallback.startUpload();
        }
    }


    /**
     * Parses the engine's JSON report for one path. Reports after an abort or cancel, without a
     * path, or for a path not in mResults are ignored. With no verdict, the entry becomes -302 and
     * takes the error message if one is given. A legacy verdict only queues the path for
     * scanLegacy. Otherwise the code (0xFF if missing) is converted, snd=1 sets the send flag, and
     * the entry is passed to addUploadRecord.
     */
    @Override
    public void reportResult(byte[] resultBytes) {
        if (scanState == STATE_ABORT_SCAN || isCancelled()) {
            BDUtils.logDebugInfo(TAG, "aborted scan. ignoring results");
            return;
        }

        String resultString = new String(resultBytes);
        BDUtils.logDebugDebug(TAG, "result:" + resultString);
        try {
            JSONObject result = new JSONObject(resultString);

            String path = result.optString("path", null);
            if (path == null) {
                BDUtils.logDebugError(TAG, "malformed scan result: " + resultString);
                return;
            }

            ResultInfo appInfo = mResults.get(path);
            if (appInfo == null) {
                BDUtils.logDebugDebug(TAG, "reportResult gave me a bogus path");
                return;
            }

            JSONObject verdict = result.optJSONObject("verdict");
            if (verdict == null) {
                appInfo.result = -302;

                JSONObject error = result.optJSONObject("error");
                if (error != null) {
                    appInfo.sThreatName = error.optString("message", MALFORMED_SCAN_RESULT);
                }

                return;
            } else if (verdict.optBoolean("legacy", false)) {
                BDUtils.logDebugDebug(TAG, path + " is for LEGACY SCAN");
                mPackagesToRevertV2.add(path);

                return;
            }

            appInfo.result = ScanServerUtils.convertToScanStatus(verdict.optInt("code", 0xFF));
            appInfo.sThreatName = verdict.optString("message", MALFORMED_SCAN_RESULT);
            if (verdict.has("snd")) {
                BDUtils.logDebugDebug(TAG, "you've got mail to send");
            }
            appInfo.snd = (verdict.optInt("snd", 0) == 1);

            mCallback.addUploadRecord(appInfo);
        } catch (JSONException e) {
            BDUtils.logDebugError(TAG, "exception in reportResult, resultString=" + resultString);
            BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Answers the engine's cloud queries through Nimbus. After an abort or cancellation, it
     * returns one empty array per request so the reply count still matches the request count.
     */
    @Override
    public byte[][] requestInfo(byte[][] listOfRequests, byte[] responseFilter) {
        if (scanState == STATE_ABORT_SCAN) {
            BDUtils.logDebugInfo(TAG, "aborted scan. ignoring other nimbus requests");
            return new byte[listOfRequests.length][0];
        }

        byte[][] cloudRequests = listOfRequests;
        if (isCancelled()) {
            stopAVSDK();

            return new byte[listOfRequests.length][0];
        }

        byte[] filter = Nimbus.getNimbusService()
                .getBytes();

        NimbusBinaryResponse response
                = Nimbus.queryCloud(cloudRequests, filter, Nimbus.getNimbusHost());
        // Any status other than 200 stops the engine and records the status and error as the abort
        // result. The responses received are still returned.
        if (response.statusCode != 200) {
            BDUtils.logDebugDebug(TAG, "aborting scan because of error(" + response.statusCode + "): " + response.error);
            stopAVSDK();

            abortedScan = new ResultInfo();
            abortedScan.result = response.statusCode;
            abortedScan.sThreatName = response.error;
            scanState = STATE_ABORT_SCAN;
        }
        return response.responses;
    }

    /**
     * Maps the engine's percent for the current pass onto the whole scan, weighted by entry
     * counts. Example with 3 installed apps and 1 file: 50% in the apps pass gives 50·3/4 = 37,
     * and 50% in the file pass gives (50·1 + 3·100)/4 = 87.
     */
    @Override
    public void scanProgress(String s, String path, int progress) {
        float current = progress;
        int currentInstalledApps = mInstalledApps.size();
        int currentSDCardApps = mSDCardApps.size();
        // The floor of 1 avoids dividing by zero when both maps are empty.
        float total = Math.max(currentInstalledApps + currentSDCardApps, 1);

        // Cancellation stops the engine, but this callback still publishes progress unless the
        // scan was aborted.
        if (isCancelled()) {
            stopAVSDK();
        }

        if (scanState == STATE_ABORT_SCAN) {
            BDUtils.logDebugInfo(TAG, "aborted scan. ignoring other progress callbacks");
            return;
        }

        int index;
        if (scanState == STATE_ANALYZING_APPS) {
            // indexOf returns -1 for an unknown path, which gives item number 0; the max below
            // keeps the earlier number.
            index = mIndexes.indexOf(path) + 1;
            current = current * currentInstalledApps;
        } else {
            index = mIndexes.indexOf(path) + 1;
            current = current * currentSDCardApps + currentInstalledApps * 100;
        }

        current /= total;

        mCurrentScannedItem = Math.max(mCurrentScannedItem, index);

        ResultInfo app = mResults.get(path);
        if (app != null) {

            BDUtils.logToFirebase(BDFalxService.getReporter(), String.format(Locale.ENGLISH, "FalxScanningThread reqId %d, progressType %d, package %s, progress %d", mRequestId, 2, app.sPackage, (int) current));

            publishProgress(2, app.sPackage, (int) current, mCurrentScannedItem);
        }
        // Recorded even for paths not in mResults, so revertToScannerV2 hashes the most recent
        // file the engine touched.
        mLastScannedFile = path;
        BDUtils.logDebugDebug(TAG, "scanProgress file=" + path + ", percent=" + progress + ", total=" + current);
    }

    /**
     * Entries without "/" are package names and go to addInstalledApp, with throttled progress.
     * All other entries are paths: missing ones are skipped, files are kept only if their name
     * ends in ".apk" in any case, and directories are walked. Example: "com.example.app" becomes
     * an installed entry, and "/sdcard/Download" is searched.
     */
    private void expandList(Collection<String> listOfApks) {
        ArrayList<File> listOfDirs = new ArrayList<>();
        ArrayList<String> filteredAPKs = new ArrayList<>();
        String foundPack;

        for (String path : listOfApks) {
            foundPack = path;
            if (foundPack == null) {
                foundPack = FICTITIOUS_PATH_FOR_FILE_NOT_FOUND;
            }
            if (!foundPack.contains("/")) {
                long time = SystemClock.elapsedRealtime();
                if (time - lastProgressTimestamp > MIN_PROGRESS_INTERVAL) {
                    BDUtils.logToFirebase(BDFalxService.getReporter(), String.format(Locale.ENGLISH, "FalxScanningThread reqId %d, progressType %d, package %s, progress %d", mRequestId, 1, foundPack, -1));
                    publishProgress(1, foundPack, -1, 0);
                    lastProgressTimestamp = time;
                }

                addInstalledApp(foundPack);

                continue;
            }

            File apk = new File(foundPack);
            if (!apk.exists()) {
                continue;
            }
            if (apk.isFile()) {
                if (apk.getName()
                        .toLowerCase(Locale.ENGLISH)
                        .endsWith(".apk")) {
                    filteredAPKs.add(foundPack);
                }
            } else if (apk.isDirectory()) {
                listOfDirs.add(apk);
            }
        }

        // getAPKsFromDirs returns null when the task is cancelled mid-walk; the files found so far
        // are still added.
        Collection<String> extraAPKs = getAPKsFromDirs(listOfDirs);
        if (extraAPKs != null) {
            filteredAPKs.addAll(extraAPKs);
        }

        for (String apkPath : filteredAPKs) {
            addApkFromPath(apkPath);
        }
    }

    /**
     * Walks the directories depth-first with an explicit stack of canonical paths. Symlinked
     * directories resolve to paths already visited or queued, so loops are not re-entered. It
     * returns the set of ".apk" files, with duplicates removed, or null if the input is null or
     * the task is cancelled. An entry whose canonical path throws IOException is skipped.
     */
    @SuppressLint("DefaultLocale")
    @Nullable
    private Collection<String> getAPKsFromDirs(@Nullable Collection<File> dirsToVisit) {
        if (dirsToVisit == null) {
            return null;
        }
        Set<String> apkSet = new HashSet<>();
        Set<String> visitedDirs = new HashSet<>();
        Stack<String> dirStack = new Stack<>();

        for (File file : dirsToVisit) {
            try {
                dirStack.add(file.getCanonicalPath());
            } catch (IOException e) {
                BDUtils.logDebugError(null, "ScanSDK - Scanner - getAPKsFromDir: " + e.toString());
            }
        }

        while (!dirStack.empty()) {
            if (isCancelled()) {
                return null;
            }
            String dirPath = dirStack.pop();
            visitedDirs.add(dirPath);
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                continue;
            }

            String[] children = dirFile.list();
            if (children == null) {
                continue;
            }
            for (String child : children) {
                try {
                    if (isCancelled()) {
                        return null;
                    }
                    File f = new File(dirPath, child);
                    String currentPath = f.getCanonicalPath();

                    // This one canonical path is never scanned or descended into.
                    if (currentPath.equals("/storage/emulated/legacy")) {
                        continue;
                    }

                    if (f.exists()) {
                        long time = SystemClock.elapsedRealtime();
                        if (time - lastProgressTimestamp > MIN_PROGRESS_INTERVAL) {
                            BDUtils.logToFirebase(BDFalxService.getReporter(), String.format("FalxScanningThread reqId %d, progressType %d, package %s, progress %d", mRequestId, 1, currentPath, -1));
                            publishProgress(1, currentPath, -1, 0);
                            lastProgressTimestamp = time;
                        }
                        if (f.isDirectory()) {
                            if (!visitedDirs.contains(currentPath) && !dirStack.contains(currentPath)) {
                                dirStack.push(currentPath);
                            }
                        } else if (f.getName()
                                .toLowerCase(Locale.ENGLISH)
                                .endsWith(".apk")) {
                            apkSet.add(currentPath);
                        }
                    }
                } catch (IOException e) {
                    BDUtils.logDebugError(null, "ScanSDK - Scanner - getAPKsFromDir: " + e.toString());
                }
            }
        }

        return apkSet;
    }

    /**
     * Returns false only when the file exists and both its length and its CRC32 match the zip
     * entry. A missing file, a size mismatch (including an unknown entry size of -1), a CRC
     * mismatch or a read failure all return true.
     */
    private boolean fzNeedsReplacing(File fZip, ZipEntry entry) {
        if (!fZip.exists() || fZip.length() != entry.getSize()) {
            return true;
        }

        boolean fileChanged = true;
        byte fileBytes[] = new byte[BUFF_SIZE];

        int count;

        CRC32 checker = new CRC32();
        checker.reset();
        FileInputStream istr = null;
        try {
            istr = SentryFileInputStream.Factory.create(new FileInputStream(fZip), fZip);
            while ((count = istr.read(fileBytes, 0, BUFF_SIZE)) != -1) {
                checker.update(fileBytes, 0, count);
            }

            if (checker.getValue() == entry.getCrc()) {
                fileChanged = false;
            }
        } catch (FileNotFoundException e) {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e1) {
                    BDUtils.logDebugError(TAG, "IOException: " + Log.getStackTraceString(e1));
                }
            }
            return true;
        } catch (IOException e) {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e1) {
                    BDUtils.logDebugError(TAG, "IOException: " + Log.getStackTraceString(e1));
                }
            }
            return true;
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    BDUtils.logDebugError(TAG, "IOException: " + Log.getStackTraceString(e));
                }
            }
        }

        return fileChanged;
    }

    /**
     * Lists packages without FLAG_SYSTEM. Package names contain no "/", so expandList turns each
     * into an installed-app entry.
     */
    private ArrayList<String> getAllInstalledApplications() {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = mContext.getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        ArrayList<String> result = new ArrayList<>();

        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }

            result.add(packageInfo.packageName);
        }
        return result;
    }

    /**
     * Feeds one legacy result to scanLegacy. If no legacy scan has created the queue yet, the
     * result is dropped and a NullPointerException is reported instead of thrown. put blocks while
     * the queue is full.
     */
    void onLegacyResponseReceived(@NonNull ResultInfo resultInfo) {
        try {
            if (mLegacyResultsQueue == null) {
                NullPointerException exception = new NullPointerException("mLegacyResultsQueue is null - Attempt to invoke interface method 'void java.util.concurrent.BlockingQueue.put(java.lang.Object)' on a null object reference");
                BDUtils.reportToFirebase(BDFalxService.getReporter(), exception);
                return;
            }

            mLegacyResultsQueue.put(resultInfo);

        } catch (InterruptedException e) {
            BDUtils.logDebugError(TAG, "Thread interrupted while putting result info");
        }
    }

}
