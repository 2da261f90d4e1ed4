/*
 * Connects an app to the remote command service: it registers the device for push, acknowledges
 * completed commands, and reports task status and summaries to the cloud. Each call builds a JSON
 * parameter object, looks up the login data for the given app id through BdPdi, and sends it
 * through one shared BdCloudComm, either synchronously (returning the response, or null on
 * failure) or asynchronously (returning a result code and delivering the response to a
 * CommandsListener). Task status reports are checked against the last status stored in
 * CommandsSettings, so a repeated status sends no request. parseBundle turns an incoming push
 * Bundle into a validated BdCommand.
 */
package com.bd.android.connect.commands;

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

public class CommandsManager { // KEEP Public

	/**
	 * Service paths on the cloud side: command acknowledgements go to the first and task reports
	 * to the second.
	 */
	private final static String COMMAND_SERVICE = "connect/commands";
	private final static String TASKS_SERVICE = "connect/tasks_mgmt";
	
	/**
	 * The async methods return these codes; success is 200 here, whereas EventsManager uses 0 for
	 * success.
	 */
	public final static int RESULT_OK = 200;
	public final static int ERROR_NULL_PARAMETER = -1;
	public final static int ERROR_NO_LOGIN_DATA = -3;
	public final static int ERROR_JSON_EXCEPTION = -4;
	
	public final static String STATUS_COMMAND_IDLE = "idle";
	public final static String STATUS_COMMAND_RUNNING = "running";
	
	private PushManager mPushManager;
	private CommandsSettings mCommandsSettings;
	private BdCloudComm mBdCloudComm;
	
	private static final String TAG = CommandsManager.class.getSimpleName();
	
	/**
	 * Initializes the PushManager singleton before fetching it, and sets up the stored task
	 * statuses used to skip duplicate reports.
	 */
	public CommandsManager (Context context) {
		PushManager.initialize(context);
		mPushManager = PushManager.getInstance();
		
		mCommandsSettings = CommandsSettings.init(context);
		
		mBdCloudComm = new BdCloudComm();
	}
	
	/**
	 * onRegister receives the registration id, or null when push registration failed; onAck
	 * receives the cloud response for acknowledgements and reports.
	 */
	public interface CommandsListener {
		public void onRegister(String nimbusRegistrationId);
		public void onAck(BdCloudCommResponse resp);
	}
	
	/**
	 * Registration runs in two stages: push registration first, then the returned push id and
	 * sender id are registered with Nimbus, and the Nimbus result comes back to this same
	 * listener. RESULT_OK only means the process was started.
	 */
	public int register (final String senderId, final String appId, final CommandsListener listener) {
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
				// Passing this listener on makes the Nimbus result arrive in onPushNimbusRegister,
				// which forwards it to the caller.
				mPushManager.registerToNimbus(gcmId, regSenderId, appId, "event", null, this);
			}
		}, null);
		return RESULT_OK;
	}
	
	/**
	 * Acknowledges against the command's target app id and command id; a null command is rejected
	 * before any lookup.
	 */
	public int ackAsync(BdCommand cmd, JSONObject commandInfo, final CommandsListener listener) {
		if (cmd == null) {
			return ERROR_NULL_PARAMETER;
		}
		return ackAsync(cmd.getAppID(), cmd.getID(), commandInfo, listener);
	}
	
	public int ackAsync(String appId, String commandId, JSONObject commandInfo, final CommandsListener listener) {
		// The call is rejected only when both ids are null; a call with one of them null still
		// goes ahead.
		if ((appId == null) && (commandId == null)) {
			return ERROR_NULL_PARAMETER;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("command_id", commandId);
			params.put("command_status", commandInfo);
			
			// Without stored login data for this app id no request can be made.
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return ERROR_NO_LOGIN_DATA;
			}
			// The response reaches the listener later; the returned code only says the request was
			// queued.
			mBdCloudComm.requestAsync(COMMAND_SERVICE, "complete", params, pdi, new BdCloudComm.ResponseCallback() {
				
				@Override
				public void onResponseCallback(BdCloudCommResponse resp) {
					if (listener != null) {
						listener.onAck(resp);
                    }
				}
			});
			
		} catch (JSONException e) {
			return ERROR_JSON_EXCEPTION;
		}
		return RESULT_OK;
	}
	
	/**
	 * Returns null for a null command, missing login data or a JSON error, otherwise the blocking
	 * response of the cloud call.
	 */
	public BdCloudCommResponse ack(BdCommand cmd, JSONObject commandInfo) {
		if (cmd == null) {
			return null;
		}
		return ack(cmd.getAppID(), cmd.getID(), commandInfo);
	}
	
	public BdCloudCommResponse ack(String appId, String commandId, JSONObject commandInfo) {
		if ((appId == null) && (commandId == null)) {
			return null;
		}
		BdCloudCommResponse result = null;
		try {
			JSONObject params = new JSONObject();
			params.put("command_id", commandId);
			params.put("command_status", commandInfo);
			
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return null;
			}
			// Blocks until the cloud replies, so it must be called from a thread that may wait.
			result = mBdCloudComm.request(COMMAND_SERVICE, "complete", params, pdi);
		} catch (JSONException e) {
		}
		return result;
	}
	
	/*
	 * Please use one of the status defined above
	 */


	public int reportStatusAsync(final String taskName, final String taskStatus, String appId,  final CommandsListener listener) {

		// Unlike the acknowledgement methods, every argument must be non-null and non-empty.
		if (taskName == null || taskName.isEmpty() ||
				appId == null || appId.isEmpty() ||
				taskStatus == null || taskStatus.isEmpty()) {
			return ERROR_NULL_PARAMETER;
		}

		try {

			JSONObject params = new JSONObject();
			params.put("task_name", taskName);
			params.put("status", taskStatus);
			
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return ERROR_NO_LOGIN_DATA;
			}

			// don't report the same status as last time
			if (taskStatus.equals (mCommandsSettings.getLastTaskStatus (taskName))) {
				// skip the request but still trigger the callback
				BdCloudCommResponse resp = new BdCloudCommResponse(200, "{}");
				// A repeated status gets a synthetic 200 response with an empty JSON body so the
				// listener still hears back.
				if (listener != null) {
					listener.onAck(resp);
				}
				return RESULT_OK;
			}

			// The stored last status is updated only when the server replies 200 with a result, so
			// a failed report will be sent again next time.
			mBdCloudComm.requestAsync(TASKS_SERVICE, "report_status", params, pdi, new BdCloudComm.ResponseCallback() {
				
				@Override
				public void onResponseCallback(BdCloudCommResponse resp) {
					if (resp.getHttpResponseCode() == 200 && resp.getResultResponse() != null) {
						mCommandsSettings.updateTask(taskName, taskStatus);
					}
					if (listener != null) {
						listener.onAck(resp);
					}
				}
			});
			
		} catch (JSONException e) {
			return ERROR_JSON_EXCEPTION;
		}
		return RESULT_OK;
	}
	
	/**
	 * Synchronous form of reportStatus; it returns null for invalid arguments, missing login data
	 * or a JSON error. A successful reply here does not update the stored last status.
	 */
	public BdCloudCommResponse reportStatus(final String taskName, final String taskStatus, String appId) {
		BdCloudCommResponse result = null;

		if (taskName == null || taskName.isEmpty() || 
				appId == null || appId.isEmpty() ||
				taskStatus == null || taskStatus.isEmpty()) {
			return result;
		}

		try {
			JSONObject params = new JSONObject();
			params.put("task_name", taskName);
			params.put("status", taskStatus);
			
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return null;
			}

			// don't report the same status as last time
			if (taskStatus.equals (mCommandsSettings.getLastTaskStatus (taskName))) {
				// skip the request and return a successful response
				return new BdCloudCommResponse(200, "{}");
			}

			result  = mBdCloudComm.request(TASKS_SERVICE, "report_status", params, pdi);

		} catch (JSONException e) {
		}
		return result;
	}

    /**
     * A null summary is accepted here and leaves the summary key out of the parameters, unlike the
     * synchronous form, which rejects it.
     */
    public int reportSummaryAsync(final String taskName, JSONObject summary, String appId, final CommandsListener listener) {

        if (taskName == null || taskName.isEmpty() ||
				appId == null || appId.isEmpty()) {
			return ERROR_NULL_PARAMETER;
		}

		try {

			JSONObject params = new JSONObject();
			params.put("task_name", taskName);
            params.put("summary", summary);
			
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return ERROR_NO_LOGIN_DATA;
			}

			mBdCloudComm.requestAsync(TASKS_SERVICE, "report_summary", params, pdi, new BdCloudComm.ResponseCallback() {
				
				@Override
				public void onResponseCallback(BdCloudCommResponse resp) {
					if (listener != null) {
						listener.onAck(resp);
					}
				}
			});
			
		} catch (JSONException e) {
			return ERROR_JSON_EXCEPTION;
		}
		return RESULT_OK;
	}

    public BdCloudCommResponse reportSummary(final String taskName, JSONObject summary, String appId) {
		BdCloudCommResponse result = null;

		// All three inputs are required; any null or empty one returns null with no request.
		if (taskName == null || taskName.isEmpty() ||
				appId == null || appId.isEmpty() ||
				summary == null ) {
			return result;
		}

		try {
			JSONObject params = new JSONObject();
			params.put("task_name", taskName);
			params.put("summary", summary);
			
			JSONObject pdi = BdPdi.getSpecificPdi(appId);
			if (pdi == null) {
				return null;
			}

			result  = mBdCloudComm.request(TASKS_SERVICE, "report_summary", params, pdi);

		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * Reads the command JSON from the bundle's app_fields string; returns null for a null bundle
	 * or a command that failed validation.
	 */
	public static BdCommand parseBundle (Bundle bundle) {
		BdCommand command = null;
		if (bundle == null) {
			return command;
		}
		String commandString = bundle.getString("app_fields");
		command = new BdCommand(commandString);

		// Logged before the malformed check, so rejected payloads also reach the debug log.
		BDUtils.logDebugError(TAG, "CommandsManager parseBundle command: " + command.toString());
		
		if (command.isMalformed()) {
			return null;
		}
		return command;
	}
	
}
