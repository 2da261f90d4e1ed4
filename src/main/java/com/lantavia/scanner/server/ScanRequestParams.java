/*
 * Carries one scan request (id, scan type, flags and target package names) and converts it to and
 * from an Android Bundle under the keys "request_id", "scan_type", "scan_flags" and "target", so a
 * round trip keeps every value.
 */
package com.lantavia.scanner.server;

import android.os.Bundle;

import java.util.ArrayList;

public class ScanRequestParams extends AbstractScanRequestParams {
    int scanType;
    int scanFlags;

    public ArrayList<String> packages;

    public ScanRequestParams(int scanType, int scanFlags, ArrayList<String> packages) {
        // New requests get a fresh id from generateRequestId, whereas the Bundle constructor keeps
        // the sender's id.
        this.requestId = generateRequestId();
        this.scanType = scanType;
        this.scanFlags = scanFlags;
        this.packages = packages;
    }

    ScanRequestParams(Bundle bundle) {
        this.requestId = bundle.getInt("request_id");
        this.scanType = bundle.getInt("scan_type");
        this.scanFlags = bundle.getInt("scan_flags");
        this.packages = bundle.getStringArrayList("target");
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("request_id", this.requestId);
        bundle.putInt("scan_type", this.scanType);
        bundle.putInt("scan_flags", this.scanFlags);
        bundle.putStringArrayList("target", this.packages);
        return bundle;
    }
}
