package com.lantavia.scanner;

import android.content.Intent;

import com.bd.android.connect.BDUtils;
import com.bd.android.shared.services.ForegroundService;

import java.util.ArrayList;

/**
 * Scans the storage when a medium is mounted (started by MediatorReceiverServiceOnMount with the
 * action "scanning") and broadcasts the progress and the results to this app, as
 * BDScanOnInstallService does for installed packages.
 */
public class BDScanOnMountService extends ForegroundService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the "scanning" action starts a scan. A null intent or any other action just stops
        // the service.
        if (intent == null || !"scanning".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Initialize comes before getInstance so the scanner exists even when this service is the
        // first to use it.
        Scanner.initialize(this);
        Scanner scanner = Scanner.getInstance();
        // When on-mount scanning is switched off, the service stops at once without scanning.
        if (scanner.GetOnMountScanStatus()) {
            scanner.ScanStorage(new ScanResponse());
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private class ScanResponse implements IResponseScan {

        @Override
        public void ResponseScanInProgress(int progressType, String path, int progress) {
            Intent intent = new Intent("com.lantavia.scanner.ON_MOUNT_SCAN_PROGRESS");
            // Delivers the broadcast only to this app's own receivers.
            intent.setPackage(getPackageName());
            intent.putExtra("PROGRESS_TYPE", progressType);
            intent.putExtra("PACKAGE_ANALYZED", path);
            intent.putExtra("PROGRESS", progress);
            sendBroadcast(intent);
        }

        @Override
        public void ResponseScanFinished(ArrayList<ResultInfo> list) {
            Intent intent = new Intent("com.lantavia.scanner.ON_MOUNT_SCAN_RESULT");
            intent.setPackage(getPackageName());
            intent.putExtra("RESULT_LIST", list);
            BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), "BDScanOnMountService.listSize=" + list.size());
            sendBroadcast(intent);
            // The service stops only after the results are sent; progress updates leave it
            // running.
            stopSelf();
        }
    }
}
