/*
 * Persists push-registration records in a private SharedPreferences file, each stored under a
 * caller-chosen key as a JSON string. Writers build a JsonTuple from field values and store its
 * makeString() output, while readers fetch the string, rebuild a JsonTuple from it and read one
 * field. The retry-status setters do a read-modify-write on an existing record, so they need a
 * record already written by setPrefFcmData or setPrefCloudData. All edits use apply(), so they
 * reach disk asynchronously while later reads in the same process already see them.
 */
package com.bd.android.connect.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
class PushSettings {

    private static final String PREF_CONNECT_FILE ="PREF_CONNECT_GCM_SETTINGS";
    private static PushSettings mInstance = null;
    private SharedPreferences mPrefs = null;

    private PushSettings(Context context) {
        mPrefs = context.getSharedPreferences(PREF_CONNECT_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the single instance, and is synchronized so concurrent first calls build only
     * one; the Context passed on the first call is the one used and later arguments are ignored.
     */
    static synchronized PushSettings getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new PushSettings(context);
        }
        return mInstance;
    }

    public String getPrefKeyValue(String key) {
        return mPrefs.getString(key, null);
    }

    public void setPrefKeyValue(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Stores an FCM record with token and app_version only, because JSONObject.put with a null
     * value removes the name, so the record carries no status key.
     */
    public void setPrefFcmData(String key, String token, String version) {
        JsonTuple t = new JsonTuple(token, version, null);
        mPrefs.edit().putString(key, t.makeString()).apply();
    }

    /**
     * Like setPrefFcmData, this replaces the whole value at key, so alarm flags set earlier on
     * that key are lost, and null arguments leave their keys out.
     */
    void setPrefCloudData(String key, String sender, String app_id, String topic, String status, String push_id) {
        JsonTuple t = new JsonTuple(sender, app_id, topic, status, push_id);
        mPrefs.edit().putString(key, t.makeString()).apply();
    }

    /**
     * If no record exists at key nothing is stored, so the flag is only kept on keys already
     * written by one of the setters above.
     */
    void setPrefFcmRetrySendStatus(String key, boolean status) {
        String data = mPrefs.getString(key, null);
        if(data != null) {
            JsonTuple t = new JsonTuple(data);
            t.setAlarmSendStatus(status);
            mPrefs.edit().putString(key, t.makeString()).apply();
        }
    }

    void setPrefFcmRetryRegisterStatus(String key, boolean status) {
        String data = mPrefs.getString(key, null);
        if(data != null) {
            JsonTuple t = new JsonTuple(data);
            t.setAlarmRegisterStatus(status);
            mPrefs.edit().putString(key, t.makeString()).apply();
        }
    }

    /**
     * Each getter parses the stored string afresh. With no record at key the tuple is an empty
     * object, so string getters return an empty string (the optString default) and boolean getters
     * false; text that is not valid JSON leaves the tuple without an object, giving its fallbacks
     * (null, "unknown" or false).
     */
    String getPrefFcmToken(String key) {
        String data = mPrefs.getString(key, null);
        JsonTuple t = new JsonTuple(data);
        return t.getToken();
    }

    String getPrefFcmAppVersion(String key) {
        String data = mPrefs.getString(key, null);
        JsonTuple t = new JsonTuple(data);
        return t.getVersion();
    }

    String getPrefFcmTokenStatus(String key) {
        String data = mPrefs.getString(key, null);
        JsonTuple t = new JsonTuple(data);
        return t.getStatus();
    }

    String getPrefFcmPushId(String key) {
        String data = mPrefs.getString(key, null);
        JsonTuple t = new JsonTuple(data);
        return t.getPushId();
    }

    boolean getPrefFcmRetrySendStatus(String key) {
        String data = mPrefs.getString(key, null);
        JsonTuple t = new JsonTuple(data);
        return t.getAlarmSendStatus();
    }

    boolean getPrefFcmRetryRegisterStatus(String key) {
        String data = mPrefs.getString(key, null);
        JsonTuple t = new JsonTuple(data);
        return t.getAlarmRegisterStatus();
    }

    Set<String> getAllKeys() {
        return mPrefs.getAll().keySet();
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }

    /**
     * Wraps one JSONObject keyed by the names below; every method checks for a null object, which
     * only the string constructor can leave after a parse failure, and then does nothing or
     * returns a fallback.
     */
    class JsonTuple {
        private final String _token = "token", _status = "status";
        private final String _version = "app_version";
        private final String _sender = "sender_id";
        private final String _app_id = "app_id", _topic = "topic", _push_id = "push_id";
        private final String _alarm_register = "alarm_register", _alarm_send = "alarm_send";

        private JSONObject jsonObj = null;

        JsonTuple(String token, String version, String status) {
            try {
                jsonObj = new JSONObject();
                jsonObj.put(_token, token);
                jsonObj.put(_version, version);
                jsonObj.put(_status, status);
            } catch(JSONException e) {
            }
        }

        /**
         * A null string yields an empty object rather than a failure, so reads of a missing
         * preference fall through to the optX defaults.
         */
        JsonTuple(String data) {
            try {
                if(data == null) {
                    jsonObj = new JSONObject();
                } else {
                    jsonObj = new JSONObject(data);
                }
            } catch(JSONException e) {
            }
        }

        JsonTuple(String sender, String app_id, String topic, String status, String push_id) {
            try {
                jsonObj = new JSONObject();
                jsonObj.put(_sender, sender);
                jsonObj.put(_app_id, app_id);
                jsonObj.put(_topic, topic);
                jsonObj.put(_status, status);
                jsonObj.put(_push_id, push_id);
            } catch(JSONException e) {
            }
        }

        void setToken(String token) {
            try {
                if(jsonObj != null) jsonObj.put(_token, token);
            } catch(JSONException e) {}
        }

        String getToken() {
            if(jsonObj != null) {
                return jsonObj.optString(_token);
            }
            return null;
        }

        void setVersion(String version) {
            try {
                if(jsonObj != null) jsonObj.put(_version, version);
            } catch(JSONException e) {}
        }

        String getVersion() {
            if(jsonObj != null) {
                return jsonObj.optString(_version);
            }
            return null;
        }

        void setStatus(String status) {
            try {
                if(jsonObj != null) jsonObj.put(_status, status);
            } catch(JSONException e) {}
        }

        /**
         * Unlike the other string getters, an unparseable record gives "unknown" here, while a
         * parsed record lacking the status key gives an empty string.
         */
        String getStatus() {
            if(jsonObj != null) {
                return jsonObj.optString(_status);
            }
            return "unknown";
        }

        void setAlarmRegisterStatus(boolean status) {
            try {
                if(jsonObj != null) jsonObj.put(_alarm_register, status);
            } catch(JSONException e) {}
        }

        /**
         * optBoolean yields false when the key is absent, so a flag that was never set reads as
         * false.
         */
        boolean getAlarmRegisterStatus() {
            if(jsonObj != null) {
                return jsonObj.optBoolean(_alarm_register);
            }
            return false;
        }

        void setAlarmSendStatus(boolean status) {
            try {
                if(jsonObj != null) jsonObj.put(_alarm_send, status);
            } catch(JSONException e) {}
        }

        boolean getAlarmSendStatus() {
            if(jsonObj != null) {
                return jsonObj.optBoolean(_alarm_send);
            }
            return false;
        }

        String getSender() {
            if(jsonObj != null) {
                return jsonObj.optString(_sender);
            }
            return null;
        }

        String getAppId() {
            if(jsonObj != null) {
                return jsonObj.optString(_app_id);
            }
            return null;
        }

        String getTopic() {
            if(jsonObj != null) {
                return jsonObj.optString(_topic);
            }
            return null;
        }

        String getPushId() {
            if(jsonObj != null) {
                return jsonObj.optString(_push_id);
            }
            return null;
        }

        /**
         * Serializes the object back to the compact JSON text that the setters store.
         */
        String makeString() {
            if(jsonObj != null) {
                return jsonObj.toString();
            }
            return null;
        }
    }
}
