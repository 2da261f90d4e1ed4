/*
 * Parses a push payload's JSON into a remote command: its name, id and argument object, plus the
 * target and source app and device ids. The constructor checks each required field in turn and
 * stops at the first one that is missing or empty, setting the malformed flag and leaving the
 * later fields null. Callers in this package read that flag through isMalformed() and discard
 * flagged commands; the public getters expose the parsed values.
 */
package com.bd.android.connect.commands;

import com.bd.android.connect.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BdCommand {
	
	private String mName = null;
	private String mId = null;
	private JSONObject mParams = null;
	private String mTargetAppId = null;
	private String mTargetDeviceId = null;
	private String mSourceAppId = null;
	private String mSourceDeviceId = null;

	/**
	 * Set by the first failed check, or when the text is not a valid JSON object, so a true value
	 * means some getters may return null.
	 */
	private boolean isMalformed = false;
	
	/**
	 * Package-private so that commands are built only from within this package, where the
	 * malformed flag can be checked.
	 */
	BdCommand (String jsonString) {
		if (jsonString == null) {
			isMalformed = true;
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonString);

			// command params
			JSONObject commandParams = jsonObj.optJSONObject("event_params");
			if (commandParams == null) {
				isMalformed = true;
				return;
			}
			// command_name
			mName = commandParams.optString("command");
			// optString returns an empty string for an absent key, so the empty checks here and
			// below are what reject missing fields.
			if (mName.isEmpty()) {
				isMalformed = true;
				return;
			}
			// command_id
			mId = commandParams.optString("command_id");
			if (mId.isEmpty()) {
				isMalformed = true;
				return;
			}
			// command arguments
			mParams = commandParams.optJSONObject("command_params");
			if (mParams == null) {
				isMalformed = true;
				return;
			}

			// app
			JSONObject appObj = jsonObj.optJSONObject("connect_target");
			if (appObj == null) {
				isMalformed = true;
				return;
			}
			// device id
			mTargetDeviceId = appObj.optString("device_id");
			if (mTargetDeviceId.isEmpty()) {
				isMalformed = true;
				return;
			}
			// app id
			mTargetAppId = appObj.optString("app_id");
			if (mTargetAppId.isEmpty()) {
				isMalformed = true;
				return;
			}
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

	public String getCommandName () {
		return mName;
	}
	
	public String getID () {
		return mId;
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

	public static BdCommand load (String jsonString) {
		return JsonUtil.fromJsonToObj(jsonString, BdCommand.class);
	}
}
