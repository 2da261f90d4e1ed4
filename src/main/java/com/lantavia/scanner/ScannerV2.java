/*
 * Starts and stops scans through a ScanClient, checking the license before each start, and gives
 * full scans an estimated progress based on how long the last timed full scan took. A one-permit
 * semaphore lets a single full scan at a time be timed; onScanFinished stores its elapsed time in
 * SettingsManager and frees the permit. A per-callback map of ProgressTimer objects sends
 * estimated progress until onScanFinished cancels the timer for that callback. Results marked for
 * sending are recorded by addToUpload in a local package table, and startUpload runs a background
 * task that uploads those files and deletes rows once the server accepts them or the file is gone.
 */
package com.lantavia.scanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bd.android.connect.BDUtils;
import com.bd.android.shared.LicenseActivator;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.shared.cloudcom.KatastifUploader;
import com.lantavia.scanner.katastif.DBKatastifAdapter;
import com.lantavia.scanner.UploadData;
import com.lantavia.scanner.server.BDScanService;
import com.lantavia.scanner.server.ScanRequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

class ScannerV2 {

    private LicenseActivator mLicValidator;
    protected Context mContext;
    ScanClient mScanClient;
    private SettingsManager mSettings;
    private DBKatastifAdapter mDBHandler;

    /**
     * The last upload task; startUpload creates a new one only while this is null or FINISHED, so
     * a pending or running task is never doubled from here.
     */
    private AsyncTask<Void, Void, Void> mUploadTask = null;
    /**
     * Holds one permit: the full scan that takes it is the one whose duration is measured, and
     * full scans started while it is held run untimed.
     */
    private Semaphore trackDurationScanSemaphore = new Semaphore(1);
    /**
     * Callback of the full scan being timed; onScanFinished matches it by identity, not equals.
     */
    private IResponseScan trackDurationScanCallback = null;
    /**
     * Estimated-progress timers keyed by callback; an entry is added when a full scan starts and
     * none exists for that callback, and removed by cancelProgressTimer.
     */
    private ConcurrentHashMap<IResponseScan, ProgressTimer> callbackToProgressTimerMap = new ConcurrentHashMap<>();
    /**
     * Cleared by StopScan so an interrupted scan does not overwrite the stored duration; set back
     * to true when a new timed scan starts.
     */
    private boolean shouldUpdateScanDuration = true;
    private long scanStartTime;

    /**
     * Latest progress details from the scan, stored by setLastPackageAnalyzed and setScanCount and
     * re-sent to callbacks on every ProgressTimer tick.
     */
    private String lastPackageChecked = "";
    int lastActionType = 0;
    int mLastScannedCount = 0;
    int mLastToScanCount = 0;

    /**
     * Only the application context is kept, so a passed Activity is not retained; initScanClient
     * runs last because it reads mContext.
     */
    ScannerV2(@NonNull Context context){
        mContext = context.getApplicationContext();
        mLicValidator = LicenseActivator.getInstance();
        mSettings = SettingsManager.getInstance(context);
        mDBHandler = DBKatastifAdapter.getInstance();
        mScanClient = initScanClient();
    }

    /**
     * Duration is stored only for the timed scan's callback, only if it was not stopped and the
     * elapsed time is positive: started at 10 000 ms and finished at 70 000 ms stores 60 000. The
     * progress timer is cancelled for every callback.
     */
    void onScanFinished(IResponseScan clientCallback){

        if (clientCallback == trackDurationScanCallback) {
            long scanTotalTime = SystemClock.elapsedRealtime() - scanStartTime;
            if (shouldUpdateScanDuration && scanTotalTime > 0) {
                setLastScanDuration(scanTotalTime);
            }
            // available to track another full scan
            trackDurationScanSemaphore.release();
        }

        cancelProgressTimer(clientCallback);
    }

    /**
     * Returns -1000 without a context, otherwise the license check's code; the caller treats only
     * 200 as allowed to start.
     */
    private int canStart(){
        if (mContext == null)
            return -1000;

        return mLicValidator.CanStartSDK();
    }

    private void sendStartScanRequest(int type, ArrayList<String> packagesList, final IResponseScan clientCallback){
        int canStartResult = canStart();
        // On refusal the callback gets one ResultInfo whose result holds the refusal code, and no
        // request is sent or timed.
        if (canStartResult != 200) {
            ArrayList<ResultInfo> scanResultList = new ArrayList<>();
            ResultInfo scanResult = new ResultInfo();

            scanResult.result = canStartResult;
            scanResultList.add(scanResult);

            if (clientCallback != null)
                clientCallback.ResponseScanFinished(scanResultList);
            return;
        }

        // Flags come from getScanFlags, so a subclass override changes every request type.
        mScanClient.startScanRequest(new ScanRequestParams(type, getScanFlags(), packagesList), clientCallback);

        // full scans (all, all packages) are timed and get an estimated progress
        if (type == 5 || type == 3) {
            // tryAcquire does not block: if another full scan is being timed, this one still runs
            // but its duration is not recorded.
            if (trackDurationScanSemaphore.tryAcquire()) {
                trackDurationScanCallback = clientCallback;
                scanStartTime = SystemClock.elapsedRealtime();
                shouldUpdateScanDuration = true;
            }

            // A timer is created only once a positive duration has been stored (the default -1
            // means none yet), only for a non-null callback and only one per callback.
            if (getLastScanDuration() > 0 && clientCallback != null && !callbackToProgressTimerMap.containsKey(clientCallback)) {
                // The timer spans the previous full scan's duration; each tick sends both progress
                // callbacks using the shared count, action and package values.
                ProgressTimer timer = new ProgressTimer(97, getLastScanDuration(), new ProgressTimer.Callback() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        clientCallback.ResponseScanInProgress(mLastScannedCount, mLastToScanCount);
                        clientCallback.ResponseScanInProgress(lastActionType, lastPackageChecked, progress);
                    }
                });
                callbackToProgressTimerMap.put(clientCallback, timer);
                timer.start();
            }
        }
    }

    private void sendStopScanRequest(final IResponseScan clientCallback){
        mScanClient.stopScanRequest(clientCallback);
    }

    void ScanPackages(ArrayList<String> packagesList, final IResponseScan clientCallback){
        sendStartScanRequest(6, packagesList, clientCallback);
    }

    /**
     * The single path is wrapped in a one-element list; type 2 is used here and type 1 for an
     * installed package name.
     */
    void ScanExternalStoragePackage(String packageFile, final IResponseScan clientCallback) {
        ArrayList<String> packages = new ArrayList<String>(Arrays.asList(packageFile));

        sendStartScanRequest(2, packages, clientCallback);
    }

    void ScanInstalledPackage(String packageName, final IResponseScan clientCallback) {
        ArrayList<String> packages = new ArrayList<String>(Arrays.asList(packageName));

        sendStartScanRequest(1, packages, clientCallback);
    }

    /**
     * Protected so a subclass can supply another client; it runs inside the constructor, before
     * subclass fields are initialised.
     */
    protected ScanClient initScanClient() {
        return new ScanClient(mContext, new ScanResponseHandler(mContext, this), BDScanService.class);
    }

    /**
     * Clearing the flag before sending the stop means the onScanFinished that follows will not
     * store a duration.
     */
    public void StopScan(final IResponseScan clientCallback) {
        if(clientCallback == null)
            return;

        // we don't update the duration when a scan is interrupted by clients
        shouldUpdateScanDuration = false;

        sendStopScanRequest(clientCallback);
    }

    /**
     * Types 3 and 5 are the ones that get timing and estimated progress; ScanStorage's type 4 does
     * not.
     */
    void ScanAllPackages(final IResponseScan clientCallback) {
        sendStartScanRequest(3, null, clientCallback);
    }

    void ScanStorage(final IResponseScan clientCallback) {
        sendStartScanRequest(4, null, clientCallback);
    }

    void ScanAll(final IResponseScan clientCallback) {
        sendStartScanRequest(5, null, clientCallback);
    }

    /**
     * Cancels the Timer and removes the entry, so a later full scan with the same callback can
     * create a fresh one.
     */
    private void cancelProgressTimer(@Nullable IResponseScan callback){
        if (callback == null)
            return;

        Timer timer = callbackToProgressTimerMap.get(callback);
        if (timer != null) {
            timer.cancel();
            callbackToProgressTimerMap.remove(callback);
        }
    }

    /**
     * Returns 0 for a null callback or one without a timer, otherwise the timer's current
     * estimate.
     */
    int getCurrentProgress(@Nullable IResponseScan callback){
        if (callback == null)
            return 0;

        ProgressTimer timer = callbackToProgressTimerMap.get(callback);
        if (timer != null)
            return timer.getProgress();

        return 0;
    }

    /**
     * Returns the live map itself, so changes by the caller affect this scanner.
     */
    ConcurrentHashMap<IResponseScan, ProgressTimer> getProgressTimerMap(){
        return callbackToProgressTimerMap;
    }

    /**
     * Merges timers from another map; an entry for a callback already present replaces the
     * existing one.
     */
    void addProgressTimerMap(ConcurrentHashMap<IResponseScan, ProgressTimer> map){
        if (map == null)
            return;

        callbackToProgressTimerMap.putAll(map);
    }

    /**
     * A semaphore with no permits makes every later tryAcquire fail until a permit is released.
     */
    void disableScanDurationUpdate(){
        trackDurationScanSemaphore = new Semaphore(0);
    }

    /**
     * Read from SettingsManager on each call; -1 when no full scan has been timed.
     */
    long getLastScanDuration(){
        return SettingsManager.getInstance(mContext).getLastScanDuration();
    }

    private void setLastScanDuration(long milliseconds){
        SettingsManager.getInstance(mContext).setLastScanDuration(milliseconds);
    }

    /**
     * A null name is ignored, so progress keeps showing the previous package.
     */
    void setLastPackageAnalyzed(String packageName){
        if (packageName != null)
            lastPackageChecked = packageName;
    }

    void setScanCount(int scannedCount, int toScanCount){
        mLastScannedCount = scannedCount;
        mLastToScanCount = toScanCount;
    }

    /**
     * Queues a result only when it has a package, snd is true and uploads are enabled. A value
     * starting with "/" is a file path and needs storage permission, otherwise a denied-permission
     * event is broadcast; any other value is a package name resolved to its APK path. "/x/a.apk"
     * is stored with isFile 1, "com.example.app" with 0, keyed by the original string.
     */
    @SuppressLint("InlinedApi")
    protected void addToUpload(ResultInfo result){
        if(result != null && result.sPackage != null && result.snd && mSettings.getUploadStatus()) {

            boolean isNewPackageFile = false;
            String packageStr = result.sPackage;

            if(packageStr.startsWith("/"))
                isNewPackageFile = true;

            if(isNewPackageFile && !Utils.hasStoragePermission(mContext)) {
                BDUtils.Permissions.broadcastEvent(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, false, null);
                return;
            }

            if(!isNewPackageFile)
                packageStr = Utils.getApkPathFromPackageName(mContext, packageStr);

            // Nothing is queued when the APK path cannot be resolved.
            if(packageStr == null) return;

            File f = new File(packageStr);
            addToUploadDB(f, result.sPackage, (isNewPackageFile?1:0));
        }
    }

    /**
     * Queues only existing, readable files of at most 50 * 1024 * 1024 = 52 428 800 bytes; a
     * missing file has length 0 but fails exists(). The row stores the name, not the path, so the
     * upload task resolves the path again.
     */
    private void addToUploadDB(File f, String pkgName, int isFile) {
        long length = f.length();
        if (f.exists() && f.canRead() && (length <= 50 * 1024 * 1024)) {
            BDUtils.logDebugDebug("KATASTIF", "+++++++addtoLocalDB " + pkgName);
            mDBHandler.addPackage(pkgName, isFile);
        }
    }

    /**
     * Does nothing while uploads are disabled in settings.
     */
    void startUpload() {
        if(mSettings.getUploadStatus()) {
            if (mUploadTask == null || mUploadTask.getStatus() == AsyncTask.Status.FINISHED) {
                mUploadTask = new UploadTask();
                mUploadTask.execute();
            }
        }
    }

    ScanClient getScanClient(){

        return mScanClient;
    }

    /**
     * Flags sent with every start request; 0 here, overridable by subclasses.
     */
    protected int getScanFlags() {
        return 0;
    }

    /**
     * Runs on a background thread and walks every queued row once per execution.
     */
    private class UploadTask extends AsyncTask<Void, Void, Void> {
        @Override
        @SuppressLint("InlinedApi")
        protected Void doInBackground(Void... params) {
            BDUtils.logDebugDebug("KATASTIF", "<<<< UploadTask doInBackground ENTERED>>>>");
            ArrayList<UploadData> list = mDBHandler.getAllPackages();
            if (list != null) {
                BDUtils.logDebugDebug("KATASTIF", "<<<< UploadTask list size " + list.size() + " >>>>");
            }

            // A null or empty list ends the task with nothing uploaded.
            if (list == null) {
                if (BDUtils.DEBUG)
                    BDUtils.logDebugDebug("KATASTIF", " <<< UPLOAD TASK FINISHED LOCAL DATABASE REMAINING: " + mDBHandler.countPackages() + " >>>");
                return null;
            } else {
                if (list.isEmpty()){
                    if (BDUtils.DEBUG)
                        BDUtils.logDebugDebug("KATASTIF", " <<< UPLOAD TASK FINISHED LOCAL DATABASE REMAINING: " + mDBHandler.countPackages() + " >>>");
                    return null;
                }
            }

            for (UploadData ud : list) {

                // File rows are skipped, not deleted, without storage permission, so they stay for
                // a later run.
                if(ud.getIsFile() == 1 && !Utils.hasStoragePermission(mContext)) {
                    BDUtils.Permissions.broadcastEvent(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, false, null);
                    continue;
                }

                String newPath;
                // Package rows are resolved to the current APK path; if that fails the row is
                // skipped but kept.
                if (ud.getIsFile() == 0)
                    newPath = Utils.getApkPathFromPackageName(mContext, ud.getPkgname());
                else
                    newPath = ud.getPkgname();

                if (newPath == null)
                    continue;

                File f = new File(newPath);

                if (f.exists() && f.canRead()){
                    if (BDUtils.DEBUG)
                        BDUtils.logDebugDebug("KATASTIF", "++++UploadTask file upload : size delta: " + (50 * 1024 * 1024 - f.length()) + " ISFILE =  " + ud.getIsFile() + " PKG NAME: " + ud.getPkgname());
                } else {
                    // A row whose file is missing or unreadable is deleted, since it can no longer
                    // be uploaded.
                    mDBHandler.deletePackage(ud.getPkgname());
                    if (BDUtils.DEBUG)
                        BDUtils.logDebugDebug("KATASTIF", "UploadTask delete from DB - cannot access file: ISFILE =  " + ud.getIsFile() + " PKG NAME: " + ud.getPkgname());
                    continue;
                }

                // uploads only happen on an unmetered network while charged
                if (!Utils.isNetworkNotMetered(mContext) || !Utils.isBatteryCharged(mContext)) {
                    // Ends the whole run, not just this row, once the network is metered or the
                    // battery is not charged; remaining rows wait for the next startUpload.
                    break;
                }

                // A row is deleted only on HTTP 200 with no error body, or an error body whose
                // data is "file_exists"; any other outcome, including a null response, leaves it
                // for a retry.
                BdCloudCommResponse result = KatastifUploader.upload("apk-reaper", f, mSettings.getAccountSource());
                if (result != null){
                    if (result.getHttpResponseCode() == 200) {
                        if (result.getErrorResponse() != null) {
                            String data = result.getErrorResponse().optString("data");
                            if (data != null && data.equals("file_exists")) {
                                mDBHandler.deletePackage(ud.getPkgname());
                                if (BDUtils.DEBUG)
                                    BDUtils.logDebugDebug("KATASTIF", "UploadTask file already EXISTS: ISFILE =  " + ud.getIsFile() + " PKG NAME: " + ud.getPkgname());
                            }
                        } else {
                            mDBHandler.deletePackage(ud.getPkgname());
                            if (BDUtils.DEBUG)
                                BDUtils.logDebugDebug("KATASTIF", "UploadTask file upload COMPLETED: ISFILE =  " + ud.getIsFile() + " PKG NAME: " + ud.getPkgname());
                        }
                    }
                }
            }

            if (BDUtils.DEBUG)
                BDUtils.logDebugDebug("KATASTIF", " <<< UPLOAD TASK FINISHED LOCAL DATABASE REMAINING: " + mDBHandler.countPackages() + " >>>");

            return null;
        }
    }
}
