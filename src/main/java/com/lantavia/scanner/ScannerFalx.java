/*
 * Runs scans through a separate scanning service and falls back to in-process scanning when that
 * service fails. initScanClient points the inherited ScanClient at BDFalxService, with
 * FalxResponseHandler handling its replies. revertScanner switches the app back to the V2 scanner,
 * marks every pending request finished and kills the scanning process. A main-thread runnable then
 * waits for that process to disappear and replays each pending request on a fresh ScannerV2,
 * stored in revertedScanner so StopScan can reach it. legacyScan scans in this process and sends
 * each result back to the service through a Messenger.
 */
package com.lantavia.scanner;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.bd.android.connect.BDUtils;
import com.lantavia.scanner.server.BDFalxService;
import com.lantavia.scanner.server.LegacyResponseParams;
import com.lantavia.scanner.server.ScanRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ScannerFalx extends ScannerV2 {
    public static final int FALX_SCAN_FAST = 1;
    public static final int FALX_SCAN_FULL = 7;
    public static final int FALX_SCAN_FLAG_STAGE_1 = 1;
    public static final int FALX_SCAN_FLAG_STAGE_2 = 2;
    public static final int FALX_SCAN_NO_FILTER = FALX_SCAN_FLAG_STAGE_1 | FALX_SCAN_FLAG_STAGE_2;
    public static final int FALX_SCAN_FLAG_STAGE_FILTER = 4;
    public static final int FALX_SCAN_ONLY_STAGE_2 = 2;
    private static final String TAG = "ScannerFalx";
    private static final boolean DEBUG = false;
    private static final int PROCESS_CHECK_DELAY = 500;
    private static final int BUFF_SIZE = 4096;

    /**
     * Defaults to FALX_SCAN_FULL (7), which combines stage 1 (1), stage 2 (2) and the filter stage
     * (4); getScanFlags hands this value to the base class.
     */
    int mScanFlags = FALX_SCAN_FULL;
    private Handler mUiHandler;

    private ScannerV2 revertedScanner = null;

    ScannerFalx(Context context) {
        super(context);
        // Bound to the main looper, so the revert runnable and its delayed re-checks run on the
        // main thread whatever thread calls revertScanner.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected ScanClient initScanClient() {
        final FalxResponseHandler responseHandler = new FalxResponseHandler(mContext, this);
        return new ScanClient(mContext, responseHandler, BDFalxService.class);
    }

    @Override
    protected int getScanFlags() {
        return mScanFlags;
    }

    @Override
    public void StopScan(final IResponseScan callBack) {

        // The base class stops requests on the service first; the fallback scanner, if a revert
        // created one, is then stopped and dropped so a later StopScan does not reach it again.
        super.StopScan(callBack);

        if (revertedScanner != null) {
            revertedScanner.StopScan(callBack);
            revertedScanner = null;
        }
    }

    private void cancelScan(final IResponseScan callback) {
        BDUtils.logDebugDebug(TAG, "cancelling scan with FALX. callback=" + callback);
        if (callback != null) {
            final ArrayList<ResultInfo> canceled = new ArrayList<>();
            final ResultInfo result = new ResultInfo();
            result.result = -308;

            canceled.add(result);
            callback.ResponseScanFinished(canceled);
        }
    }

    /**
     * Request ids and their connections are read from the scan client before the process is
     * killed, so the runnable can replay them afterwards; reqId, packagesToScan and scanType
     * describe the request that triggered the revert.
     */
    void revertScanner(Throwable t, String reason, ArrayList<String> packagesToScan, int pid, int reqId, int scanType) {
        BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), "Reverting scanner...");

        Scanner.getInstance().fallbackToV2(t, reason);

        ConcurrentHashMap<Integer, ScanServiceConnection> scanRequestsList = getScanClient().getScanRequestsCloneList();
        Set<Integer> requests  = scanRequestsList.keySet();
        // Each captured request is marked finished on the scan client before its process goes
        // away.
        for (int i: requests) {
            mScanClient.scanFinished(i);
        }

        // The runnable posted below polls until this pid no longer appears among running
        // processes.
        android.os.Process.killProcess(pid);

        RevertedScannerRunnable worker = new RevertedScannerRunnable(pid, requests, scanRequestsList, reqId, packagesToScan, scanType, getProgressTimerMap());
        mUiHandler.post(worker);
    }

    /**
     * The ScannerV2 scan runs in this process; when it finishes, the service is bound just long
     * enough to send each ResultInfo as its own MSG_LEGACY_SCAN_RESPONSE tagged with reqId, so
     * three results produce three messages.
     */
    void legacyScan(ArrayList<String> pkgList, final int reqId) {
        BDUtils.logDebugDebug(TAG,"Starting legacy scanning...");
        BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), "Starting legacy scan...");

        ScannerV2 legacyScanner = new ScannerV2(mContext);
        legacyScanner.ScanPackages(pkgList, new IResponseScan() {
            @Override
            public void ResponseScanFinished(final ArrayList<ResultInfo> resultScan) {
                BDUtils.logDebugDebug(TAG, "Returned from legacy scanning...");

                mContext.bindService(new Intent(mContext, BDFalxService.class), new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Messenger messenger = new Messenger(service);

                        for (ResultInfo info: resultScan) {
                            final LegacyResponseParams params = new LegacyResponseParams(reqId, info);

                            final Message msg = Message.obtain(null, BDFalxService.MSG_LEGACY_SCAN_RESPONSE, 0, 0);
                            msg.setData(params.toBundle());
                            // A failed send is logged and the loop carries on, so the remaining
                            // results are still sent.
                            try {
                                messenger.send(msg);
                            } catch (RemoteException e) {
                                BDUtils.logDebugError(TAG, "onServiceConnected: ResponseScanFinished messenger.send() RemoteException");
                                BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
                            }
                        }

                        BDUtils.logDebugDebug(TAG, "onServiceConnected: mContext.unbindService(this)");
                        // Unbinding after the loop makes this connection last for exactly one
                        // batch of results.
                        mContext.unbindService(this);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        BDUtils.logDebugDebug(TAG, "onServiceDisconnected ResponseScanFinished");
                    }
                }, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void ResponseScanInProgress(final int progress, final String packageName, final int result) {
            }
        });
    }

    /**
     * Carries the request snapshot captured by revertScanner and the original progress timers into
     * a main-thread task that replays those requests.
     */
    class RevertedScannerRunnable implements Runnable {
        int processId;
        Set<Integer> requests;
        ConcurrentHashMap scanRequestsList;
        int requestId;
        ArrayList<String> packagesToScan;
        int scanType;

        private ConcurrentHashMap<IResponseScan, ProgressTimer> falxScanProgressTimers;

        RevertedScannerRunnable(int pid, Set<Integer> reqArr, ConcurrentHashMap reqList, int reqId, ArrayList<String> pkgList, int type,
                               ConcurrentHashMap<IResponseScan, ProgressTimer> timersMap) {
            processId = pid;
            requests = reqArr;
            scanRequestsList = reqList;
            requestId = reqId;
            packagesToScan = pkgList;
            scanType = type;
            falxScanProgressTimers = timersMap;
        }

        @Override
        public void run() {

            // While the killed process still shows up, the task re-posts itself every 500 ms and
            // does nothing else.
            if (!scanningProcessDied(processId)) {
                mUiHandler.postDelayed(this, PROCESS_CHECK_DELAY);
                return;
            }

            // create V2 to be used for the rest of the scan
            revertedScanner = new ScannerV2(mContext);
            // set the original progress timers to be used for the rest of the scan
            revertedScanner.addProgressTimerMap(falxScanProgressTimers);
            // disable scan duration update
            revertedScanner.disableScanDurationUpdate();

            for (int req:requests) {

                final ScanServiceConnection connection = (ScanServiceConnection) scanRequestsList.get(req);

                IResponseScan callback  = connection.callback;

                ArrayList<String> pkgList;
                // The request that caused the revert uses the package list handed in; every other
                // request uses the packages from its own stored ScanRequestParams.
                if (requestId == req) {
                    pkgList = packagesToScan;
                } else {
                    final ScanRequestParams params = (ScanRequestParams) connection.params;
                    pkgList = params.packages;
                }
                // A null list or a scanType of 5 leads to a full scan; for example scanType 5 with
                // a non-empty list still calls ScanAll.
                if (pkgList != null  && scanType != 5) {
                    revertedScanner.ScanPackages(pkgList, callback);
                } else {
                    revertedScanner.ScanAll(callback);
                }
            }
            // Runs only after every captured request has been handed to the fallback scanner.
            scanRequestsList.clear();
        }


        /**
         * Returns true when no entry from getRunningAppProcesses has the given pid.
         */
        boolean scanningProcessDied(int processId) {
            final ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo ps : processes) {
                if (ps.pid == processId) {
                    return false;
                }
            }
            return true;
        }
    }
}
