/*
 * Builds a push notification from two JSON strings. The app fields hold the id, params, and target
 * and source device and app ids. The user fields hold the text, icon and sound flag. A missing
 * required value or unparseable JSON sets isMalformed instead of throwing. Checks on the app
 * fields stop at the first failure. NotificationsManager.parseBundle discards malformed instances.
 * toString and load convert through JsonUtil.
 */
package com.bd.android.connect.notifications;

import com.bd.android.connect.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BdNotification {


    private String mId = null;
    private JSONObject mParams = null;
    private String mTargetAppId = null;
    private String mTargetDeviceId = null;
    private String mSourceAppId = null;
    private String mSourceDeviceId = null;
    private String mText = null;
    private String mIcon = null;
    private boolean mSound = false;
    /**
     * Set instead of throwing, so callers must check isMalformed() before trusting the getters.
     */
    private boolean isMalformed = false;

    BdNotification(String appFields, String userFields) {
        try {
            if (appFields == null || userFields == null) {
                isMalformed = true;
                return;
            }

            // Unparseable text throws JSONException, which the catch below turns into a malformed
            // result.
            JSONObject j = new JSONObject(appFields);

            // optString gives an empty string for a missing key, so this check catches both an
            // absent and an empty id.
            mId = j.optString("notification_id");
            if (mId.isEmpty()) {
                isMalformed = true;
                return;
            }

            // optJSONObject returns null when the key is missing or its value is not a JSON
            // object.
            mParams = j.optJSONObject("notification_params");
            if (mParams == null) {
                isMalformed = true;
                return;
            }

            JSONObject targetObj = j.optJSONObject("connect_target");
            if (targetObj == null) {
                isMalformed = true;
                return;
            }
            mTargetDeviceId = targetObj.optString("device_id");
            if (mTargetDeviceId.isEmpty()) {
                isMalformed = true;
                return;
            }
            mTargetAppId = targetObj.optString("app_id");
            if (mTargetAppId.isEmpty()) {
                isMalformed = true;
                return;
            }

            JSONObject sourceObj = j.optJSONObject("connect_source");
            if (sourceObj == null) {
                isMalformed = true;
                return;
            }

            mSourceDeviceId = sourceObj.optString("device_id");
            if (mSourceDeviceId.isEmpty()) {
                isMalformed = true;
                return;
            }
            mSourceAppId = sourceObj.optString("app_id");
            if (mSourceAppId.isEmpty()) {
                isMalformed = true;
                return;
            }

            j = new JSONObject(userFields);

            mText = j.optString("text");
            if (mText.isEmpty()) {
                // A missing text marks the notification malformed but does not return, so the icon
                // and sound are still read.
                isMalformed = true;
            }
            mIcon = j.optString("icon");

            // Defaults to false when "sound" is absent or not a boolean.
            mSound = j.optBoolean("sound");

        } catch (JSONException e) {
            // Fields parsed before the exception keep their values, while the flag marks the whole
            // object unusable.
            isMalformed = true;
        }

    }

    public String getID() {

        return mId;
    }

    public JSONObject getParams() {

        return mParams;
    }

    public String getDeviceID() {

        return mTargetDeviceId;
    }

    public String getAppID() {

        return mTargetAppId;
    }

    public String getSourceDeviceID() {

        return mSourceDeviceId;
    }

    public String getSourceAppID() {

        return mSourceAppId;
    }

    public String getText() {

        return mText;
    }

    boolean isMalformed(){
        return isMalformed;
    }

	@Override
	public String toString() {
		return JsonUtil.toJsonObj(this);
	}

    public static BdNotification load(String str){
        return JsonUtil.fromJsonToObj(str,BdNotification.class);
    }

}
