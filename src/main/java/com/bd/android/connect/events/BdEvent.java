/*
 * Parses a push payload's JSON into an app event: its name, parameter object, and target and
 * source app and device ids. The constructor checks the fields in order and sets the malformed
 * flag at the first missing one, leaving later fields null. Payloads named "command" are rejected,
 * since those are handled by the command parser.
 */
package com.bd.android.connect.events;

import com.bd.android.connect.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BdEvent {

	private String mName = null;
	private JSONObject mParams = null;
	private String mTargetAppId = null;
	private String mTargetDeviceId = null;
	private String mSourceAppId = null;
	private String mSourceDeviceId = null;

	private boolean isMalformed = false;
	
	/**
	 * Package-private so that events are built through EventsManager.parseBundle, which discards
	 * malformed ones.
	 */
	BdEvent (String jsonString) {

		try {

			if (jsonString == null) {
				isMalformed = true;
				return;
			}

			JSONObject jsonObj = new JSONObject(jsonString);

			// event name
			mName = jsonObj.optString("event");
			// optString never returns null, so in practice this check rejects only command
			// payloads; an empty or absent event name passes.
			if (mName == null || mName.equals("command")) {
				isMalformed = true;
				return;
			}

			// event arguments
			mParams = jsonObj.optJSONObject("event_params");
			if (mParams == null) {
				isMalformed = true;
				return;
			}

			// app
			JSONObject targetApp = jsonObj.optJSONObject("connect_target");
			if (targetApp == null) {
				isMalformed = true;
				return;
			}
			// device id
			mTargetDeviceId = targetApp.optString("device_id");
			if (mTargetDeviceId.isEmpty()) {
				isMalformed = true;
				return;
			}
			// app id
			mTargetAppId = targetApp.optString("app_id");
			if (mTargetAppId.isEmpty()) {
				isMalformed = true;
				return;
			}
			// Source ids are required as well, so a payload that has only a target is flagged
			// here.
			JSONObject sourceAppObj = jsonObj.optJSONObject("connect_source");
			if (sourceAppObj == null) {
				isMalformed = true;
				return;
			}

			// source device id
			mSourceDeviceId = sourceAppObj.optString("device_id");
			if (mSourceDeviceId.isEmpty()) {
				isMalformed = true;
				return;
			}
			// app id
			mSourceAppId = sourceAppObj.optString("app_id");
			if (mSourceAppId.isEmpty()) {
				isMalformed = true;
				return;
			}

		} catch (JSONException e) {
			isMalformed = true;
		}
	}

	public String getName () {
		return mName;
	}
	public JSONObject getParams () {
		return mParams;
	}
	public String getDeviceID () {
		return mTargetDeviceId;
	}
	public String getAppID () {
		return mTargetAppId;
	}
	public String getSourceDeviceID() { return mSourceDeviceId; }
	public String getSourceAppID() { return mSourceAppId; }
	
	boolean isMalformed () {
		return isMalformed;
	}

	@Override
	public String toString() {
		return JsonUtil.toJsonObj(this);
	}

	public static BdEvent load (String jsonString) {
		return JsonUtil.fromJsonToObj(jsonString, BdEvent.class);
	}
}
