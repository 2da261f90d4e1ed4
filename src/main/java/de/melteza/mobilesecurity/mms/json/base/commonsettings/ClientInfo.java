/*
 * Describes the client software: program version, engine type, engine version and engine date. The
 * date is kept as a string in DATE_FORMAT. setEngineDate and withEngineDate format the Date on the
 * way in, and getEngineDate parses it back, logging the failure and returning null when parsing
 * fails.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientInfo {

    /**
     * One static instance shared by every ClientInfo; its Z writes the zone offset as +hhmm
     * without a colon, unlike the ±hh:mm written by MSNetDateTimeAdapter.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private String ProgramVersion;
    private Integer EngineType;
    private String EngineVersion;
    // stored as a string formatted with DATE_FORMAT
    private String EngineDate;

    public void setProgramVersion(String ProgramVersion) {
        this.ProgramVersion = ProgramVersion;
    }

    public String getProgramVersion() {
        return ProgramVersion;
    }

    public ClientInfo withProgramVersion(String ProgramVersion) {
        this.ProgramVersion = ProgramVersion;
        return this;
    }

    public void setEngineType(Integer EngineType) {
        this.EngineType = EngineType;
    }

    public Integer getEngineType() {
        return EngineType;
    }

    public ClientInfo withEngineType(Integer EngineType) {
        this.EngineType = EngineType;
        return this;
    }

    public void setEngineVersion(String EngineVersion) {
        this.EngineVersion = EngineVersion;
    }

    public String getEngineVersion() {
        return EngineVersion;
    }

    public ClientInfo withEngineVersion(String EngineVersion) {
        this.EngineVersion = EngineVersion;
        return this;
    }

    public void setEngineDate(Date EngineDate) {
        this.EngineDate = DATE_FORMAT.format(EngineDate);
    }

    public Date getEngineDate() {
        // Parsing rebuilds the Date down to the millisecond because the pattern includes SSS, so a
        // set and get round trip keeps the same instant.
        try {
            return DATE_FORMAT.parse(EngineDate);
        } catch (ParseException e) {
            // Only a ParseException is caught; the error is logged under the CORE flow and the
            // method falls through to return null.
            Log.error("Could not parse engine date.", FlowName.CORE, e, getClass().getName());
        }
        return null;
    }

    public ClientInfo withEngineDate(Date EngineDate) {
        // Goes through setEngineDate so the chained form stores the same formatted string.
        setEngineDate(EngineDate);
        return this;
    }

    /**
     * Engine type ids for EngineType; G_DATA, with the value 0, is the only one defined.
     */
    public static class EngineTypes {

        public static final Integer G_DATA = 0;

    }
}
