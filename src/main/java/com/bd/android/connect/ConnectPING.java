/*
 * Sends a background ping to the connect/ping endpoint. PING hands each call to one shared static
 * instance, which starts a new thread per call. That thread looks up the app id's data through
 * BdPdi.getSpecificPdi, builds version and OS parameters, and sends both through a new
 * BdCloudComm. The request's result is ignored.
 */
package com.bd.android.connect;

import android.content.Context;
import android.os.Build;

import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.login.BdPdi;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectPING {

	private static ConnectPING _instance = new ConnectPING();

	public static void PING(Context context, String appId) {
		_instance._ping(context, appId);

	}

	private void _ping(Context mContext, String appId) {
		new Thread(new ConnectPingRequest(mContext, appId)).start();
	}

	private class ConnectPingRequest implements Runnable {

		private Context mContext;
		private String mAppId;

		ConnectPingRequest(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public void run() {
			BdCloudComm mBDCloudComm = new BdCloudComm();
			JSONObject mPdi = BdPdi.getSpecificPdi(mAppId);
			// If no data exists for this app id, the ping is skipped silently.
			if (mPdi == null)
				return;

			JSONObject infoParams = buildRequestParams();
			if(infoParams == null)
				return;


			mBDCloudComm.request("connect/ping", "ping", infoParams, mPdi);
		}

		private JSONObject buildRequestParams() {
			try {
				JSONObject params = new JSONObject();
				params.put("version", BDUtils.getRunningAppVersionName(mContext));
				params.put("os", "android");
				params.put("os_version", Build.VERSION.RELEASE);
				return params;
			} catch (JSONException e) {
				// A put failure returns null, and run then skips the ping.
				return null;
			}
		}
	}

}
