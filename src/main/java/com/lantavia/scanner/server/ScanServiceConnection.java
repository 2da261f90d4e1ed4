/*
 * Carries one scan request to a bound scan service over a Messenger. When the service connects, it
 * sends a start message with the request parameters and the client's reply Messenger, then
 * registers itself with ScanClient so responses and stop calls can find it by callback or request
 * id. stopScan sends a stop message naming the request id, and a disconnect removes it from the
 * client's maps.
 */
package com.lantavia.scanner.server;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bd.android.connect.BDUtils;
import com.lantavia.scanner.IResponseScan;
import com.lantavia.scanner.Scanner;

public class ScanServiceConnection<P extends AbstractScanRequestParams> implements ServiceConnection {
	ScanClient mClient;
	Messenger mMessenger;
	boolean mBound;
	public IResponseScan callback;
	public P params;

	public ScanServiceConnection(ScanClient client, P params, IResponseScan callback) {
		this.mClient = client;
		this.params = params;
		this.callback = callback;
	}
	@Override
	public void onServiceConnected(ComponentName className,
	                               IBinder service) {

		// Messenger used to send requests to the bound scan service
		mMessenger = new Messenger(service);
		mBound = true;

		// 1 = start scan request
		Message msg = Message.obtain(null, BDScanService.MSG_START_SCAN, 0, 0);
		// Responses go to the client's shared Messenger, not back to this connection.
		msg.replyTo = mClient.getScanResponseMessenger();
		msg.setData(params.toBundle());
		try {
			mMessenger.send(msg);
		} catch (RemoteException e) {
			if (BDUtils.DEBUG) {
				e.printStackTrace();
			}
		}

		// Registration happens only after the service connects, so stopScanRequest finds nothing
		// for this callback before then.
		mClient.registerConnection(this);
	}

	public void stopScan() {
		// 2 = stop scan request
		Message msg = Message.obtain(null, BDScanService.MSG_STOP_SCAN,
				0, 0);
		Bundle data = new Bundle();
		// The request id tells the service which of possibly several requests to stop.
		data.putInt("request_id", params.requestId);
		msg.setData(data);
		try {
			mMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		mBound = false;
		mMessenger = null;
		BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), String.format("Service disconnected for %d", params.requestId));
		mClient.clearConnection(this);
	}
}
