package com.lantavia.scanner.server;

import android.os.Bundle;

import com.lantavia.scanner.ResultInfo;

/**
 * A legacy scanner's result handed back to BDFalxService for the Falx request it stood in for.
 */
public class LegacyResponseParams extends AbstractScanRequestParams {

    public ResultInfo result;

    public LegacyResponseParams(int requestId, ResultInfo result) {
        this.requestId = requestId;
        this.result = result;
    }

    /**
     * Inverse of toBundle, so the keys must stay request_id and result; a missing key yields 0 or
     * null.
     */
    public LegacyResponseParams(Bundle bundle) {
        this.requestId = bundle.getInt("request_id");
        this.result = (ResultInfo) bundle.getSerializable("result");
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("request_id", requestId);
        // The transient metaInformation of the result is not carried in the bundle.
        bundle.putSerializable("result", result);
        return bundle;
    }
}
