package com.lantavia.scanner.server;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;

import com.bd.android.connect.BDUtils;
import com.lantavia.scanner.IResponseScan;
import com.lantavia.scanner.Scanner;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Application interface to send scan requests to a scan service. Create a ScanClient with
 * the service class to bind to, start requests with a
 * {@link IResponseScan} callback and stop requests.
 */
public class ScanClient<P extends AbstractScanRequestParams> {
	/**
	 * Each request binds its own ScanServiceConnection; the connection is found through the two
	 * maps only after onServiceConnected has registered it.
	 */
	Context mContext;
	Messenger mScanResponseMessenger;
	Class mServiceClass;
	private ConcurrentHashMap<IResponseScan, ScanServiceConnection> callbackToConnectionMap = new ConcurrentHashMap<>();
	private ConcurrentHashMap<Integer, ScanServiceConnection> idToConnectionMap = new ConcurrentHashMap<>();

	/**
	 * Creates a client that receives responses from the scan service
	 * @param handler Custom {@link Handler} used to handle responses from the scan service
	 */
	public ScanClient(Context context, Handler handler, Class implementedServiceClass) {
		mContext = context;
		mScanResponseMessenger = new Messenger(handler);
		mServiceClass = implementedServiceClass;
	}

	/**
	 * @param params Your custom object created from a class that extends {@link AbstractScanRequestParams}
	 * @param callback
	 * Start a new scan request. Receive response on callback.
	 */
	public void startScanRequest(P params, IResponseScan callback) {
		// The request is not in the maps until the service connects, so stopScanRequest called
		// before then finds nothing and does nothing.
		final ScanServiceConnection connection = new ScanServiceConnection(this, params, callback);
		Intent intent = new Intent(mContext, mServiceClass);

		// Bind to the service
		mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * @param callback
	 * Stop scan request associated with callback object.
	 */
	public void stopScanRequest(IResponseScan callback) {
		final ScanServiceConnection connection = callbackToConnectionMap.get(callback);
		if (connection != null) {
			connection.stopScan();
		}
	}

	void registerConnection(ScanServiceConnection connection) {
		if (connection != null) {
			if (connection.callback != null) {
				callbackToConnectionMap.put(connection.callback, connection);
			}
			// Request ids are map keys, so two live requests with the same id replace each other.
			idToConnectionMap.put(connection.params.requestId, connection);
		}
	}

	void clearConnection(ScanServiceConnection connection) {
		if (connection != null) {
			if (connection.callback != null) {
				callbackToConnectionMap.remove(connection.callback);
			}
			BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), String.format("Removing request id %d from connection map", connection.params.requestId));
			idToConnectionMap.remove(connection.params.requestId);
		}
	}

	/**
	 * Returns null and reports it when the id is unknown, such as after scanFinished or a
	 * disconnect cleared it.
	 */
	public IResponseScan getCallbackById(int requestId) {
		if (idToConnectionMap.get(requestId) == null) {
			BDUtils.reportToFirebase(Scanner.getInstance().getCrashReporter(), new Throwable("requestId not found in connection map :" + requestId));
			return null;
		}
		return idToConnectionMap.get(requestId).callback;
	}

	public ScanServiceConnection getConnectionById(int requestId) {
		return idToConnectionMap.get(requestId);
	}

	public Messenger getScanResponseMessenger() {
		return mScanResponseMessenger;
	}

	/**
	 * Unbinds only when the id is still known; clearConnection is called either way and ignores a
	 * null connection.
	 */
	public void scanFinished(int id) {
		final ScanServiceConnection connection = getConnectionById(id);

		if (connection != null) {
			mContext.unbindService(connection);
		}

		BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), String.format("Scan finished for request id %d", id));
		clearConnection(connection);
	}

	/**
	 * Returns a copy so callers can iterate while requests are added or removed.
	 */
	public ConcurrentHashMap<Integer, ScanServiceConnection> getScanRequestsCloneList() {
		return new ConcurrentHashMap<>(idToConnectionMap);
	}
}
