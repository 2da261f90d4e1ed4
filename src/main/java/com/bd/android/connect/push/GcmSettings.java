package com.bd.android.connect.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles local settings for GCM.
 */
class GcmSettings {

	/**
	 * Access keys for local storage
	 */
	private static final String PREF_GCM_TOKEN = "PREF_GCM_TOKEN";
	private static final String PREF_GCM_APP_VERSION = "PREF_GCM_APP_VERSION";
	private static final String PREF_GCM_TOKEN_STATUS = "PREF_GCM_TOKEN_STATUS";
	private static final String PREF_GCM_REASON = "PREF_GCM_REASON";

	/**
	 * local settings file name
	 */
	private final static String PREF_CONNECT_FILE = "PREF_CONNECT_GCM_SETTINGS";

	/**
	 * an instance to Settings class
	 */
	private static GcmSettings mInstance = null;

	/**
	 * an instance to Context
	 */
	private Context mContext = null;

	/**
	 * an object to access shared preferences
	 */
	private SharedPreferences mPrefs = null;

	/**
	 * A constructor sets up an instance to SharedPreferences.
	 * @param context Context to be associated with the Settings.
	 */
	private GcmSettings(Context context) {

		mContext = context;
		mPrefs = mContext.getSharedPreferences(PREF_CONNECT_FILE, Context.MODE_PRIVATE);
	}

	static synchronized GcmSettings getInstance(Context context) {
		// The context from the first call is kept. Later calls return the same instance and ignore
		// their context.
		if (mInstance == null) {
			mInstance = new GcmSettings(context);
		}

		return mInstance;
	}

	/**
	 * Class stores and extracts data in JSON format
	 */
	class JsonTuple {
		private final String _token = "token";
		private final String _status = "status";
		private final String _version = "app_version";
		private final String _sender = "sender_id";
		private final String _app_id = "app_id";
		private final String _topic = "topic";
		private final String _push_id = "push_id";
		private final String _alarm_register = "alarm_register";
		private final String _alarm_send = "alarm_send";

		private JSONObject jsonObj = null;

		/**
		 * Constructs a JsonTuple object from stored JSON data
		 * @param json JSON formatted String, or null for an empty object.
		 */
		JsonTuple(String json) {
			try {
				// A missing entry becomes an empty object, so getters return an empty string and
				// flags read false.
				if (json == null) {
					jsonObj = new JSONObject();
				} else {
					jsonObj = new JSONObject(json);
				}
			} catch (JSONException e) {
				// Text that does not parse leaves jsonObj null. Getters then return null
				// (getStatus returns "unknown"), alarm flags read false, setters do nothing and
				// makeString returns null.
				jsonObj = null;
			}
		}

		/**
		 * Constructs a content object with organized token.
		 * @param token a token for GCM.
		 */
		JsonTuple(String token, String app_version, String status) {
			try {
				jsonObj = new JSONObject();
				jsonObj.put(_token, token);
				jsonObj.put(_version, app_version);
				jsonObj.put(_status, status);
			} catch (JSONException e) {
			}
		}

		/**
		 * constructs a push content object and stores locally sender_id, app_id, topic and status.
		 * @param sender_id sender_id.
		 * @param app_id application's id.
		 * @param topic push's topic.
		 * @param status push token status (active, inactive, etc).
		 */
		JsonTuple(String sender_id, String app_id, String topic, String status, String push_id) {
			try {
				jsonObj = new JSONObject();
				jsonObj.put(_sender, sender_id);
				jsonObj.put(_app_id, app_id);
				jsonObj.put(_topic, topic);
				jsonObj.put(_status, status);
				jsonObj.put(_push_id, push_id);
			} catch (JSONException e) {
			}
		}

		/**
		 * Set a token in content object.
		 * @param token to be stored in JSON object.
		 */
		void setToken(String token) {
			if (jsonObj != null) {
				try {
					jsonObj.put(_token, token);
				} catch (JSONException e) {
					// do nothing
				}
			}
		}

		/**
		 * obtain the token stored locally
		 * @return a String's object containing the stored token.
		 */
		String getToken() {
			String reply = null;

			if (jsonObj != null) {
				// optString returns an empty string, not null, when the key is absent, so null
				// here comes only from unparseable stored text.
				reply = jsonObj.optString(_token);
			}

			return reply;
		}

		/**
		 * set the application's version concerned.
		 * @param version as app's/service's version.
		 */
		void setVersion(String version) {

			if (jsonObj != null) {
				try {
					jsonObj.put(_version, version);
				} catch (JSONException e) {
					// do nothing
				}
			}
		}

		/**
		 * get the app/service's version stored locally.
		 * @return a String's object containing the app/service's version.
		 */
		String getVersion() {
			String reply = null;

			if (jsonObj != null) {
				reply = jsonObj.optString(_version);
			}

			return reply;
		}

		/**
		 * set the status concerned.
		 * @param status The as String's object.
		 */
		void setStatus(String status) {
			if (jsonObj != null) {
				try {
					jsonObj.put(_status, status);
				} catch (JSONException e) {
					// do nothing
				}
			}
		}

		/**
		 * get the status stored locally.
		 * @return a String's object containing the status f the token concerned.
		 */
		String getStatus() {
			String reply = "unknown";

			if (jsonObj != null) {
				reply = jsonObj.optString(_status);
			}

			return reply;
		}


		/**
		 * Sets the flag indicating that an alarm for a delayed register is set.
		 *
		 * @param isSet the flag is true if an alarm is set, or false otherwise.
		 */
		void setAlarmRegisterStatus(boolean isSet) {
			if (jsonObj != null) {
				try {
					jsonObj.put(_alarm_register, isSet);
				} catch (JSONException e) {
					// do nothing
				}
			}
		}

		/**
		 * Gets the flag indicating that an alarm for a delayed register is set
		 *
		 * @return the flag is true if an alarm is set, or false otherwise.
		 */
		boolean getAlarmRegisterStatus() {
			if (jsonObj != null) {
				// optBoolean gives false when the key is absent.
				return jsonObj.optBoolean(_alarm_register);
			} else {
				return false;
			}
		}

		/**
		 * Sets the flag indicating that an alarm for a delayed send push token is set
		 *
		 * @param isSet the flag is true if an alarm is set, or false otherwise.
		 */
		void setAlarmSendStatus(boolean isSet) {
			if (jsonObj != null) {
				try {
					jsonObj.put(_alarm_send, isSet);
				} catch (JSONException e) {
					// do nothing
				}
			}
		}

		/*
		 * Gets the flag indicating that an alarm for a delayed send is set
		 *
		 * @return the flag is true if an alarm is set, or false otherwise.
		 */
		boolean getAlarmSendStatus() {
			if (jsonObj != null) {
				return jsonObj.optBoolean(_alarm_send);
			} else {
				return false;
			}
		}


		/**
		 * obtain the sender_id stored locally
		 * @return a String's object containing the stored sender_id
		 */
		String getSender() {
			String reply = null;

			if (jsonObj != null) {
				reply = jsonObj.optString(_sender);
			}

			return reply;
		}

		/**
		 * obtain the app_id stored locally.
		 * @return a String's object containing the stored app_id.
		 */
		String getAppId() {
			String reply = null;

			if (jsonObj != null) {
				reply = jsonObj.optString(_app_id);
			}

			return reply;
		}

		/**
		 * obtain the topic stored locally.
		 * @return a String's object containing the stored topic.
		 */
		String getTopic() {
			String reply = null;

			if (jsonObj != null) {
				reply = jsonObj.optString(_topic);
			}

			return reply;
		}

		/**
		 * obtain the push_id stored locally.
		 * @return a String's object containing the stored push_id.
		 */
		String getPushId() {
			String reply = null;

			if (jsonObj != null) {
				reply = jsonObj.optString(_push_id);
			}

			return reply;
		}

		/**
		 * obtain the JSON data as text
		 * @return a String's object containing the JSON data, or null.
		 */
		String makeString() {
			if (jsonObj != null) {
				return jsonObj.toString();
			} else {
				return null;
			}
		}
	}

	/**
	 * obtain the local stored value.
	 * @param key identifier of the value.
	 * @return the value associated with the key or null.
	 */
	public String getPrefKeyValue(String key) {

		return mPrefs.getString(key, null);
	}

	/**
	 * set a value for a passed key, method does not check key's validity.
	 * @param key Identifier of the data to be stored.
	 * @param value JSON formatted data associated with the key.
	 */
	public void setPrefKeyValue(String key, String value) {
		// apply() updates the in-memory values at once and writes to disk later, so a following
		// read already sees the new value.
		mPrefs.edit().putString(key, value).apply();
	}

	/**
	 * Stores the token and its associated app_version for a passed sender ID.
	 * <p> The status is stored as null.
	 *
	 * @param senderId the sender ID
	 * @param token the token associated with the senderId
	 * @param appVersion ID for the application/service with which the token is associated
	 */
	public void setPrefGcmData(String senderId, String token, String appVersion) {
		// This rewrites the whole entry, so alarm flags held under this sender are dropped. A null
		// status removes that key from the object, so getStatus later returns an empty string.
		JsonTuple jt = new JsonTuple(token, appVersion, null);
		mPrefs.edit().putString(senderId, jt.makeString()).apply();
	}

	/**
	 * stores locally data received from Nimbus Server. This data includes sender_id, app_id, topic and status associated.
	 * @param cloud_senderId sender_id returned by Nimbus Server and used for Push Token management.
	 * @param sender_id sender id for PUSH token.
	 * @param app_id application's id.
	 * @param topic push's topic.
	 * @param status push token status (active, inactive, etc).
         * @param push_id push id is reference token of notification. 
	 */
	public void setPrefCloudData(String cloud_senderId, String sender_id, String app_id, String topic, String status, String push_id) {
		// This is stored under the cloud sender key, apart from the sender's GCM entry, so writing
		// it leaves token and version untouched.
		JsonTuple jt = new JsonTuple(sender_id, app_id, topic, status, push_id);
		mPrefs.edit().putString(cloud_senderId, jt.makeString()).apply();
	}

	/**
	 * Set the alarm for a delayed GCM Send
	 * @param senderId the key for which an alarm is set
	 * @param bool true if an alarm is set, false otherwise
	 */
	public void setPrefGcmRetrySendStatus(String senderId, boolean bool) {

		// get JSON
		String json = mPrefs.getString(senderId, null);

		// Only an existing entry is updated; for a sender with nothing stored the flag is not
		// recorded.
		if (json != null) {
			JsonTuple jt = new JsonTuple(json);
			jt.setAlarmSendStatus(bool);
			// If the stored text did not parse, makeString gives null, and putString with null
			// removes the entry.
			mPrefs.edit().putString(senderId, jt.makeString()).apply();
		}
	}

	/**
	 * Set the alarm for a delayed GCM Register 
	 * @param senderId the sender ID for which an alarm is set
	 * @param bool true if an alarm is set, false otherwise
	 */
	public void setPrefGcmRetryRegisterStatus(String senderId, boolean bool) {

		// get JSON
		String json = mPrefs.getString(senderId, null);

		// The same rules apply as for the send flag: only an existing entry is updated, and
		// unparseable text removes it.
		if (json != null) {
			JsonTuple jt = new JsonTuple(json);
			jt.setAlarmRegisterStatus(bool);
			mPrefs.edit().putString(senderId, jt.makeString()).apply();
		}
	}

	/**
	 * get the locally stored token associated with a passed sender_id.
	 * @param senderId Sender's Id for which the token is looked for.
	 * @return the associated token, or null.
	 */
	public String getPrefGcmToken(String senderId) {

		String json = mPrefs.getString(senderId, null);
		JsonTuple jt = new JsonTuple(json);
		// For a sender with no entry this returns an empty string, not null.
		return jt.getToken();
	}

	/**
	 * get the version of an app/service for which the token is associated locally.
	 * @param senderId sender's ID for which the app version is looked for.
	 * @return a String object containing an app/version's value or null.
	 */
	public String getPrefGcmAppVersion(String senderId) {

		String json = mPrefs.getString(senderId, null);
		JsonTuple jt = new JsonTuple(json);
		return jt.getVersion();
	}

	/**
	 * get the locally stored status of the token associated with a passed sender_id (Nimbus managed).
	 * @param cloudSenderId Sender's Id for which the status is looked for.
	 * @return the associated status.
	 */
	public String getPrefGcmTokenStatus(String cloudSenderId) {

		String json = mPrefs.getString(cloudSenderId, null);
		JsonTuple jt = new JsonTuple(json);
		return jt.getStatus();
	}

        /**
	 * get the locally stored push id associated with a passed sender_id (Nimbus managed).
	 * @param cloudSenderId Sender's Id for which the push id is looked for.
	 * @return the associated push id.
	 */
	public String getPrefGcmPushId(String cloudSenderId) {

		String json = mPrefs.getString(cloudSenderId, null);
		JsonTuple jt = new JsonTuple(json);
		return jt.getPushId();
	}

	/**
	 * get the alarm setting status 
	 * @param senderId senderId for which the status is looked for
	 * @return true if an alarm is set.
	 */
	public boolean getPrefGcmRetrySendStatus(String senderId) {

		String json = mPrefs.getString(senderId, null);
		JsonTuple jt = new JsonTuple(json);
		return jt.getAlarmSendStatus();
	}

	/**
	 * get the register alarm setting status 
	 * @param senderId senderId for which the status is looked for
	 * @return true if an alarm is set.
	 */
	public boolean getPrefGcmRetryRegisterStatus(String senderId) {

		String json = mPrefs.getString(senderId, null);
		JsonTuple jt = new JsonTuple(json);
		return jt.getAlarmRegisterStatus();
	}

	/**
	 * return a collection containing all sender_id stored locally.
	 * @return a collection of senders.
	 */
	public Set<String> getAllKeys() {
		Map<String,?> Keys = mPrefs.getAll();
		// This holds every stored key, both sender IDs and cloud sender keys.
		return Keys.keySet();
	}

	/**
	 * Clears all local settings.
	 */
	public void clear() {
		// This removes every entry, tokens and alarm flags alike. Alarms already handed to
		// AlarmManager are not cancelled here and will still fire.
		mPrefs.edit().clear().apply();
	}
}
