/*
 * Runs a cloud-backed scan of installed apps and APK files off the main thread and reports
 * progress, per-entry results and an upload trigger through the scan-access callback. The
 * requested names are widened by scan type, then expanded into scan entries: package names resolve
 * to their installed APK, and folders are walked for .apk files. Entries go to the cloud in
 * batches of up to 300. Each batch sends a first request built from hashes and metadata, then a
 * second, richer request only for entries the server answered with status 100. Results collect in
 * one shared list; request bodies pass through CacheDir files that are deleted after each batch.
 */
package com.lantavia.scanner.server;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDHashing;
import com.bd.android.connect.BDUtils;
import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.shared.Nimbus;
import com.lantavia.scanner.CustomizableAsyncTask;
import com.lantavia.scanner.IResponseScan;
import com.lantavia.scanner.PackageType;
import com.lantavia.scanner.ResultInfo;
import com.lantavia.scanner.ScanLog;
import com.lantavia.scanner.Scanner;
import com.lantavia.scanner.Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.joda.time.DateTimeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScanningThread extends CustomizableAsyncTask<Void, Object, List<ResultInfo>> {

    private final static String TAG = Scanner.class.getSimpleName();

    /**
     * Receives progress, the final or cancelled result list, upload records for cloud verdicts and
     * the upload trigger; most calls are null-checked.
     */
    private BDScanService.IScanAccess mCallback;
    /**
     * Owned copy of the requested names; doInBackground appends installed apps or mount paths to
     * it. Entries without a file separator are treated as package names, the rest as paths.
     */
    private List<String> mListPackages = null;
    private int mScanType;
    /**
     * Starts at -1 and each entry added by expandList increments it; onProgressUpdate treats -1 as
     * a scan size of 1.
     */
    private int mExpandedListSize = -1;
    /**
     * Maximum forwarded progress updates per second for types other than 3; 0 disables throttling,
     * 5 means at most one every 200 ms.
     */
    private int mNumberProgressDisplay;
    /**
     * Time of the last throttled update that was forwarded, compared against
     * DateTimeUtils.currentTimeMillis.
     */
    private long mTimeStampProgress = 0;
    private final Context mContext;

    /**
     * Holds the first- and second-request cache files; processBatch writes and sends them, and
     * scanPackagesTask deletes them after every batch.
     */
    private CacheDir mCacheSystem;
    private PackageManager mPackageManager = null;
    /**
     * Lowercased device-ID MD5, sent as "d" in both request kinds.
     */
    private String mDeviceIdMD5;
    /**
     * Fractions of one batch's progress: hashing runs from 0 to 0.7 and the first request is sent
     * at 0.7. Second-request items report 0.8 to 0.9, and the second request is sent at 0.9.
     */
    private static final float MAX_PROGRESS_FIRST_STEP = 0.7f;
    private static final float MAX_PROGRESS_SECOND_STEP = 0.1f;
    private static final float PROGRESS_CLOUD_REQUEST_SPACER = 0.1f;

    /**
     * Copies the requested packages into a new list so later additions do not touch the caller's
     * list; a null package list leaves it empty.
     */
    ScanningThread(Context cntxt, ScanRequestParams scanRequestParams, BDScanService.IScanAccess callback) {
        super();
        mContext = cntxt;
        mCallback = callback;
        mScanType = scanRequestParams.scanType;
        mPackageManager = mContext.getPackageManager();
        mListPackages = new ArrayList<>();
        if (scanRequestParams.packages != null)
            mListPackages.addAll(scanRequestParams.packages);
        mNumberProgressDisplay = 5;
        mCacheSystem = new CacheDir();
        mDeviceIdMD5 = BDUtils.getDeviceIDmd5(mContext).toLowerCase(Locale.ENGLISH);
        if (BDUtils.DEBUG)
            ScanLog.init(mContext);
    }

    /**
     * Expects values as [type, name, fraction within the batch, batch index]. The overall
     * percentage is round(100 * (batchIndex + fraction) / batchNumber); for 650 entries
     * batchNumber is ceil(650/300) = 3, so batch 1 at fraction 0.7 gives round(56.67) = 57.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        if (values != null && mCallback != null) {
            final int scansize = Math.max(this.mExpandedListSize == -1 ? 1 : this.mExpandedListSize, 1);
            final int packagesIndex = 0;
            final int percentIndex = 1;
            final int positionIndex = 2;
            final int batchNumberIndex = 3;
            final int batchSize = 300;
            final int batchNumber = (int) Math.ceil(scansize / (float)batchSize);

            final int scanType = (Integer)values[packagesIndex];
            final String filepath = (String)values[percentIndex];
            final float packageResult = ((Float)values[positionIndex]);
            final int batchIndex = ((Integer)values[batchNumberIndex]);

            float gPercentage = (Math.round(100.f * ((batchIndex + packageResult) / batchNumber)));


            // Base is (batchIndex - 1) * 300 for batches after the first, and 0 for batch 0. The
            // fraction is then scaled by the remainder scansize % 300; for 650 entries, batch 2 at
            // 0.5 gives 300 + (int)(0.5 * 50) = 325.
            int index = ((batchIndex != 0) ? (batchIndex - 1) : batchIndex) * batchSize + (int)(packageResult * (scansize % batchSize));

            BDUtils.logDebugDebug("scan progress", "packages=" + scansize + ", batch=" + batchIndex + "/" + batchNumber + ", total=" + Math.round(gPercentage));
            // This count-based update is sent on every call, unthrottled.
            mCallback.ResponseScanInProgress(index, scansize);
            // Type 3 marks batch milestones and is always forwarded; expansion (1) and hashing (2)
            // updates go through the throttle.
            if (scanType == 3) {
                mCallback.ResponseScanInProgress(scanType, filepath, (int)gPercentage);
            } else {
                // throttle to at most mNumberProgressDisplay updates per second
                if (mNumberProgressDisplay == 0)
                    mCallback.ResponseScanInProgress(scanType, filepath, (int)gPercentage);
                else {
                    long timestamp = DateTimeUtils.currentTimeMillis();
                    if (timestamp - mTimeStampProgress >= 1000 / mNumberProgressDisplay) {
                        mCallback.ResponseScanInProgress(scanType, filepath, (int)gPercentage);
                        mTimeStampProgress = timestamp;
                    }
                }
            }

        }
    }


    /**
     * A media-access value of 3 ends a storage-only scan (type 4) at once with a single -310
     * result. Type 3 adds non-system installed apps. Type 4 needs storage permission, otherwise it
     * broadcasts the denial and returns a single -318. Type 5 adds apps plus mount paths when
     * permitted, or apps only after broadcasting the denial. Other types scan just the requested
     * list.
     */
    @Override
    protected List<ResultInfo> doInBackground(Void... args) {
        List<ResultInfo> result = new ArrayList<>();

        if (mScanType == 4 && Utils.getMediaAccess() == 3) {
            result = new ArrayList<>();
            ResultInfo info = new ResultInfo();
            info.result = -310;
            result.add(info);
            return result;
        }

        switch (mScanType) {

            case 3:
                mListPackages.addAll(getAllInstalledApplications());
                break;

            case 4:
                if (!Utils.hasStoragePermission(mContext)) {
                    BDUtils.Permissions.broadcastEvent(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, false, null);
                    ResultInfo info = new ResultInfo();
                    info.result = -318;
                    result.add(info);
                    return result;
                }
                mListPackages.addAll(Utils.getAllMountedPaths());
                break;

            case 5:
                mListPackages.addAll(getAllInstalledApplications());
                if (Utils.hasStoragePermission(mContext)) {
                    mListPackages.addAll(Utils.getAllMountedPaths());
                } else {
                    BDUtils.Permissions.broadcastEvent(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, false, null);
                }
                break;

            default:
                break;
        }

        // May return null when the task was cancelled; the cancellation path then reports through
        // onCancelled.
        return scanPackagesTask(mListPackages);

    }

    /**
     * Delivers a copy of the results only when not cancelled. In debug builds it logs one line per
     * result: timestamp, MD5 or N/A, threat name (or "clean" for result 0, "none" otherwise),
     * interpreted result and package, then a STOP marker. It ends by starting the upload.
     */
    @Override
    protected void onPostExecute(List<ResultInfo> res) {
        if (!isCancelled() && mCallback != null) {
            IResponseScan callback = mCallback;
            callback.ResponseScanFinished(new ArrayList<>(res));
        }

        //write result log
        if (BDUtils.DEBUG) {
            String tt, extratt;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US);
            tt = sdf.format(c.getTime());
            if (res != null) {
                for (ResultInfo ri : res) {
                    String threatName = ri.sThreatName;
                    if (threatName == null)
                        threatName = ri.result == 0 ? "clean" : "none";
                    extratt = ((ri.md5 != null) && (!ri.md5.equals(BDHashing.DIGEST_ERROR))) ? ri.md5 : "\t-N/A-\t";
                    extratt += "\t" + threatName + "(" + ScanServerUtils.interpretScanResult(ri.result) + ")\t" + ri.sPackage;
                    ScanLog.write(tt + "\t" + extratt);
                }
            }
            ScanLog.write("STOP");
        }
        BDUtils.logDebugDebug("LOG_MARCUS", "AM TERMINAT");
        mCallback.startUpload();
    }

    /**
     * Reports a single -308 result in place of real results and still starts the upload, so the
     * callback sees a finish on cancellation too.
     */
    @Override
    protected void onCancelled() {
        if (mCallback != null) {
            ArrayList<ResultInfo> apps = new ArrayList<>();
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.result = -308;
            apps.add(resultInfo);
            mCallback.ResponseScanFinished(apps);
            mCallback.startUpload();
        }
    }


    /**
     * Expands the names, then settles entries that need no cloud work. An empty expansion yields
     * one result 0 with no package. Entries already flagged by expansion (-301 or -305) become
     * results directly. With no internet, all remaining entries become -102. The rest are
     * processed in batches of 300, and the first non-null return from processBatch ends the scan
     * with that list.
     */
    private ArrayList<ResultInfo> scanPackagesTask(List<String> packages) {
        ArrayList<ResultInfo> ret = new ArrayList<>();
        List<PackageType> expandedPackages;

        expandedPackages = expandList(packages);
        // Null here means expandList saw cancellation.
        if (expandedPackages == null)
            return null;
        if (expandedPackages.isEmpty()) {
            ResultInfo info = new ResultInfo();
            info.result = 0;
            info.sPackage = null;
            info.sThreatName = null;
            BDUtils.logDebugDebug("LOG_MARCUS", info.toString());
            ret.add(info);
            return ret;
        }
        // remove packages with status other than 0 & put them to results directly
        Iterator<PackageType> i = expandedPackages.iterator();
        while (i.hasNext()) {
            PackageType pt = i.next();
            if (pt.sStatus != 0) {
                i.remove();
                ResultInfo info = new ResultInfo();
                info.sPackage = pt.sName;
                info.result = pt.sStatus;
                BDUtils.logDebugDebug("LOG_MARCUS", info.toString());
                ret.add(info);
            }
        }

        if (!BDUtils.isInternetOn(mContext)) {
            i = expandedPackages.iterator();
            while (i.hasNext()) {
                PackageType pt = i.next();
                i.remove();
                ResultInfo info = new ResultInfo();
                info.sPackage = pt.sName;
                info.result = -102;
                BDUtils.logDebugDebug("LOG_MARCUS", info.toString());
                ret.add(info);
            }
            return ret;
        }

        //let's create groups based on batch size
        final int batchMaxList = 300;
        int index = 0;
        int listIndex = 0;
        int batchNumber = 0;
        ArrayList<PackageType> splitList = new ArrayList<>();

        while (index < expandedPackages.size()) {
            splitList.clear();
            int batchCount = 0;
            while (batchCount < batchMaxList && index < expandedPackages.size()) {
                splitList.add(expandedPackages.get(index++));
                batchCount++;
            }
            // processBatch adds results into ret and returns either null to go on or ret itself to
            // stop.
            ArrayList<ResultInfo> res = processBatch(ret, splitList, batchNumber++);
            // Runs before the early-return check, so request files are removed even when a batch
            // stops the scan.
            mCacheSystem.deleteScanFiles();

            if (res != null)
                return res;
        }

        // On cancellation the collected results are discarded and onCancelled reports instead.
        if (isCancelled())
            return null;

        return ret;

    }


    // expands package names and paths (folders are searched recursively) into scan entries;
    // returns null if the task was cancelled
    @SuppressLint("InlinedApi")
    private List<PackageType> expandList(List<String> packages) {

        // Directories are gathered in this loop and walked together afterwards, so one seen-set
        // and one duplicate filter span all roots.
        List<PackageType> outPackages = new ArrayList<>();
        List<String> outPaths = null;
        List<File> dirsToSearch = new ArrayList<>();
        PackageType packageType;

        for (int i = 0; i < packages.size(); i++) {
            if (isCancelled()) return null;

            String name = packages.get(i);
            packageType = new PackageType();
            // A name counts as a package name only when it has no separator; otherwise it is
            // handled as a filesystem path.
            if (!name.contains(File.separator)) {
                // ---- case : name is packagename
                publishProgress(1, name, -1.f, 0);
                packageType.bIsInstalledApp = true;
                packageType.sName = name;

                PackageInfo packageInfo;
                try {
                    packageInfo = mContext.getPackageManager().
                            getPackageInfo(name, 0);
                    // Missing packages keep their entry with status -301 so scanPackagesTask
                    // reports them without a cloud request.
                    if (packageInfo == null)
                        packageType.sStatus = -301;
                    else
                        packageType.apkPath =
                                packageInfo.applicationInfo.sourceDir;
                } catch (PackageManager.NameNotFoundException e) {
                    packageType.sStatus = -301;
                }
                outPackages.add(packageType);
                mExpandedListSize++;
            } else {

                // ---- case : name is path
                if (!Utils.hasStoragePermission(mContext)) {
                    BDUtils.Permissions.broadcastEvent(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, false, null);
                }
                packageType.bIsInstalledApp = false;
                File file = new File(name);
                if (!file.exists()) {
                    packageType.sStatus = -305;
                    packageType.sName = name;
                    outPackages.add(packageType);
                    mExpandedListSize++;
                } else if (file.isFile()) {
                    // Existing files that are not .apk (case-insensitive) are dropped without any
                    // result.
                    if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
                        packageType.sName = name;
                        packageType.apkPath = file.getPath();
                        outPackages.add(packageType);
                        mExpandedListSize++;
                    }
                } else
                    dirsToSearch.add(file);
            }
        }

        File[] files = dirsToSearch.toArray(new File[dirsToSearch.size()]);
        outPaths = getAPKsFromDir(files);

        // scan files found from folders
        String path;
        for (int i = 0; null != outPaths && i < outPaths.size(); i++) {
            if (isCancelled()) return null;

            packageType = new PackageType();
            path = outPaths.get(i);
            packageType.bIsInstalledApp = false;
            packageType.sName = path;
            packageType.apkPath = path;
            outPackages.add(packageType);
            mExpandedListSize++;
        }

        return outPackages;
    }

    //walks through directories searching for .apk files
    private List<String> getAPKsFromDir(File[] rootList) {
        // Iterative depth-first walk over canonical paths using a stack. Canonical paths resolve
        // links, so the seen-set and stack check keep each directory from being visited twice.
        // Unreadable directories (listFiles null) and paths that throw IOException are skipped. It
        // returns unique APK paths in HashSet order, or null on cancellation.
        if (rootList == null)
            return null;

        HashSet<String> apkList = new HashSet<>();      //need to eliminate duplicates
        HashSet<String> seen = new HashSet<>();         // directories which were processed
        Stack<String> dirPaths = new Stack<>();
        for (File file : rootList) {
            try {
                dirPaths.add(file.getCanonicalPath());
            } catch (IOException e) {
                BDUtils.logDebugError(TAG, "ScanSDK - Scanner - GetAPKsFromDir: " + e.toString());
            }
        }
        while (!dirPaths.empty()) {
            if (isCancelled())
                return null;
            String path = dirPaths.pop();
            seen.add(path);
            File dirFile = new File(path);
            if (dirFile.exists()) {
                File[] filesList = dirFile.listFiles();
                if (filesList == null)
                    continue;
                for (File file : filesList) {
                    try {
                        path = file.getCanonicalPath();
                        // skip the legacy emulated storage alias
                        if (path.startsWith("/storage/emulated/legacy"))
                            continue;
                        // Each examined entry is reported as type 1 progress with its path.
                        publishProgress(1, path, -1.f, 0);
                        file = new File(path);
                        if (isCancelled())
                            return null;

                        if (file.exists()) {
                            if (file.isDirectory()) {
                                if (!seen.contains(path) && !dirPaths.contains(path))        // avoid visiting a directory twice
                                    dirPaths.push(path);
                            } else {
                                boolean matched = file.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk");
                                if (matched && file.exists()) {
                                    apkList.add(path);
                                }
                            }
                        }
                    } catch (IOException e) {
                        BDUtils.logDebugError(TAG, "ScanSDK - Scanner - GetAPKsFromDir: " + e.toString());
                    }
                }
            }
        }

        return new ArrayList<>(apkList);
    }

    //-----------------------------------------------------------------------
    private ArrayList<ResultInfo> processBatch(ArrayList<ResultInfo> apps, ArrayList<PackageType> list, int batchNumber) {
        // Returns null to let the caller continue with the next batch, or the apps list to end the
        // scan. A -1 from either request builder means nothing was written, so the batch counts as
        // done. Any other nonzero code (-308 or -312) is applied to the remaining entries and
        // stops the scan. When processResponse fails it has already marked and cleared the list,
        // so the second builder then finds nothing and returns -1.
        int resultStatus = getFirstRequestArray(apps, list, mCacheSystem, batchNumber);
        if(resultStatus == -1)
            return null;
        else if(resultStatus != 0){
            placeErrors(apps, list, resultStatus);
            return apps;
        }

        if (isCancelled()) {
            placeErrors(apps, list, -308);
            return apps;
        }

        publishProgress(3, null, MAX_PROGRESS_FIRST_STEP, batchNumber);
        // first cloud request
        BdCloudComm bdComm = new BdCloudComm();
        bdComm.setServerName(Nimbus.getNimbusHost());
        // The cloud answer is parsed in place: final verdicts leave the list, and status-100
        // entries stay for the second request.
        BdCloudCommResponse lleresponse = bdComm.request(null, mCacheSystem.getFileRequest1(), "application/x-multi-json");
        processResponse(lleresponse, apps, list);

        //--------- prepare partial requests ------------------
        resultStatus = getSecondRequestArray(apps, list, mCacheSystem, batchNumber);
        if(resultStatus == -1)
            return null;
        else if(resultStatus != 0){
            placeErrors(apps, list, resultStatus);
            return apps;
        }

        publishProgress(3, null, MAX_PROGRESS_FIRST_STEP + MAX_PROGRESS_SECOND_STEP + PROGRESS_CLOUD_REQUEST_SPACER, batchNumber);

        lleresponse = bdComm.request(null, mCacheSystem.getFileRequest2(), "application/x-multi-json");
        processResponse(lleresponse, apps, list);
        return null;
    }

    /**
     * Gives every remaining entry the HTTP code for a non-200 reply, -308 if cancelled, or -307 if
     * the body cannot be parsed; a null response changes nothing. Callers ignore the return and
     * rely on the list being cleared on failure.
     */
    private ArrayList<ResultInfo> processResponse(BdCloudCommResponse lleresponse, ArrayList<ResultInfo> apps, ArrayList<PackageType> list) {
        //------- parse response ---------------
        if(lleresponse != null) {
            int resultStatus = lleresponse.getHttpResponseCode();
            if (HttpURLConnection.HTTP_OK != resultStatus) {
                placeErrors(apps, list, resultStatus);
                return apps;
            }
            else if (isCancelled()) {
                placeErrors(apps, list, -308);
                return apps;
            } else if (!parseRequestAnswer(lleresponse.getPlainTextResponse(), apps, list)) {
                placeErrors(apps, list, -307);
                return apps;
            }
        }

        return null;
    }

    //prepares cache file with r1 request lines
    private int getFirstRequestArray(ArrayList<ResultInfo> results, ArrayList<PackageType> packageList, CacheDir cacheDir, int batchNumber) {
        // Hashes each entry and appends its first-request object as one batch-mode line. Hash
        // failures on non-installed files become results (-310 with media access 3, else -303) and
        // their slots are removed afterwards. The remaining list order then matches the request
        // line order that parseRequestAnswer indexes by. Returns 0 when lines were written and
        // closed, -1 when none were, -308 on cancellation and -312 on any cache write or close
        // failure.
        ResultInfo info;
        PackageType packageType;
        boolean written;
        int j = 0;
        int requestCount = 0;

        for (int i = 0; i < packageList.size(); ++i) {
            if (isCancelled()) {
                return -308;
            }

            packageType = packageList.get(i);
            info = new ResultInfo();
            info.sPackage = packageType.sName;
            // j counts every entry visited, so with 200 entries the 100th reports (100/200) * 0.7
            // = 0.35.
            float progress = ((float)j / packageList.size()) * MAX_PROGRESS_FIRST_STEP;
            publishProgress(2, packageType.sName, progress, batchNumber);

            packageType.fileMD5 = BDHashing.file_md5(packageType.apkPath);

            // Installed apps are sent even when hashing failed.
            if (!packageType.bIsInstalledApp && packageType.fileMD5.equals(BDHashing.DIGEST_ERROR)) {
                if (Utils.getMediaAccess() == 3)
                    info.result = -310;
                else
                    info.result = -303;
                BDUtils.logDebugDebug("LOG_MARCUS", info.toString());
                packageType.sStatus = info.result;
                results.add(info);
                packageList.set(i, null);
            } else {
                written = cacheDir.writeScanToCache(CacheDir.FIRST_REQUEST, ScanServerUtils.encapsulateRequestForBatchMode(getFirstRequestObject(mContext, packageType)));
                if (!written) {
                    BDUtils.logDebugError(TAG, "cache write error on first request");
                    return -312;
                }
                requestCount++;
            }
            j++;
        }
        cleanErrors(packageList);
        if(requestCount > 0){
            if (!cacheDir.closeScanCacheFile(CacheDir.FIRST_REQUEST)) {
                BDUtils.logDebugError(TAG, "cache write error on closing first request");
                return -312;
            }
            return 0;
        }
        return -1;
    }

    /**
     * returns allocated json with r1 expected request object
     */
    @NonNull
    private JSONObject getFirstRequestObject(Context cntxt, PackageType pt) {
        // Builds the first-request JSON: version 200, device MD5, file MD5, l as 0 for installed
        // apps or 1 for files, and for installed apps the install source and times. putOpt omits
        // null values. Certificate hashes are also stored on the entry for reuse in the second
        // request. A JSONException leaves a partly filled object.
        PackageManager pm = cntxt.getPackageManager();

        JSONObject tmpObj = new JSONObject();
        try {

            if(BDUtils.DEBUG)
                tmpObj.put("_benchmarking", 1);

            tmpObj.put("v", 200);
            tmpObj.put("d", mDeviceIdMD5);
            tmpObj.put("h", pt.fileMD5);
            if (pt.bIsInstalledApp) {
                tmpObj.put("l", 0); /* installed app */
                tmpObj.putOpt("is", ScanServerUtils.getInstallSource(pm, pt.sName));
                tmpObj.putOpt("it", ScanServerUtils.getInstallTime(pm, pt.sName));
                tmpObj.putOpt("ut", ScanServerUtils.getUpdateTime(pm, pt.sName));
            } else
                tmpObj.put("l", 1); /* not installed (from file) */
            pt.certificateHashes = ScanServerUtils.getHashSignature(pt.apkPath);
            tmpObj.putOpt("c", pt.certificateHashes);

        } catch (JSONException ignored) {
        }

        return tmpObj;
    }

    //prepares cache file with r2 request lines
    private int getSecondRequestArray(ArrayList<ResultInfo> results, ArrayList<PackageType> packageList, CacheDir cacheDir, int batchNumber) {
        // Builds second-request lines only for entries whose sStatus is 100, reporting progress
        // 0.8 plus i * 0.1 / size. Entries that cannot be analysed become -303 results with their
        // MD5 and are removed, keeping list order aligned with the second response. It uses the
        // same 0, -1, -308 and -312 return codes as the first builder.
        PackageType packageType;
        ResultInfo info;
        int requestCount = 0;

        for (int i = 0; i < packageList.size(); ++i) {
            if (isCancelled()) {
                return -308;
            }
            packageType = packageList.get(i);
            if (100 == packageType.sStatus) {
                float progress = (((float)i * MAX_PROGRESS_SECOND_STEP) / packageList.size()) + (MAX_PROGRESS_SECOND_STEP + MAX_PROGRESS_FIRST_STEP);
                publishProgress(3, null, progress, batchNumber);
                if (fillSecondRequestItem(packageType)) {
                    if (!cacheDir.writeScanToCache(CacheDir.SECOND_REQUEST, ScanServerUtils.encapsulateRequestForBatchMode(packageType.jsnMandH))) {
                        BDUtils.logDebugError(TAG, "cache write error on second request");
                        return -312;
                    }else
                        requestCount++;
                } else { //could not be parsed
                    info = new ResultInfo();
                    info.sPackage = packageType.sName;
                    info.result = -303;
                    info.md5 = packageType.fileMD5;
                    results.add(info);
                    packageList.set(i, null);
                }
            }
        }
        cleanErrors(packageList);
        if(requestCount > 0) {
            if (!cacheDir.closeScanCacheFile(CacheDir.SECOND_REQUEST)) {
                BDUtils.logDebugError(TAG, "cache write error on closing second request");
                return -312;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Tries file-based analysis first and, for installed apps, falls back to PackageInfo fetched
     * with the analyser's flags. It then adds the same device, version, install and certificate
     * fields as the first request. Returns false when no JSON results, when an installed app has
     * no APK path, or when the package is gone or a JSON error occurs.
     */
    @SuppressLint("WrongConstant")
    private boolean fillSecondRequestItem(PackageType pt) {
        boolean outcome = false;
        JSONObject jso;
        PackageManager pm = mContext.getPackageManager();

        if (pt != null) {
            try {
                pt.jsnMandH = PackageAnalyser.GetFilePackageMandHJSON(pt.apkPath, pt.fileMD5, pt.bIsInstalledApp);
                if (pt.jsnMandH == null && pt.bIsInstalledApp)
                    pt.jsnMandH = PackageAnalyser.GetInstalledPackageMandHJSON(mContext.getPackageManager().getPackageInfo(pt.sName, PackageAnalyser.SCANNER_FLAGS), pt.fileMD5);
                jso = pt.jsnMandH;
                if (jso != null && (!pt.bIsInstalledApp || pt.apkPath != null)) {
                    if(BDUtils.DEBUG)
                        jso.put("_benchmarking", 1);
                    jso.put("d", mDeviceIdMD5);
                    jso.put("v", 200);
                    if (pt.bIsInstalledApp) {
                        jso.putOpt("is", ScanServerUtils.getInstallSource(pm, pt.sName));
                        jso.putOpt("it", ScanServerUtils.getInstallTime(pm, pt.sName));
                        jso.putOpt("ut", ScanServerUtils.getUpdateTime(pm, pt.sName));
                    }
                    jso.putOpt("c", pt.certificateHashes);
                    outcome = true;
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                BDUtils.logDebugError(TAG, "Exception ERROR: " + Log.getStackTraceString(e));
            }
        }
        return outcome;
    }

    /**
     * Lists installed application package names, skipping any with FLAG_SYSTEM set.
     */
    protected ArrayList<String> getAllInstalledApplications() {
        ArrayList<String> resultList = new ArrayList<>();

        for (ApplicationInfo app : mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            //filter out system apps
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                continue;
            resultList.add(app.packageName);
        }
        return resultList;
    }

    //------------------------------------- PROCESS RESULTS -------------------
    private static void placeErrors(ArrayList<ResultInfo> results, ArrayList<PackageType> list, int resultStatus) {
        // Gives every non-null entry the same status along with its MD5, which may be null if
        // hashing never ran. Null slots are skipped because parseRequestAnswer may already have
        // settled them before failing. Clearing the list afterwards leaves nothing for later
        // stages of the batch.
        ResultInfo info;

        for (PackageType packageType : list) {
            if (packageType != null) {
                info = new ResultInfo();
                info.sPackage = packageType.sName;
                info.md5 = packageType.fileMD5;
                info.result = resultStatus;
                BDUtils.logDebugDebug("LOG_MARCUS", info.toString());
                results.add(info);
            }
        }
        list.clear();
    }

    /**
     * The reply is a JSON array whose element i answers list entry i, which is why nulled slots
     * are removed only after the loop. Status 100 keeps the entry for the second request; any
     * other code except 255 is a final verdict, recorded for upload and added to results. Returns
     * false on any JSON error, leaving settled slots null for placeErrors.
     */
    private boolean parseRequestAnswer(@NonNull String DatJsonObjects, @NonNull ArrayList<ResultInfo> apps, @NonNull ArrayList<PackageType> fileList) {
        JSONArray jsarray;
        JSONObject jso;
        ResultInfo resultInfo;
        boolean outcome = false;
        PackageType packageType;

        try {
            jsarray = new JSONArray(DatJsonObjects);
            for (int i = 0; i < jsarray.length(); ++i) {
                jso = jsarray.getJSONObject(i);
                int requestIntResult = jso.getInt("status_code");
                if (100 != requestIntResult && 255 != requestIntResult) {
                    resultInfo = new ResultInfo();
                    // set returns the previous entry while nulling the slot, so the index
                    // positions of later elements do not shift during the loop.
                    packageType = fileList.set(i, null);
                    resultInfo.sPackage = packageType.sName;
                    resultInfo.md5 = packageType.fileMD5;
                    //R1 and R2 requests answers are treated here
                    updateResultStatus(jso, resultInfo);
                    mCallback.addUploadRecord(resultInfo);

                    BDUtils.logDebugDebug("LOG_MARCUS", resultInfo.toString());
                    apps.add(resultInfo);
                } else if (255 == requestIntResult) {
                    // For code 255, the entry is reported as -307 and removed from the list, so it
                    // is not sent in the second request.
                    resultInfo = new ResultInfo();
                    packageType = fileList.set(i, null);
                    resultInfo.sPackage = packageType.sName;
                    resultInfo.md5 = packageType.fileMD5;
                    resultInfo.result = -307;
                    BDUtils.logDebugDebug("LOG_MARCUS", resultInfo.toString());
                    apps.add(resultInfo);
                } else
                    fileList.get(i).sStatus = requestIntResult; // partial request
            }
            cleanErrors(fileList);
            outcome = true;
        } catch (JSONException e) {
            BDUtils.logDebugError(TAG, "ScanSDK - Scanner - ParseRequestAnswer: " + Log.getStackTraceString(e));
        }
        return outcome;
    }

    /**
     * Copies the converted verdict into the result; for codes 1, 2, 4 and 8 the threat name comes
     * from "status_message", or null if absent. The snd flag is true only when "snd" equals 1.
     */
    private static void updateResultStatus(JSONObject jso, ResultInfo resultInfo) {
        if (resultInfo == null || jso == null)
            return;

        final int status = extractVerdictCode(jso);
        switch (status) {
            case 0:
                resultInfo.result = status;
                break;

            // verdicts that carry a threat name
            case 1:
            case 2:
            case 4:
            case 8:
                resultInfo.sThreatName = jso.optString("status_message", null);
                resultInfo.result = status;
                break;

            default:
                resultInfo.result = status;
                break;
        }
        resultInfo.snd = jso.optInt("snd", 0) == 1;
    }

    /**
     * internal method, should extract and convert RESULT status (0,1,2,4,8 or some error)
     */
    private static int extractVerdictCode(JSONObject jso) {
        // A missing or non-integer "status_code" yields -307.
        int code;

        try {
            code = ScanServerUtils.convertToScanStatus(jso.getInt("status_code"));
        } catch (JSONException je) {
            code = -307;
        }
        return code;
    }

    /**
     * Removes null slots in place, keeping the order of the rest so list indices keep matching the
     * order of request lines.
     */
    private static void cleanErrors(@NonNull ArrayList<PackageType> fileList) {
        Iterator<PackageType> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            PackageType packageType = iterator.next();
            if (packageType == null) {
                iterator.remove();
            }
        }
    }
}
