package de.melteza.mobilesecurity.mms.json;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.um.utils.RC4Coding;

import java.util.Date;

import org.json.JSONObject;

/**
 * Json model representing the update-settings of the mms sql-database.
 * Also offers methods to parse data from json- and database values.
 */
public class Update {

    private boolean autoUpdate = true;
    private boolean autoUpdateOnlyWlan = true;
    private Date engineDate;
    private String engineVersion;
    private Number interval = 1;
    private String password;
    private String programVersion;
    private String user;


    public Update() {
        super();
    }

    /**
     * Sets the update-settings according to the given preferences.
     */
    public Update(MobileSecurityPreferences prefs) {
        setAutoUpdate(prefs.isPeriodicUpdate());
        setAutoUpdateOnlyWlan(prefs.isPeriodicUpdateWifiOnly());
        setInterval(prefs.getPeriodicUpdateIntervalDays());
        setPassword(prefs.getDecryptedPassword());
        setUser(prefs.getDecryptedUsername());
        setProgramVersion(prefs.getVersionName());
    }

    /**
     * Constructor. Saves all json data to the private fields of Update.
     * Missing keys are ignored.
     *
     * @param json JSONObejct holding the update-settings.
     */
    public Update(JSONObject json) {
        try {
            if (json.has("AutoUpdate")) {
                setAutoUpdate(json.getBoolean("AutoUpdate"));
            }
            if (json.has("AutoUpdateOnlyWlan")) {
                setAutoUpdateOnlyWlan(json.getBoolean("AutoUpdateOnlyWlan"));
            }
            if (json.has("EngineVersion")) {
                setEngineVersion(json.getString("EngineVersion"));
            }
            if (json.has("Interval")) {
                setInterval(json.getInt("Interval") / 24);
            }
            if (json.has("Password")) {
                setPassword(decodeRC4(json.getString("Password")));
            }
            if (json.has("ProgramVersion")) {
                setProgramVersion(json.getString("ProgramVersion"));
            }
            if (json.has("User")) {
                setUser(decodeRC4(json.getString("User")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes important data into mms-prefs
     *
     * @param prefs The preferences object to put in data
     */
    public void writeTo(MobileSecurityPreferences prefs) {
        prefs.setPeriodicUpdate(getAutoUpdate());
        prefs.setPeriodicUpdateWifiOnly(getAutoUpdateOnlyWlan());
        prefs.setPeriodicUpdateInterval(String.valueOf(getInterval().intValue()));
        prefs.setAndEncryptUsernameAndPassword(getUser(), getPassword());
    }

    /**
     * Encodes the given string using RC4 with a fixed key.
     *
     * @param in The string to encode
     * @return The encoded string
     */
    private String encodeRC4(String in) {
        RC4Coding rc4 = new RC4Coding();
        return rc4.Encode(in, -1603027033);
    }

    /**
     * Decodes the given string using RC4 coding with a fixed key.
     *
     * @param coded The string to decode
     * @return The decoded string
     */
    private String decodeRC4(String coded) {
        RC4Coding rc4 = new RC4Coding();
        return rc4.Decode(coded, -1603027033);
    }

    /**
     * Fills a JSONObject with the private members of Update.
     * The data is used by the mms-backend to get update-settings.
     *
     * @return JSONObject holding the update-settings.
     */
    public JSONObject toJSONObject() {
        JSONObject data = new JSONObject();
        try {
            data.put("AutoUpdate", this.getAutoUpdate());
            data.put("AutoUpdateOnlyWlan", this.getAutoUpdateOnlyWlan());
            data.put("EngineDate", this.getEngineDateString());
            data.put("EngineVersion", this.getEngineVersion());
            data.put("Interval", this.getInterval().intValue() * 24);
            data.put("Password", this.encodeRC4(this.getPassword()));
            data.put("ProgramVersion", this.getProgramVersion());
            data.put("User", this.encodeRC4(this.getUser()));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns the engine date of this update in format: "/Date( millisecs )/"
     *
     * @return String, representing the engine date in above format.
     */
    public String getEngineDateString() {
        if (this.getEngineDate() == null) {
            return "/Date( 0 )/";
        }
        return String.format("/Date( %d )/",
                this.getEngineDate().getTime()
        );
    }

    /**
     * @return If true, update process will be executed periodically
     */
    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    /**
     * @param _autoUpdate True if there should be a periodic update
     */
    public void setAutoUpdate(boolean _autoUpdate) {
        autoUpdate = _autoUpdate;
    }

    /**
     * @return If true, autoupdates will only be executed while wlan is enabled.
     */
    public boolean getAutoUpdateOnlyWlan() {
        return autoUpdateOnlyWlan;
    }

    /**
     * @param _autoUpdateOnlyWlan If true, autoupdates will only be executed while wlan is enabled.
     */
    public void setAutoUpdateOnlyWlan(boolean _autoUpdateOnlyWlan) {
        this.autoUpdateOnlyWlan = _autoUpdateOnlyWlan;
    }

    /**
     * @return The engine-date of the current engine-version.
     */
    public Date getEngineDate() {
        return engineDate;
    }

    /**
     * @param engineDate The engine-date of the current engine-version.
     */
    public void setEngineDate(Date engineDate) {
        this.engineDate = engineDate;
    }

    /**
     * @return The version-string for the engine.
     */
    public String getEngineVersion() {
        return engineVersion;
    }

    /**
     * @param _engineVersion MMS: The version-string for the engine.
     */
    public void setEngineVersion(String _engineVersion) {
        this.engineVersion = _engineVersion;
    }

    /**
     * @return the update interval
     */
    public Number getInterval() {
        return interval;
    }

    /**
     * @param interval MMS: Amount of days as the periodic update interval
     */
    public void setInterval(Number interval) {
        this.interval = interval;
    }

    /**
     * @return The password-string for the the update download.
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password MMS: The password-string for the update download.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return The version-string for the program.
     */
    public String getProgramVersion() {
        return programVersion;
    }

    /**
     * @param _programVersion MMS: The version-string for the program.
     */
    public void setProgramVersion(String _programVersion) {
        this.programVersion = _programVersion;
    }

    /**
     * @return The user-string for the the update download.
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user MMS: The user-string for the update download.
     */
    public void setUser(String user) {
        this.user = user;
    }
}
