/*
 * Connects a scan client to the remote scan service over a Messenger. When the binding succeeds,
 * it sends a start-scan message carrying the request parameters and the client's reply Messenger,
 * then registers itself with the client. stopScan sends a stop message naming the request id and
 * needs onServiceConnected to have run first, since mMessenger is set there. On disconnect, the
 * Messenger is dropped and the connection is removed from the client.
 */
package com.lantavia.scanner;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;
import com.lantavia.scanner.server.AbstractScanRequestParams;
import com.lantavia.scanner.server.BDScanService;

public class ScanServiceConnection<P extends AbstractScanRequestParams> implements ServiceConnection {

    public P params;
    public IResponseScan callback;
    Messenger mMessenger;
    ScanClient mClient;
    boolean mBound;

    public ScanServiceConnection(@NonNull ScanClient client, @NonNull P params, IResponseScan callback) {
        this.mClient = client;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mMessenger = new Messenger(service);
        mBound = true;

        // message 1: send the scan request parameters
        Message msg = Message.obtain(null, BDScanService.MSG_START_SCAN, 0, 0);
        // Replies from the service go to the client's Messenger, not to this connection.
        msg.replyTo = mClient.getScanResponseMessenger();

        msg.setData(params.toBundle());

        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            if (BDUtils.DEBUG) {
                e.printStackTrace();
            }
        }
        // Registration happens after the send attempt, also when send threw.
        mClient.registerConnection(this);

    }

    public void stopScan() {
        // message 2: cancel the scan with the given request id
        Message msg = Message.obtain(null, BDScanService.MSG_STOP_SCAN, 0, 0);
        Bundle data = new Bundle();
        // Only the request id is sent; it identifies which request to stop.
        data.putInt("request_id", params.requestId);
        msg.setData(data);

        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mBound = false;
        mMessenger = null;
        BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), String.format("Service disconnected for %d", params.requestId));
        mClient.clearConnection(this);
    }
}
