package com.lantavia.scanner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantavia.scanner.server.BDScanService;

import java.util.ArrayList;

/**
 * Main-thread handler of the scan service's replies: progress, results (read from the result file
 * the service wrote for the request), upload records and the upload start, handed to the
 * request's callback and to the scanner.
 */
class ScanResponseHandler extends Handler {

    protected final Context mContext;
    protected final ScannerV2 mScanner;

    ScanResponseHandler(Context context, ScannerV2 scanner) {
        // Bound to the main looper so callbacks and scanner state updates run on the UI thread,
        // whichever thread created the handler.
        super(Looper.getMainLooper());
        mContext = context;
        mScanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // getInt returns 0 when the bundle has no request_id; the upload messages below do not use
        // it.
        int requestId = data.getInt("request_id");
        ScanClient client = mScanner.getScanClient();
        switch (msg.what) {
            case BDScanService.MSG_SCAN_PROGRESS: {
                String packageAnalyzed = data.getString("package_analyzed");
                int scanned = data.getInt("SCANNED_COUNT");
                int toScan = data.getInt("TO_SCAN_COUNT");
                mScanner.lastActionType = data.getInt("action_type");
                mScanner.setLastPackageAnalyzed(packageAnalyzed);
                mScanner.setScanCount(scanned, toScan);
                IResponseScan callback = client.getCallbackById(requestId);
                if (callback != null) {
                    // Each progress message reaches the callback twice: first as counts, then as
                    // action type, package and progress.
                    callback.ResponseScanInProgress(scanned, toScan);
                    callback.ResponseScanInProgress(data.getInt("action_type"), packageAnalyzed, data.getInt("progress"));
                }
                break;
            }
            case BDScanService.MSG_SCAN_FINISHED: {
                // The callback and results are read before client.scanFinished and
                // mScanner.onScanFinished run, so neither lookup depends on what those calls
                // change.
                IResponseScan callback = client.getCallbackById(requestId);
                ArrayList<ResultInfo> results = Utils.readResultsFromFile(mContext, requestId);
                client.scanFinished(requestId);
                mScanner.onScanFinished(callback);
                if (callback != null) {
                    // A result file that yields null reaches the callback as an empty list, never
                    // as null.
                    callback.ResponseScanFinished(results != null ? results : new ArrayList<ResultInfo>());
                }
                break;
            }
            case BDScanService.MSG_SCAN_ADD_UPLOAD_RECORD:
                // getSerializable yields null when the sender put no result; the cast passes that
                // null on to addToUpload.
                mScanner.addToUpload((ResultInfo) data.getSerializable("result"));
                break;
            case BDScanService.MSG_SCAN_START_UPLOAD:
                mScanner.startUpload();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
