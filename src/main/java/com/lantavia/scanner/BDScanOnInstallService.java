/*
 * Runs an install-time scan for one package and reports it through local broadcasts. An Intent
 * with action "scanning" and a "packageName" extra starts a scan through the Scanner singleton,
 * but only when its on-install scan setting is on; otherwise the service stops itself. The start
 * time of each scanned package is kept in installedApps so the result broadcast can carry a
 * DURATION. ScanResponse turns scan progress into ON_INSTALL_SCAN_PROGRESS broadcasts. When the
 * scan finishes, it sends ON_INSTALL_SCAN_RESULT and stops the service.
 */
package com.lantavia.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;
import com.bd.android.shared.services.ForegroundService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BDScanOnInstallService extends ForegroundService {

    /**
     * Maps a package name to the elapsedRealtime value at which its scan began. handleCommand
     * writes it and the result broadcast removes it, both while holding a lock on the map itself.
     */
    private final Map<String, Long> installedApps = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            String action = intent.getAction();
            if (action == null) {
                stopSelf();
            } else {
                handleCommand(intent);
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service to resume an interrupted
        // scan after killing it.
        return START_NOT_STICKY;
    }

    private void handleCommand(@NonNull Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Other non-empty actions are ignored here, and the service is not stopped for them.
        if (action.equals("scanning")) {
            if (extras != null && extras.containsKey("packageName")) {
                String packageName = extras.getString("packageName");
                Scanner.initialize(this);
                Scanner scanner = Scanner.getInstance();
                boolean scanOnInstall = scanner.GetOnInstallScanStatus();
                if (scanOnInstall) {
                    synchronized (installedApps) {
                        installedApps.put(packageName, SystemClock.elapsedRealtime());
                    }
                    // The EXTRA_REPLACING flag of the triggering intent is kept in ScanResponse
                    // and echoed in the result broadcast, so receivers can tell an update from a
                    // fresh install.
                    scanner.ScanInstalledPackage(packageName, new ScanResponse(
                            intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)));
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        }
    }

    private synchronized void sendBroadcast(int progressType, String sApplicationName, int progress) {
        Intent intent = new Intent("com.lantavia.scanner.ON_INSTALL_SCAN_PROGRESS");
        intent.setPackage(getPackageName());
        intent.putExtra("PROGRESS_TYPE", progressType);
        intent.putExtra("PACKAGE_ANALYZED", sApplicationName);
        intent.putExtra("PROGRESS", progress);
        String msg = "BDScanOnInstallService." + progressType + "/" + sApplicationName +
                "/" + progress;
        BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), msg);
        sendBroadcast(intent);
    }

    private synchronized void sendBroadcast(ArrayList<ResultInfo> listResultInfo, boolean updated) {
        String action = "com.lantavia.scanner.ON_INSTALL_SCAN_RESULT";
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());

        // The installed check and the duration apply only to a one-item result list; a longer list
        // gets no DURATION, and its entries stay in installedApps.
        if (listResultInfo.size() == 1) {
            ResultInfo ri = listResultInfo.get(0);

            if (!Utils.isAppInstalled(this, ri.sPackage)) {
                // A package that is no longer installed when its result arrives gets result code
                // -301.
                listResultInfo.get(0).result = -301;
            }

            synchronized (installedApps) {
                if (installedApps.containsKey(ri.sPackage)) {
                    Long startTime = installedApps.remove(ri.sPackage);
                    if (startTime != null) {
                        // Elapsed time since the scan began, sent as a String; for example, a
                        // start of 10000 and a current time of 12500 give "2500".
                        intent.putExtra("DURATION",
                                String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    }
                }
            }

        }

        intent.putExtra("RESULT_LIST", listResultInfo);
        intent.putExtra(Intent.EXTRA_REPLACING, updated);
        String msg = "BDScanOnInstallService.listSize=" + listResultInfo.size() +
                "/" + updated;
        BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), msg);
        sendBroadcast(intent);
    }

    private class ScanResponse implements IResponseScan {

        private boolean mIsUpdated;

        ScanResponse(boolean isUpdated) {
            mIsUpdated = isUpdated;
        }

        @Override
        public void ResponseScanInProgress(int progressType, String applicationName, int progress) {
            sendBroadcast(progressType, applicationName, progress);
        }

        @Override
        public void ResponseScanFinished(ArrayList<ResultInfo> list) {
            ArrayList<ResultInfo> listResultInfo = list;

            sendBroadcast(listResultInfo, mIsUpdated);
            // The service stops only after the result broadcast has been sent.
            stopSelf();
        }

    }
}
