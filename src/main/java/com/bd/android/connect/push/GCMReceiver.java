/*
 * Receives push broadcasts and either republishes them inside the app or repeats a pending
 * registration step. A RECEIVE action copies the message extras into a local PUSH_RECEIVE
 * broadcast, tagged with a bdpush URI whose authority is the target app id. REGISTRATION and SEND
 * actions clear a retry flag in GcmSettings, then ask PushManager to register with GCM or with
 * Nimbus again.
 */
package com.bd.android.connect.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.connect.login.ConnectLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles GCM push notification messages.
 */
public class GCMReceiver extends BroadcastReceiver {
	private final static String TAG = GCMReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		// A null context or intent is ignored without logging.
		if (context == null || intent == null)
			return;

		String action = intent.getAction();

		if (action == null)
			return;

		BDUtils.logDebugError(TAG, "connect.push.GCMReceiver onReceive action: " + action);

		if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {

			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				Intent notification = new Intent(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE);
				notification.putExtras(bundle);
				String app_id = BDUtils.getTargetAppId(bundle);
				// Without an app id the broadcast is still sent, but it carries no data URI.
				if (app_id != null) {
					Uri.Builder builder = new Uri.Builder();
					builder.scheme("bdpush");
					builder.authority(app_id);
					notification.setData(builder.build());
				}

				// If getInstance or getCrashReporter throws ConnectNotInitializedException, the
				// log step is skipped and the broadcast is still sent.
				try {
					if (ConnectLoginManager.getInstance() != null) {
						BDUtils.logToFirebase(ConnectLoginManager.getInstance().getCrashReporter(), TAG + ".onReceive");
					}
				} catch (ConnectNotInitializedException e) {
					// Do nothing
				}
				LocalBroadcastManager.getInstance(context).sendBroadcast(notification);
			}
		} else { // if intent other than  com.google.android.c2dm.intent.RECEIVE

			String senderID = intent.getStringExtra(GCMResolver.INTENT_EXTRAS_SENDER);
			GcmSettings settings = GcmSettings.getInstance(context);

			if (action.equals("com.lantavia.gcm.intent.REGISTRATION")) {
				if (senderID != null) {
					// The retry flag is cleared before registering again, and nothing is done
					// without a sender id.
					settings.setPrefGcmRetryRegisterStatus(senderID, false);
					PushManager.getInstance().registerToGCM(senderID, null, null);
				}
			} else if (action.equals("com.lantavia.gcm.intent.SEND")) {

				String gcm_token = intent.getStringExtra(GCMResolver.EXTRA_GOOGLE_TOKEN);
				String topic = intent.getStringExtra(GCMResolver.EXTRA_PUSH_TOPIC);
				String app_id = intent.getStringExtra(GCMResolver.EXTRA_APP_ID);
				JSONObject connect_destination = null;

				String cnt_destination = intent.getStringExtra(GCMResolver.EXTRA_CONNECT_DESTINATION);
				if (cnt_destination != null) {
					// Malformed JSON leaves connect_destination null, and the request proceeds
					// with it.
					try {
						connect_destination = new JSONObject(cnt_destination);
					} catch (JSONException e) {
					}
				}

				// All four values are required; if any is missing, the send is skipped and the
				// retry flag stays unchanged.
				if (senderID != null && gcm_token != null && topic != null && app_id != null) {
					// The retry key is the sender id, app id, topic and the destination's
					// device-plus-app id joined with no separator.
					settings.setPrefGcmRetrySendStatus(senderID + app_id + topic + PushHttpRequest
							.getDeviceIdPlusAppId(connect_destination), false);
					PushManager.getInstance().registerToNimbus(senderID, gcm_token, app_id, topic, connect_destination, null);
				}
			}
		}
	}
}
