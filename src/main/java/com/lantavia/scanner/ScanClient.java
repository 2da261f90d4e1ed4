/*
 * Tracks scan requests made by binding to a scan service class. startScanRequest binds with a
 * ScanServiceConnection built from the params and the callback. registerConnection indexes a
 * connection both by callback and by params.requestId, so stopScanRequest can find it by callback
 * and lookups can find it by id. scanFinished unbinds the connection for an id and removes it from
 * both maps. getScanResponseMessenger exposes a Messenger that wraps the Handler given at
 * construction.
 */
package com.lantavia.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;
import com.lantavia.scanner.server.AbstractScanRequestParams;

import java.util.concurrent.ConcurrentHashMap;

class ScanClient<P extends AbstractScanRequestParams> {

    /**
     * Requests started with a null callback never enter this map, so stopScanRequest cannot reach
     * them.
     */
    private ConcurrentHashMap<IResponseScan, ScanServiceConnection> callbackToConnectionMap =
            new ConcurrentHashMap<>();
    /**
     * Keyed by params.requestId; registering a second connection with the same id replaces the
     * first.
     */
    private ConcurrentHashMap<Integer, ScanServiceConnection> idToConnectionMap =
            new ConcurrentHashMap<>();
    Context mContext;
    Messenger mScanResponseMessenger;
    Class mServiceClass;

    public ScanClient(Context context, Handler handler, Class serviceClass) {
        mContext = context;
        mScanResponseMessenger = new Messenger(handler);
        mServiceClass = serviceClass;
    }

    /**
     * Binds to the scan service to start a scan request.
     */
    void startScanRequest(@NonNull P scanRequestParam, IResponseScan callback) {
        Intent intent = new Intent(mContext, mServiceClass);
        ScanServiceConnection scanServiceConnection = new ScanServiceConnection<>(this,
                scanRequestParam, callback);
        // This method only binds and does not index the connection, so stopScanRequest and lookups
        // by id find nothing until registerConnection is called for it.
        mContext.bindService(intent, scanServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * stop an ongoing scan
     *
     * @param callback the callback of the request to stop
     */
    void stopScanRequest(IResponseScan callback) {
        ScanServiceConnection connection = callbackToConnectionMap.get(callback);
        if (connection != null) {
            connection.stopScan();
        }
    }

    void registerConnection(ScanServiceConnection scanServiceConnection) {
        if (scanServiceConnection != null) {
            IResponseScan callback = scanServiceConnection.callback;
            if (callback != null) {
                callbackToConnectionMap.put(callback, scanServiceConnection);
            }
            idToConnectionMap.put(scanServiceConnection.params.requestId, scanServiceConnection);
        }
    }

    void clearConnection(ScanServiceConnection scanServiceConnection) {
        if (scanServiceConnection != null) {
            IResponseScan callback = scanServiceConnection.callback;
            if (callback != null) {
                callbackToConnectionMap.remove(callback);
            }
            String msg = String.format("Removing request id %d from connection map",
                    scanServiceConnection.params.requestId);
            BDUtils.logToFirebase(Scanner.isInitialized()
                    ? Scanner.getInstance().getCrashReporter() : null, msg);
            idToConnectionMap.remove(scanServiceConnection.params.requestId);
        }
    }

    IResponseScan getCallbackById(int requestId) {
        // A missing id is reported as a Throwable to the crash reporter, or with a null reporter
        // when Scanner is not initialized, and the method returns null.
        if (idToConnectionMap.get(requestId) == null) {
            String msg = "requestId not found in connection map :" + requestId;
            BDUtils.reportToFirebase(Scanner.isInitialized()
                    ? Scanner.getInstance().getCrashReporter() : null, new Throwable(msg));
            return null;
        }
        return idToConnectionMap.get(requestId).callback;
    }

    ScanServiceConnection getConnectionById(int requestId) {
        return idToConnectionMap.get(requestId);
    }

    Messenger getScanResponseMessenger() {
        return mScanResponseMessenger;
    }

    void scanFinished(int requestId) {
        ScanServiceConnection scanServiceConnection = getConnectionById(requestId);
        // Only a known connection is unbound. For an unknown id, the finish is still logged, and
        // clearConnection receives null and does nothing.
        if (scanServiceConnection != null) {
            mContext.unbindService(scanServiceConnection);
        }

        String msg = String.format("Scan finished for request id %d", requestId);
        BDUtils.logToFirebase(Scanner.isInitialized()
                ? Scanner.getInstance().getCrashReporter() : null, msg);

        clearConnection(scanServiceConnection);
    }

    public ConcurrentHashMap<Integer, ScanServiceConnection> getScanRequestsCloneList() {
        // Returns a copy, so callers can iterate or change it without touching the live id map.
        return new ConcurrentHashMap<>(idToConnectionMap);
    }
}
