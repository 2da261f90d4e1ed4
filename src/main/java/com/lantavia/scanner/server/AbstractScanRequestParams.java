package com.lantavia.scanner.server;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to a scan service, sent as a Bundle in a Message; the request id matches the
 * service's replies to the request.
 */
public abstract class AbstractScanRequestParams {

    private static final AtomicInteger sNextRequestId = new AtomicInteger(1);

    public int requestId;

    protected static int generateRequestId() {
        // Ids start at 1 and are unique within the process; after Integer.MAX_VALUE they wrap to
        // negative values.
        return sNextRequestId.getAndIncrement();
    }

    public abstract Bundle toBundle();
}
