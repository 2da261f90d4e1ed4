/*
 * Holds the common part of the settings exchange with the server: mail, phone, a settings-changed
 * flag value and two sync intervals. An instance is built with defaults, from preferences or from
 * a server JSON object. toJSONObject writes all five fields out, while writeTo copies only the two
 * intervals back into preferences.
 */
package de.melteza.mobilesecurity.mms.json;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.json.JSONObject;

/**
 * Common Object of SettingsGetResponse
 */
public class Common {

    private String mail;
    private String phone;
    /**
     * isSettingsChanged counts any non-zero value as changed; setSettingsChanged stores 1 or 0.
     */
    private Number settingsChangedFlags = 0;
    /**
     * Both intervals default to 24 until preferences or the server supply other values.
     */
    private Number syncInterval = 24;
    private Number syncIntervalWlan = 24;

    /**
     * Constructor of Common Object
     **/
    public Common() {
    }

    public Common(MobileSecurityPreferences mobileSecurityPreferences) {
        setSyncInterval(mobileSecurityPreferences.getSyncInterval());
        setSyncIntervalWlan(mobileSecurityPreferences.getSyncIntervalWlan());
    }

    /**
     * The keys are read in order inside one try. If a value cannot be converted, getString or
     * getInt throws, parsing stops there, and fields set before it keep their values while later
     * ones stay at their defaults. For example, SyncInterval given as "abc" leaves
     * SyncIntervalWlan at 24.
     */
    public Common(JSONObject commonResponse){
        try {
            if (commonResponse.has("Mail")) setMail(commonResponse.getString("Mail"));
            if (commonResponse.has("Phone")) setPhone(commonResponse.getString("Phone"));
            if (commonResponse.has("SettingsChangedFlags"))setSettingsChangedFlags(commonResponse.getInt("SettingsChangedFlags"));
            if (commonResponse.has("SyncInterval")) setSyncInterval(commonResponse.getInt("SyncInterval"));
            if (commonResponse.has("SyncIntervalWlan")) setSyncIntervalWlan(commonResponse.getInt("SyncIntervalWlan"));
        }catch (Exception e){}
    }


    /**
     * Mail, phone and the flag are not written; intValue truncates a non-integer Number.
     */
    public void writeTo(MobileSecurityPreferences mobileSecurityPreferences){
        mobileSecurityPreferences.setSyncInterval(getSyncInterval().intValue());
        mobileSecurityPreferences.setSyncIntervalWlan(getSyncIntervalWlan().intValue());
    }

    public JSONObject toJSONObject() {
        JSONObject commonPostObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null mail or
            // phone is left out of the object.
            commonPostObject.put("Mail", getMail());
            commonPostObject.put("Phone", getPhone());
            commonPostObject.put("SettingsChangedFlags", getSettingsChangedFlags());
            commonPostObject.put("SyncInterval", getSyncInterval());
            commonPostObject.put("SyncIntervalWlan", getSyncIntervalWlan());
        } catch (Exception e) {
            Log.error(e.toString(), getClass().getName());
        }
        return commonPostObject;
    }

    public String getMail() {
        return this.mail;
    }
    public void setMail(String mail) {
        this.mail = mail;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public Number getSettingsChangedFlags() {
        return this.settingsChangedFlags;
    }

    public boolean isSettingsChanged(){
        return settingsChangedFlags.intValue() != 0;
    }

    public void setSettingsChangedFlags(Number settingsChangedFlags) {
        this.settingsChangedFlags = settingsChangedFlags;
    }
    public Number getSyncInterval() {
        return this.syncInterval;
    }
    public void setSyncInterval(Number syncInterval) {
        this.syncInterval = syncInterval;
    }
    public Number getSyncIntervalWlan() {
        return syncIntervalWlan;
    }
    public void setSyncIntervalWlan(Number syncIntervalWlan) {
        this.syncIntervalWlan = syncIntervalWlan;
    }

    public void setSettingsChanged(boolean b) {
        setSettingsChangedFlags(b ? 1 : 0);
    }
}
