/*
 * Sends app events through the cloud events service and turns incoming push bundles into validated
 * events. register performs push registration and then Nimbus registration with a destination
 * object, reporting the id to an EventsListener. sendEvent and sendEventAsync look up the app's
 * login data through BdPdi and post the event data and name through one BdCloudComm, either
 * blocking or with the response delivered to the listener. parseBundle reads the app_fields string
 * and returns an event only if it passed validation.
 */
package com.bd.android.connect.events;

import android.content.Context;
import android.os.Bundle;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.login.BdPdi;
import com.bd.android.connect.push.IPushRegisterListener;
import com.bd.android.connect.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsManager { // KEEP Public

	private final static String EVENTS_SERVICE = "connect/events";
	
	private static final String TAG = EventsManager.class.getSimpleName();
	
	private Context mContext = null;
	private PushManager mPushManager = null;
	private BdCloudComm mBdCloudComm = null;
	
	/**
	 * Success is 0 here, unlike CommandsManager, where it is 200.
	 */
	public final static int RESULT_OK = 0;
	public final static int ERROR_NULL_PARAMETER = -1;
	public final static int ERROR_NO_RECEIVER = -2;
	public final static int ERROR_NO_LOGIN_DATA = -3;
	
	public EventsManager (Context context) {
		mContext = context;
		PushManager.initialize(mContext);
		mPushManager = PushManager.getInstance();

		mBdCloudComm = new BdCloudComm();
	}
	
	public interface EventsListener {
		public void onRegister(String nimbusRegistrationId);
		public void onSend(BdCloudCommResponse resp);
	}

	/**
	 * connectDestination is passed through to Nimbus registration; the rest matches
	 * CommandsManager.register.
	 */
	public int register (final String senderId, final String appId, final JSONObject connectDestination, final EventsListener listener) {
		mPushManager.registerToPush(senderId, new IPushRegisterListener() {
			
			@Override
			public void onPushNimbusRegister(String nimbusId) {
				if (listener != null) {
					listener.onRegister(nimbusId);
				}
			}
			
			@Override
			public void onPushGoogleRegister(String gcmId, String regSenderId) {
				if ((gcmId == null) || (regSenderId == null)) {
					if (listener != null) {
						listener.onRegister(null);
					}
					return;
				}
				mPushManager.registerToNimbus(gcmId, regSenderId, appId, "event", connectDestination, this);
			}
		}, null);
		return RESULT_OK;
	}
	
	
	/*
	 * return the error code
	 */
	public int sendEventAsync(String appId, JSONObject data, String targetEvent, final EventsListener listener) {
		// Only appId is checked; a null data or targetEvent leaves that key out of the parameters.
		if (appId == null) {
			return ERROR_NULL_PARAMETER;
		}
		
		try {
			JSONObject params = new JSONObject();
			params.put("data", data);
			params.put("event", targetEvent);

			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return ERROR_NO_LOGIN_DATA;
			}

			mBdCloudComm.requestAsync(EVENTS_SERVICE, "send", params, pdi, new BdCloudComm.ResponseCallback() {
				
				@Override
				public void onResponseCallback(BdCloudCommResponse resp) {
					if (listener != null) {
						listener.onSend(resp);
					}
				}
			});
		} catch (JSONException e) {
			
		}
		// Also reached after a JSONException, which is caught silently, so this code alone does
		// not prove a request was queued.
		return RESULT_OK;
	}
	/**
	 * Blocking form; returns null for a null app id, missing login data or a JSON error, otherwise
	 * the cloud response.
	 */
	public BdCloudCommResponse sendEvent(String appId, JSONObject data, String targetEvent) {
		BdCloudCommResponse result = null;
		if (appId == null) {
			return result;
		}
		
		try {
			JSONObject params = new JSONObject();
			params.put("data", data);
			params.put("event", targetEvent);
			
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return null;
			}

			result  = mBdCloudComm.request(EVENTS_SERVICE, "send", params, pdi);

		} catch (JSONException e) {
			
		}
		return result;
	}


	public static BdEvent parseBundle (Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		String commandString = bundle.getString("app_fields");
		// A null app_fields string produces an event flagged malformed, so it is dropped below.
		BdEvent event = new BdEvent(commandString);

		BDUtils.logDebugError(TAG, "EventsManager parseBundle event: " + event.toString());
		
		// The event is logged first, then discarded if any required field was missing.
		if (event.isMalformed()) {
			return null;
		}
		return event;
	}
}
