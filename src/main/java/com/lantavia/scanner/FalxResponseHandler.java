package com.lantavia.scanner;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.lantavia.scanner.server.BDFalxService;

/**
 * Replies of the Falx scan service: those of the scan service, plus its requests to scan some
 * paths with the legacy scanner and to revert to the legacy scanner after an engine failure.
 */
class FalxResponseHandler extends ScanResponseHandler {

    FalxResponseHandler(Context context, ScannerFalx scanner) {
        super(context, scanner);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        ScannerFalx scanner = (ScannerFalx) mScanner;
        switch (msg.what) {
            case BDFalxService.MSG_LEGACY_SCAN:
                scanner.legacyScan(data.getStringArrayList("target"), data.getInt("request_id"));
                break;
            case BDFalxService.MSG_REVERT_SCAN_V2:
                // These keys must match the ones the Falx service puts in the Bundle. A missing
                // int reads as 0 and a missing object as null.
                scanner.revertScanner((Throwable) data.getSerializable("exception"), data.getString("last_file_md5"),
                        data.getStringArrayList("target"), data.getInt("PID"), data.getInt("request_id"),
                        data.getInt("scan_type"));
                break;
            default:
                // Every other message takes the shared scan-reply path.
                super.handleMessage(msg);
                break;
        }
    }
}
